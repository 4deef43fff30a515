/*
 * Pager adapter that shows one page per date theme, with all page views inflated up front. Each
 * time the ViewPager asks for a page, that page's views are filled with the theme's cover, name
 * and description. Each page also gets a click listener that reports the theme through the shared
 * Handler. Page views are handed to the pager as their own keys, which is why isViewFromObject
 * compares by identity.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class ThemePagerAdapter extends PagerAdapter {
    Handler handler;
    List<DateThemeInfo> themes;
    /**
     * One inflated view per theme, indexed like themes; its size fixes getCount, so the themes
     * list must not change size after construction.
     */
    private List<View> pageViews;
    /**
     * Scratch references reassigned on every instantiateItem; they point only at the most recently
     * bound page.
     */
    private RelativeLayout themeLayout;
    private SimpleDraweeView themeImage;
    private TextView themeNameText;
    private TextView themeDescText;
    // 构造函数
    public ThemePagerAdapter(Context context, Handler handler, List<DateThemeInfo> themeInfoList) {
        this.handler = handler;
        this.themes = themeInfoList;
        initPageViews(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {// 实例化view
        View pageView = pageViews.get(position);
        themeLayout = (RelativeLayout) pageView.findViewById(R.id.rl_chat_theme_container3);
        themeImage = (SimpleDraweeView) pageView.findViewById(R.id.sdv_chat_theme_image3);
        themeNameText = (TextView) pageView.findViewById(R.id.tv_chat_theme_name3);
        themeDescText = (TextView) pageView.findViewById(R.id.tv_chat_theme_desc3);
        // The image URL is taken from getCover, the title text from getName and the subtitle
        // text from getDescription.
        themeImage.setImageURI(Uri.parse(UrlUtils.getFullUrl(themes.get(position).getCover())));
        themeNameText.setText(themes.get(position).getName());
        themeDescText.setText(themes.get(position).getDescription());
        themeLayout.setOnClickListener(new ThemeClickListener2(this, position));
        // The same pre-inflated view is added and returned for a position, so destroyItem must
        // have removed it before the pager asks for that position again.
        container.addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // 初始化页面view
    private void initPageViews(Context context) {
        pageViews = new ArrayList<View>();
        LayoutInflater flater = LayoutInflater.from(context);
        // 增加对应的View
        for (int i = 0; i < themes.size(); i++) {
            // Inflated without a parent because instantiateItem attaches each page to the pager's
            // container later.
            View pageView = flater.inflate(R.layout.chat_theme_list_item_page, null);
            pageViews.add(pageView);
        }
    }
}
