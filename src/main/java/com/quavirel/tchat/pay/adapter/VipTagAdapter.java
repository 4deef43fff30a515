/*
 * Lists VIP tags with name, description, detail and a price button. When a cash coupon is set, the
 * shown price is the tag price minus the coupon amount, floored at zero. setCoupon redraws the
 * list so prices update at once. Clicking any row posts its position through the shared handler
 * via PositionClickListener.
 */
package com.quavirel.tchat.pay.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.UserCashCoupon;
import com.quavirel.tchat.bean.VipTag;

import java.text.DecimalFormat;
import java.util.List;

public class VipTagAdapter extends BaseAdapter {

    private Context context;
    private List<VipTag> vipTags;
    Handler handler;
    /**
     * Null means no discount is applied and the full price is shown.
     */
    private UserCashCoupon coupon;

    public VipTagAdapter(Context context, List<VipTag> vipsTags, Handler callback) {
        this.context = context;
        this.vipTags = vipsTags;
        this.handler = callback;
    }

    @Override
    public int getCount() {
        return vipTags.size();
    }

    @Override
    public Object getItem(int position) {
        return vipTags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipTagHolder holder;

        if (convertView == null) {
            holder = new VipTagHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_vip_tag_expand, null);

            holder.nameView = (TextView) convertView.findViewById(R.id.item_vip_tag_expand_name);
            holder.priceButton = (Button) convertView.findViewById(R.id.item_vip_tag_expand_price_btn);
            holder.descriptionView = (TextView) convertView.findViewById(R.id.item_vip_tag_expand_privilege_tv);
            holder.detailView = (TextView) convertView.findViewById(R.id.item_vip_tag_expand_detail_tv);
            convertView.setTag(holder);
        } else {
            holder = (VipTagHolder) convertView.getTag();
        }

        VipTag vip = vipTags.get(position);
        holder.descriptionView.setText(vip.getDescription());
        holder.detailView.setText(vip.getDetail());
        holder.nameView.setText(vip.getName());

        // The "###" pattern prints no decimals and rounds with DecimalFormat's default half-even
        // mode. For example, 12.5 shows as "12" and 13.5 shows as "14".
        DecimalFormat df = new DecimalFormat("###");
        if (this.coupon != null) {
            // Price after the coupon, never below zero
            double price = vip.getPrice() - this.coupon.getAmount();
            // For example, price 30 with a coupon of 5 shows 25, while a coupon of 40 gives -10
            // and shows 0.
            if (price > 0) {
                holder.priceButton.setText(vip.getPricePrefix() + df.format(price));
            } else {
                holder.priceButton.setText(vip.getPricePrefix() + df.format(0));
            }
        } else {
            holder.priceButton.setText(vip.getPricePrefix() + df.format(vip.getPrice()));
        }
        // The listener goes on the whole row and is replaced on each bind, so a recycled row
        // reports its current position.
        convertView.setOnClickListener(new PositionClickListener(this, position));
        return convertView;
    }

    public UserCashCoupon getCashCoupon() {
        return coupon;
    }

    /**
     * Redraws through notifyDataSetChanged so every visible price is recomputed with the new
     * coupon; passing null restores full prices.
     */
    public void setCoupon(UserCashCoupon coupon) {
        this.coupon = coupon;
        notifyDataSetChanged();
    }


    class VipTagHolder {
        private TextView nameView;
        private TextView descriptionView;
        private Button priceButton;
        private TextView detailView;
    }

}
