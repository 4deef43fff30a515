/*
 * Lists pay tags as rows with the code plus a string-resource suffix, an optional note, and a
 * price button. The button text joins the tag's icon string with the price truncated to a whole
 * number. Each bind attaches a PayTagClickListener, which posts the row's tag through the shared
 * handler.
 */
package com.quavirel.tchat.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.PayTagInfo;

import java.util.Vector;

public class PayTagListAdapter extends BaseAdapter {

    private Context context;
    private Vector<PayTagInfo> tags;
    Handler handler;

    public PayTagListAdapter(Context context, Vector<PayTagInfo> tags, Handler callback) {
        // A null vector is replaced by an empty one, so getCount returns 0 instead of failing.
        this.tags = tags != null ? tags : new Vector<>();
        this.handler = callback;
        this.context = context;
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
        PayTagListHolder holder;

        if (convertView == null) {
            holder = new PayTagListHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_pay_tag_list, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.item_pay_pay_tag_list_code_tv);
            holder.noteView = (TextView) convertView.findViewById(R.id.item_pay_pay_tag_list_note_tv);
            holder.priceButton = (Button) convertView.findViewById(R.id.item_pay_pay_tag_list_action_btn);

            convertView.setTag(holder);
        } else {
            holder = (PayTagListHolder) convertView.getTag();
        }

        PayTagInfo tag = tags.get(position);
        holder.nameView.setText(tag.getCode() + context.getString(R.string.crown_startwith));

        // The note is hidden and cleared when the name is empty, so a recycled row does not keep a
        // previous tag's note.
        if (!TextUtils.isEmpty(tag.getName())) {
            holder.noteView.setVisibility(View.VISIBLE);
            holder.noteView.setText(tag.getName());
        } else {
            holder.noteView.setVisibility(View.GONE);
            holder.noteView.setText("");
        }

        // For example, icon "¥" and price "12.90" give the button text "¥ 12".
        holder.priceButton.setText(tag.getIcon() + " " + formatPrice(tag.getPrice()));
        // Replaced on each bind so a recycled button posts the tag of the row it now shows.
        holder.priceButton.setOnClickListener(new PayTagClickListener(PayTagListAdapter.this, tag));

        return convertView;
    }

    /**
     * Parses the price as a double and casts it to int, which drops the fraction toward zero. For
     * example, "12.90" becomes "12" and "-3.7" becomes "-3". Text that is not a number is caught
     * as NumberFormatException and returns an empty string.
     */
    private String formatPrice(String price) {

        String receivePrice = "";
        int calculatePrice;
        try {
            calculatePrice = ((int) Double.parseDouble(price));
            receivePrice = String.valueOf(calculatePrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();

        }

        return receivePrice;
    }

    private class PayTagListHolder {
        public TextView nameView;
        public TextView noteView;
        public Button priceButton;
    }
}
