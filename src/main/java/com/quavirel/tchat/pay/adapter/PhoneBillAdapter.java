/*
 * Lists phone bill names, one text row per entry, showing each entry's display name. Rows are
 * recycled through a view holder stored as the row's tag, so each layout is inflated only when no
 * recycled view is given.
 */
package com.quavirel.tchat.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.PhoneBillName;

import java.util.List;

public class PhoneBillAdapter extends BaseAdapter {

    private Context context;
    private Handler handler;
    private List<PhoneBillName> names;

    public PhoneBillAdapter(Context context, List<PhoneBillName> names, Handler callback) {
        this.names = names;
        this.handler = callback;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count follows the list passed to the constructor, which is read live rather than
        // copied here.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhoneBillNameHolder holder;

        // Lookups by id happen only for newly inflated rows; recycled rows reuse the holder in
        // their tag.
        if (convertView == null) {
            holder = new PhoneBillNameHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_phone_bill_name, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.item_phone_bill_name_tv);

            convertView.setTag(holder);
        } else {
            holder = (PhoneBillNameHolder) convertView.getTag();
        }

        PhoneBillName name = names.get(position);

        holder.nameView.setText(name.getDisplayName());

        return convertView;
    }

    private class PhoneBillNameHolder {
        public TextView nameView;
    }
}
