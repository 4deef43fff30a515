/*
 * Feeds a grid of mall category tiles from a list of MallItem entries, each tile a square sized
 * from the screen width and showing the item's icon resource and label. A null list is replaced by
 * an empty one, so counting and lookups still work. Rows are reused through a holder kept in the
 * view tag, and each getView attaches a MallItemClickListener that opens the detail screen for
 * that item.
 */
package com.quavirel.tchat.mall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.module.mall.activity.TchatMallActivity;
import com.quavirel.tchat.utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class MallItemAdapter extends BaseAdapter {
    Context context;
    private List<TchatMallActivity.MallItem> items;
    private int itemWidth;

    public MallItemAdapter(Context context, List<TchatMallActivity.MallItem> items) {
        if (items == null) {
            this.items = new ArrayList<>();
        } else {
            this.items = items;
        }
        this.context = context;
        ScreenInfo screenInfo = MyApplication.screenInfo;
        int padding = screenInfo.dpToPx(16);
        // Uses the same sizing as the brand grid: screen width divided by three with integer
        // division, minus 16 dp in pixels.
        itemWidth = screenInfo.screenWidth / 3 - padding;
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MallItemAdapter.MallItemViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_mall_item_view, null);
            holder = new MallItemViewHolder();
            holder.icon = view.findViewById(R.id.tchat_mall_image);
            holder.title = view.findViewById(R.id.tchat_mall_title);
            holder.price = view.findViewById(R.id.tchat_mall_price);
            holder.container = view.findViewById(R.id.tchat_con_layout);
            // Set only when the view is first inflated; recycled views keep that size, which is
            // the same for every row.
            holder.container.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
            view.setTag(holder);
        } else {
            holder = (MallItemAdapter.MallItemViewHolder) view.getTag();
        }

        TchatMallActivity.MallItem data = items.get(position);
        // A null entry skips the filling step, so a recycled view keeps the icon and text it
        // showed before.
        if (data != null) {
            holder.icon.setImageResource(data.iconRes);
            holder.title.setText(data.label);
        }
        // A new listener on each call ties a recycled view to the item now at this position.
        view.setOnClickListener(new MallItemClickListener(this, data));
        return view;
    }

    private class MallItemViewHolder {
        ImageView icon;
        TextView title;
        TextView price;
        RelativeLayout container;
    }
}
