/*
 * Supplies image tiles for a list of banners. Each tile is inflated once and reused through a view
 * holder, sized to a fixed width and height worked out in the constructor, and filled with the
 * banner image loaded from its full URL. Clicks go to a GoodsClickListener that reads this
 * adapter's context. Tile size comes from MyApplication.screenInfo, so that screen info has to be
 * set before the adapter is built.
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
import com.quavirel.tchat.bean.BannerItem;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.List;

public class BannerAdapter extends BaseAdapter {
    /**
     * Package-private so that GoodsClickListener can start its activity from this context.
     */
    Context context;
    private List<BannerItem> items;
    private int itemWidth;
    private int itemHeight;

    public BannerAdapter (Context context, List<BannerItem> items) {
        this.context=context;
        this.items=items;
        ScreenInfo screenInfo=MyApplication.screenInfo;
        int padding=screenInfo.dpToPx(18);
        this.itemWidth = screenInfo.screenWidth / 2 - padding;
        // Integer maths, worked once per adapter: with screenWidth 1080 and dpToPx(18) giving 54,
        // the width is 1080 / 2 - 54 = 486 and the height is 486 * 4 / 9 = 216.
        this.itemHeight = itemWidth * 4 / 9; /* height is 4/9 of the width */
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        /** ListView的Item复用 */
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_item_image, null);
            holder = new ImageViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.item_image);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.item_container);
            // The tag carries the holder. A recycled view then skips the findViewById lookups, and
            // the cast in the else branch relies on every view made here having this tag.
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        /** 调整Item的高度 */
        holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        /** 载入图片 */
        BannerItem item = items.get(position);
        // The stored image path goes through UrlUtils.getFullUrl before parsing, and Fresco's
        // SimpleDraweeView loads the Uri. A new click listener bound to this position's item is
        // set on every bind, so reused views never keep an old item.
        holder.image.setImageURI(Uri.parse(UrlUtils.getFullUrl(item.getImageUrl())));
        /** 设置单击事件 */
        convertView.setOnClickListener(new GoodsClickListener(this,item));
        return convertView;
    }


    private class ImageViewHolder {
        SimpleDraweeView image;
        RelativeLayout container;
    }

}
