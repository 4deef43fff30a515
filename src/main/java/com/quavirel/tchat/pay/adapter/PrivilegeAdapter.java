/*
 * Shows privilege entries, each with an icon, a title and a stack of description lines built in
 * code. Within each description line, the text between the first full-width parentheses is colored
 * red. The divider is shown only under the final row.
 */
package com.quavirel.tchat.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Privileges;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.List;

public class PrivilegeAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<Privileges> privileges;

    public PrivilegeAdapter(Context context, List<Privileges> infos, Handler callback) {
        this.handler = callback;
        this.context = context;
        this.privileges = infos;
    }

    /**
     * Rebuilds the container's children from the description list, adding one TextView per string.
     * Each TextView has a fixed gray color and 13sp size. The last line gets a 28 bottom margin
     * and the others get 10.
     */
    private void addDescriptionLines(List<String> descriptions, ViewGroup container) {
        // Clearing first is required because the container comes from a recycled row and would
        // otherwise keep the lines of the privilege shown before.
        container.removeAllViews();

        for (int i = 0; i < descriptions.size(); i++) {
            String description = descriptions.get(i);
            SpannableString spannable = new SpannableString(description);
            // indexOf finds the first occurrence of each parenthesis, so only the first bracketed
            // part of a line is colored.
            int start = description.indexOf("（");
            int end = description.indexOf("）");
            // Highlights the text between the full-width parentheses in red
            if (start != -1 && end != -1) {
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
                // The span runs from just after the open parenthesis up to the close one, leaving
                // both brackets uncolored. For example, "ab（xy）" gives start 2 and end 5, which
                // colors indexes 3 to 4, "xy".
                spannable.setSpan(foregroundColorSpan, start + 1, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            TextView textView = new TextView(this.context);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setTextColor(Color.parseColor("#a7a6a8"));
            textView.setTextSize(13);
            textView.setText(spannable);
            container.addView(textView);
            // The margin is applied after addView, so the TextView already has layout params from
            // its parent.
            if (i == descriptions.size() - 1) {
                UrlUtils.setMargins(textView, 0, 0, 0, 28);
            } else {
                UrlUtils.setMargins(textView, 0, 0, 0, 10);
            }
        }
    }

    @Override
    public int getCount() {
        return privileges.size();
    }

    @Override
    public Object getItem(int position) {
        return privileges.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeHolder holder;
        if (convertView == null) {
            holder = new PrivilegeHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_privilege, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.item_privilege_name_tv);
            holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.item_privilege_icon_sdv);
            holder.descriptionContainer = (LinearLayout) convertView.findViewById(R.id.item_privilege_description_container);
            holder.divider = convertView.findViewById(R.id.divider);

            convertView.setTag(holder);
        } else {
            holder = (PrivilegeHolder) convertView.getTag();
        }

        Privileges privilege = privileges.get(position);

        // The remark is turned into a full URL before it is parsed as the icon URI.
        holder.iconView.setImageURI(Uri.parse(UrlUtils.getFullUrl(privilege.getRemark())));
        holder.nameView.setText(privilege.getTitle());
        addDescriptionLines(privilege.getPrivilegeNames(), holder.descriptionContainer);

        // For example, with 3 items, positions 0 and 1 hide the divider and position 2 shows it.
        if (privileges.size() > position + 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class PrivilegeHolder {
        private TextView nameView;
        private LinearLayout descriptionContainer;
        private SimpleDraweeView iconView;
        private View divider;
    }
}
