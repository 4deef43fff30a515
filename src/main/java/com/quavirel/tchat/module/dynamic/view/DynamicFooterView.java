/*
 * Fullscreen dialog whose only content is a HackyViewPager over the dialog's own copy of the
 * pictures. The inline adapter builds one SimpleDraweeView per page from the picture's large url,
 * made absolute by UrlUtils.getFullUrl, and removes that view when the pager drops the page.
 * setItems swaps the copy, forces every page to rebuild and jumps to the requested index.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.module.base.view.photoview.HackyViewPager;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen picture viewer of a detail page: swipes through the pictures given to setItems,
 * starting at the chosen one; a tap closes it.
 */
public class DynamicFooterView extends Dialog {

    final ViewPager pager;
    /**
     * The adapter reads this copy, not the caller's list, so later changes to the passed list are
     * seen only after another setItems.
     */
    final List<MultiPictureBean> pictures = new ArrayList<MultiPictureBean>();

    public DynamicFooterView(Context context, List<MultiPictureBean> items, boolean cancelable) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        setCancelable(cancelable);
        pager = new HackyViewPager(context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView view = new SimpleDraweeView(container.getContext());
                // FIT_CENTER shows the whole picture, letterboxed on the pager's black background.
                view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                view.setImageURI(Uri.parse(UrlUtils.getFullUrl(pictures.get(position).getLargeUrl())));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
                // pages already shown take the new items.
                return POSITION_NONE;
            }
        });
        setContentView(pager);
        if (items != null) {
            // Items given to the constructor open at the first picture; a null list leaves the
            // pager empty until setItems is called.
            setItems(0, items);
        }
    }

    public void setItems(int index, List<MultiPictureBean> list) {
        pictures.clear();
        pictures.addAll(list);
        pager.getAdapter().notifyDataSetChanged();
        // Runs after notifyDataSetChanged so that ViewPager checks the index against the new
        // count, clamping one past the end to the last page. Passing false jumps to the page
        // without a scroll animation.
        pager.setCurrentItem(index, false);
    }
}
