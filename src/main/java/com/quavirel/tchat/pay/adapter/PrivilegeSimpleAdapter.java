/*
 * Lists privileges in a compact form, with an icon and a title per row. Rows are recycled through
 * a view holder stored in the row's tag, so the layout is inflated only when no recycled view is
 * given.
 */
package com.quavirel.tchat.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Privileges;

import java.util.List;

public class PrivilegeSimpleAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<Privileges> privileges;

    public PrivilegeSimpleAdapter(Context context, List<Privileges> info, Handler callback) {
        this.privileges = info;
        this.handler = callback;
        this.context = context;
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
        PrivilegeSimpleHolder holder;
        // New rows look up their views once; recycled rows read the holder back from the tag.
        if (convertView == null) {
            holder = new PrivilegeSimpleHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_privilege_simple, null);

            holder.iconView = (SimpleDraweeView) convertView.findViewById(R.id.item_privilege_simple_icon_iv);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_privilege_simple_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (PrivilegeSimpleHolder) convertView.getTag();
        }

        // Indexed directly, so the position must be within the list passed to the constructor.
        Privileges privilege = privileges.get(position);

        // The remark is passed straight as the image URI, while PrivilegeAdapter first runs it
        // through UrlUtils.getFullUrl.
        holder.iconView.setImageURI(privilege.getRemark());
        holder.nameView.setText(privilege.getTitle());

        return convertView;
    }

    private class PrivilegeSimpleHolder {
        public SimpleDraweeView iconView;
        public TextView nameView;

    }
}
