/*
 * Pages through a list of fragments and makes notifyDataSetChanged rebuild every page.
 * notifyDataSetChanged sets resetCount to the fragment count, and getItemPosition then returns
 * POSITION_NONE that many times before falling back to the default. With 3 fragments, the next 3
 * calls report NONE, so each page is recreated.
 */
package com.quavirel.tchat.module.date.adapter;

import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class FragmentListAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    private int resetCount = 0;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        // Returns null only when there are no fragments, in which case getCount reports 0.
        if (fragments==null||fragments.isEmpty()){
            return null;
        }
        return fragments.get(i);
    }

    @Override
    public int getItemPosition(Object object) {
        if (resetCount>0){
            resetCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void notifyDataSetChanged() {
        resetCount = getCount();
        super.notifyDataSetChanged();
    }
}
