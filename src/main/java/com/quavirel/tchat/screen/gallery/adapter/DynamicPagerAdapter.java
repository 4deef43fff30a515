/*
 * Feeds a view pager from a list of dynamics, building one fragment per entry when the pager asks
 * for it.
 */
package com.quavirel.tchat.screen.gallery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.dynamic.comment.DynamicDetailFragment;
import com.quavirel.tchat.module.dynamic.activity.DynamicVideoPicDetailActivity;

import java.util.ArrayList;

/**
 * One DynamicDetailFragment per picture or video of the album detail screen.
 */
public class DynamicPagerAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Dynamic> dynamics;

    public DynamicPagerAdapter(DynamicVideoPicDetailActivity activity, ArrayList<Dynamic> dynamics) {
        super(activity.getSupportFragmentManager());
        this.dynamics = dynamics;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment and gives it its index, since the state adapter may
        // remove off-screen pages and request them again.
        DynamicDetailFragment fragment = new DynamicDetailFragment(dynamics.get(position));
        fragment.setPosition(position);
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager.
        return dynamics == null ? 0 : dynamics.size();
    }
}
