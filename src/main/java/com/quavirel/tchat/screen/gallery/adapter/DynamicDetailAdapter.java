/*
 * Feeds a view pager from a list of dynamics. The pager asks getItem for a page when it needs one,
 * and onQaFinished updates the users in that same list.
 */
package com.quavirel.tchat.screen.gallery.adapter;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.dynamic.comment.DynamicDetailPage;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicDetailActivity;

import java.util.ArrayList;

/**
 * One DynamicDetailPage per dynamic of the feed's detail screen.
 */
public class DynamicDetailAdapter extends FragmentStatePagerAdapter {

    private final ArrayList<Dynamic> dynamics;
    final Handler handler;

    public DynamicDetailAdapter(TchatDynamicDetailActivity activity, ArrayList<Dynamic> dynamics, Handler handler) {
        super(activity.getSupportFragmentManager());
        this.dynamics = dynamics;
        this.handler = handler;
    }

    @Override
    public Fragment getItem(int position) {
        // A new page is built on each call, because the state pager adapter may destroy off-screen
        // pages and ask for them again later.
        DynamicDetailPage page = new DynamicDetailPage(dynamics.get(position));
        page.setPosition(position);
        return page;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return dynamics == null ? 0 : dynamics.size();
    }

    /** The questions with an author are over: their authors are marked as greeted (hello step 0). */
    public void onQaFinished() {
        for (Dynamic dynamic : dynamics) {
            if (dynamic.getUser() != null) {
                dynamic.getUser().setHelloStep(0);
            }
        }
    }
}
