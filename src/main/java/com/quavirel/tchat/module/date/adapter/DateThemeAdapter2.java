/*
 * Shows date themes from a PageList as cover-image rows whose height scales with the screen width,
 * and turns a row click into a handler message. The constructor works out the row height and the
 * first row's top gap once. getView reuses rows through a ThemeViewHolder in the view tag and
 * binds the cover, the capacity text and two badges. Item keys are theme ids, and the default page
 * key is "1".
 */
package com.quavirel.tchat.module.date.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.utils.UrlUtils;

import frame.base.ListCallback;
import frame.base.bean.PageList;

public class DateThemeAdapter2 extends ListCallback<DateThemeInfo> {

    Handler handler;
    private int itemHeight;
    private int topSpacing;
    /**
     * The same PageList passed to the base class; getCount and getView read it directly.
     */
    private PageList<DateThemeInfo> list;
    private Context context;

    public DateThemeAdapter2(Context context, PageList<DateThemeInfo> p, Handler handler, String title) {
        super(context, p, title);
        this.context = context;
        this.list = p;
        this.handler = handler;
        itemHeight = dpToPx(context, 20.0f);
        // The context must be an Activity for this cast. Height keeps a 300:710 ratio to the
        // screen width less 20dp: a 1080px screen at density 3 gives (1080 - 60) * 300 / 710 = 430
        // after integer division.
        itemHeight = (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() - itemHeight) * 300 / 710;
        topSpacing = dpToPx(context, 10.0f);
    }

    public int dpToPx(Context context, float f) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    @Override
    public String getDefaultPageKey() {
        return "1";
    }

    @Override
    public String getItemKey(DateThemeInfo val) {
        // The theme id turned into a string serves as the item's key.
        return val.getThemeId() + "";
    }

    @Override
    public String getPageKey() {
        return getPageList().pageKey;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder themeViewHolder;
        View inflate;
        DateThemeInfo dateThemeInfo = list.get(position);
        if (convertView == null) {
            ThemeViewHolder viewHolder = new ThemeViewHolder();
            inflate = LayoutInflater.from(context).inflate(R.layout.adapter_datetheme2_item, null);
            viewHolder.container = (RelativeLayout) inflate.findViewById(R.id.container);
            viewHolder.cover = (SimpleDraweeView) inflate.findViewById(R.id.cover);
            viewHolder.titleText = (TextView) inflate.findViewById(R.id.title_text);
            viewHolder.newIcon = (ImageView) inflate.findViewById(R.id.new_icon);
            viewHolder.hotIcon = (ImageView) inflate.findViewById(R.id.hot_icon);
            viewHolder.countText = (TextView) inflate.findViewById(R.id.count_text);
            inflate.setTag(viewHolder);
            themeViewHolder = viewHolder;
        } else {
            themeViewHolder = (ThemeViewHolder) convertView.getTag();
            inflate = convertView;
        }
        // -2 is WRAP_CONTENT for the width. Fresh params on each bind mean a recycled row that was
        // once first does not keep the top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, itemHeight);
        if (position == 0) {
            layoutParams.topMargin = topSpacing;
        }

        themeViewHolder.container.setLayoutParams(layoutParams);
        themeViewHolder.cover.setImageURI(Uri.parse(UrlUtils.getFullUrl(dateThemeInfo.getName())));
        themeViewHolder.titleText.setVisibility(View.GONE);
        // The theme's capacity fills the format pattern of the dating-number string.
        themeViewHolder.countText.setText(String.format(context.getString(R.string.datestar_dateing_number), new Object[]{dateThemeInfo.getCapacity()}));
        // Both badges are set on every bind from the theme's two flags, so a recycled row never
        // keeps the previous theme's badges.
        themeViewHolder.newIcon.setVisibility(dateThemeInfo.getHot() ? View.VISIBLE : View.GONE);
        themeViewHolder.hotIcon.setVisibility(dateThemeInfo.getRecommended() ? View.VISIBLE : View.GONE);

        // The listener captures this position and theme, so it is rebuilt on each bind.
        inflate.setOnClickListener(new ThemeClickListener3(this, position, dateThemeInfo));
        return inflate;
    }

    class ThemeViewHolder {
        public ImageView hotIcon;
        public ImageView newIcon;
        public SimpleDraweeView cover;
        public RelativeLayout container;
        public TextView titleText;
        public TextView countText;
    }
}
