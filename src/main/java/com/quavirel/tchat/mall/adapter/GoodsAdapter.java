/*
 * Feeds a grid of brand images in which each cell is a square whose side is computed once from the
 * screen width. getView reuses rows through a holder kept in the view tag and loads the brand
 * image from its full URL. It also attaches a MallGoodsClickListener, so a tap opens the mall
 * detail screen for that brand.
 */
package com.quavirel.tchat.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.BrandInfo;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.List;

public class GoodsAdapter extends BaseAdapter {
    Context context;
    private List<BrandInfo> goods;
    private int itemWidth;

    public GoodsAdapter(Context context, List<BrandInfo> goods) {
        this.context = context;
        this.goods = goods;
        ScreenInfo screen = MyApplication.screenInfo;
        int padding = screen.dpToPx(16);
        // The width is a third of the screen width, using integer division, minus 16 dp in pixels;
        // on a 1080 px screen where dpToPx(16) gives 48, that is 1080 / 3 - 48 = 312.
        itemWidth = screen.screenWidth / 3 - padding;
    }

    @Override
    public int getCount() {
        return goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GoodsViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_brand_item_tchat, null);
            holder = new GoodsViewHolder();
            holder.image = convertView.findViewById(R.id.tchat_goods_image);
            holder.container = convertView.findViewById(R.id.goods_layout);
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }
        // Reapplied on every call, recycled views included, so each cell stays itemWidth by
        // itemWidth.
        holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));

        BrandInfo goods = this.goods.get(position);
        holder.image.setImageURI(Uri.parse(UrlUtils.getFullUrl(goods.getImageUrl())));
        // Replaced on every call so that a recycled view opens the brand now at this position.
        convertView.setOnClickListener(new MallGoodsClickListener(this, goods));
        return convertView;
    }

    private class GoodsViewHolder {
        SimpleDraweeView image;
        RelativeLayout container;
    }
}
