/*
 * Lists pay tags in rows that show the code with a string-resource suffix, the price and an
 * optional name in full-width parentheses. One position is marked as selected and gets a distinct
 * background, and setSelectedPosition moves that mark and asks the list to redraw.
 */
package com.quavirel.tchat.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.PayTagInfo;

import java.util.List;

public class PayTagAdapter extends BaseAdapter {

    private Context context;
    private List<PayTagInfo> tags;
    /**
     * Starts at 0, so the first row shows the selected background before setSelectedPosition is
     * ever called.
     */
    private int selectedPosition;


    public PayTagAdapter(Context context, List<PayTagInfo> tags) {
        this.context = context;
        this.tags = tags;
    }


    /**
     * Redrawing through notifyDataSetChanged is what makes the new selected background appear;
     * only storing the value would leave old rows unchanged until they are rebound.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return tags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row and holder are built on every call, and convertView is overwritten rather than
        // reused.
        PayTagHolder holder = new PayTagHolder();

        convertView = LayoutInflater.from(context).inflate(
                R.layout.item_pay_tag, null);

        holder.titleView = (TextView) convertView
                .findViewById(R.id.item_pay_tag_title_tv);
        holder.valueView = (TextView) convertView
                .findViewById(R.id.item_pay_tag_value_tv);
        holder.noteView = (TextView) convertView
                .findViewById(R.id.item_pay_tag_note_tv);
        convertView.setTag(holder);
        PayTagInfo info = tags.get(position);
        String code = info.getCode();

        String price = info.getPrice();
        String name = info.getName();
        // The title is the code plus a string resource suffix; the value view shows the price
        // as is.
        holder.titleView.setText(code + context.getString(R.string.crown_startwith));
            holder.valueView.setText(price);
        // An empty or null name clears the note text instead of showing empty parentheses.
        if (!TextUtils.isEmpty(name)) {
            holder.noteView.setText("（" + name + "）");
        } else
            holder.noteView.setText("");

        // Exactly one row matches selectedPosition; each other row gets the reverse background,
        // which is needed because every row is freshly inflated.
        if (selectedPosition == position) {
            convertView.setBackgroundResource(R.drawable.button_blue_function);
        } else {
            convertView.setBackgroundResource(R.drawable.button_blue_function_reverse);
        }

        return convertView;
    }


    class PayTagHolder {
        private TextView titleView;
        private TextView valueView;
        private TextView noteView;
    }

}
