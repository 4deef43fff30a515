/*
 * Backs a row of goods cells, each one third of the screen wide, that show a name, an image and a
 * price. It tracks one selected position, which is drawn with a stroke background. A tap goes to
 * GoodsClickListener, which updates the selection through setSelectedPosition and reports it to
 * the handler. setData swaps in a new list and clears the selection.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import common.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends BaseAdapter {

    /**
     * Target for messages posted by GoodsClickListener; it is package-private so the listener can
     * reach it.
     */
    Handler handler;
    /**
     * Index of the highlighted cell, or -1 when no cell is selected.
     */
    int selectedPosition = -1;
    private Context context;
    private int itemWidth;
    private List<Goods> goodsList;

    public GoodsAdapter(Context c, Handler handler, ArrayList<Goods> goodsList) {
        this.context = c;
        this.goodsList = goodsList;
        this.handler = handler;
        // Integer division of the screen width: 1080 px gives 360 per cell, and any remainder is
        // dropped.
        itemWidth = MyApplication.screenInfo.width / 3;
        Logger.debug("xxx", "初始化Item宽度    " + itemWidth);
    }

    @Override
    public int getCount() {
        return goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the goods' own id as the row id, so the position must be inside goodsList.
        return goodsList.get(position).getGoodsId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GoodsViewHolder holder;

        if (convertView == null) {
            holder = new GoodsViewHolder();
            // A view is inflated only when there is none to recycle. The holder is kept in the tag
            // so recycled views skip the findViewById calls.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vw_goods_item, null);
            holder.container = (RelativeLayout) view.findViewById(R.id.container);
            // Forces the container to itemWidth, overriding whatever width the layout file gives
            // it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            holder.container.setLayoutParams(params);
            holder.image = (SimpleDraweeView) view.findViewById(R.id.image);
            holder.nameText = (TextView) view.findViewById(R.id.nameText);
            holder.priceText = (TextView) view.findViewById(R.id.priceText);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        Goods temp = goodsList.get(position);

        int color;
        String priceUnit;
        String price;

        // A nonzero market price shows the market price with one unit string and color. Otherwise
        // the regular price is shown with the other unit string and color.
        if (temp.getMarketPrice() != 0.0) {
            priceUnit = context.getString(2131559923);
            price = UrlUtils.formatAmount(temp.getMarketPrice());
            color = Color.parseColor("#ff9d39");
        } else {
            priceUnit = context.getString(2131559924);
            price = UrlUtils.formatAmount(temp.getPrice());
            color = Color.parseColor("#a7a6a8");
        }

        holder.nameText.setText(temp.getName());
        holder.priceText.setTextColor(color);
        holder.priceText.setText(price + priceUnit);
        if (selectedPosition == position) {
            holder.container.setBackgroundResource(R.drawable.shape_night_notice_stroke);
        } else {
            // Resetting to 0 clears a stroke that a recycled view may still carry from a
            // previously selected row.
            holder.container.setBackgroundResource(0);
        }
        holder.image.setImageURI(Uri.parse(UrlUtils.getFullUrl(temp.getImage())));
        // A new listener on every bind captures the current position and goods, so a recycled view
        // never acts on the item it showed before.
        holder.container.setOnClickListener(new GoodsClickListener(this, position, temp));
        return convertView;
    }

    /** Shows another list of goods, with nothing selected. */
    public void setData(ArrayList<Goods> goodsList) {
        this.goodsList = goodsList;
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Redraws only when the selection really changes; passing -1 clears it.
     */
    final void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    static class GoodsViewHolder {
        SimpleDraweeView image;
        TextView nameText;
        TextView priceText;
        RelativeLayout container;
    }
}
