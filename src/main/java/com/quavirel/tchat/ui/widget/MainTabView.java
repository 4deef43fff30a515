/*
 * Drives the app's main bottom navigation across five tabs. Tapping a tab other than the current
 * one records its id, fires its logging and analytics calls and switches to its activity. Tapping
 * the current tab calls OnTabSelectedListener instead. selectTab and refreshLiveTab let the
 * hosting screen mark the active tab and show or hide the live tab.
 */
package com.quavirel.tchat.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavirel.tchat.live.LiveActivity;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.freshfeel.activity.TchatNearbyActivity;
import com.quavirel.tchat.module.message.activity.TchatNewsActivity;
import com.quavirel.tchat.module.user.activity.MineActivity;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;
import common.util.Logger;
import core.util.PreferenceStore;
import frame.analytics.EventTracker;
import frame.base.BaseViewHolder;

public class MainTabView extends BaseViewHolder {
    public interface OnTabSelectedListener {
        void onTabReselected();
    }

    public RadioButton liveTab;
    OnTabSelectedListener listener;
    /**
     * The three badge views are bound here but never updated by this class. Callers set their text
     * and visibility.
     */
    public TextView hintBadge;
    public RadioButton newsTab;
    public TextView unreadCountBadge;
    public TextView unreadMessageBadge;
    public RadioGroup tabGroup;
    public RadioButton homeTab;
    public RadioButton nearbyTab;
    /**
     * -1 matches no view id, so until selectTab runs or a tab is tapped, every tap switches
     * screens.
     */
    public int selectedTabId = -1;
    public RadioButton mineTab;
    public View rootView;

    public MainTabView(Context context, View sourceView) {
        super(context);
        this.rootView = sourceView;
        bindViews();
    }

    /**
     * Both the radio check and selectedTabId are updated, so a later tap on this same tab counts
     * as a reselect instead of relaunching the activity.
     */
    public void selectTab(RadioButton view) {
        this.tabGroup.check(view.getId());
        this.selectedTabId = view.getId();
    }

    void bindViews() {
        this.tabGroup = (RadioGroup) this.rootView.findViewById(2131231731);
        this.nearbyTab = (RadioButton) this.rootView.findViewById(2131231727);
        this.liveTab = (RadioButton) this.rootView.findViewById(2131231723);
        this.newsTab = (RadioButton) this.rootView.findViewById(2131231724);
        this.homeTab = (RadioButton) this.rootView.findViewById(2131231725);
        this.mineTab = (RadioButton) this.rootView.findViewById(2131231726);
        this.unreadCountBadge = (TextView) this.rootView.findViewById(2131231729);
        this.unreadMessageBadge = (TextView) this.rootView.findViewById(2131231728);
        this.hintBadge = (TextView) this.rootView.findViewById(2131231730);
        // Only the five tabs are wired to this holder. The badges and the group itself get no
        // click handling here.
        this.nearbyTab.setOnClickListener(this);
        this.liveTab.setOnClickListener(this);
        this.newsTab.setOnClickListener(this);
        this.homeTab.setOnClickListener(this);
        this.mineTab.setOnClickListener(this);
    }

    /**
     * The live tab is VISIBLE only when MyApplication.hasVipLevel() is true, and GONE otherwise,
     * which also removes it from the bar's layout.
     */
    public void refreshLiveTab() {
        if (MyApplication.hasVipLevel()) {
            this.liveTab.setVisibility(0);
        } else {
            this.liveTab.setVisibility(8);
        }
    }

    @Override
    public void onClick(View view) {
        // Comparing against the stored id is what keeps a repeated tap from relaunching the
        // current screen.
        if (this.selectedTabId == view.getId()) {
            if (this.listener != null) {
                this.listener.onTabReselected();
            }
        } else if (view.getId() == 2131231723) {
            Logger.debug("main_bottom_btn1", "main_bottom_btn1");
            // Every branch sets selectedTabId before navigating, so the next tap on this tab
            // counts as a reselect.
            this.selectedTabId = view.getId();
            EventTracker.trackEnterDate();
            switchActivity(LiveActivity.class);
        } else if (view.getId() == 2131231724) {
            this.selectedTabId = view.getId();
            AnalyticsEvents.onNewsTabClicked();
            EventTracker.trackEnterMailBox();
            Logger.debug("main_bottom_btn2", "main_bottom_btn2");
            // The News_clear flag is reset to false before the reload. So one reload happens each
            // time the flag is set to true, and later taps switch normally.
            if (PreferenceStore.getBoolean("News_clear")) {
                PreferenceStore.putBoolean("News_clear", false);
                // reloadActivity is used in place of switchActivity only when the flag was set.
                reloadActivity(TchatNewsActivity.class);
            } else {
                switchActivity(TchatNewsActivity.class);
            }
        } else if (view.getId() == 2131231725) {
            this.selectedTabId = view.getId();
            EventTracker.trackEnterFind();
            Logger.debug("main_bottom_btn3", "main_bottom_btn3");
            switchActivity(TchatHomeActivity.class);
        } else if (view.getId() == 2131231726) {
            Logger.debug("main_bottom_btn4", "main_bottom_btn4");
            this.selectedTabId = view.getId();
            // Unlike the other branches, the mine tab fires no tracking event, only the debug log.
            switchActivity(MineActivity.class);
        } else if (view.getId() == 2131231727) {
            Logger.debug("同城", "main_bottom_city_btn");
            this.selectedTabId = view.getId();
            EventTracker.trackEnterCity();
            // Each tab branch chooses its activity by checking view ids in order. An id that
            // matches none of them is ignored, and selectedTabId stays unchanged.
            switchActivity(TchatNearbyActivity.class);
        }
    }

    /**
     * Passing null turns reselect notifications off.
     */
    public void setListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
