/*
 * Switches the date list between its two tabs when a filter button becomes checked; uncheck events
 * are ignored. Tab 0 shows the tip strip and the city date list. Tab 1 logs an analytics event,
 * closes the filter menu if it is open, hides the tip strip and shows the theme list. Each tab
 * creates its fragment lazily before moving the pager.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.quavirel.tchat.R;
import com.quavirel.tchat.meetlist.CityDateListFragment;
import com.quavirel.tchat.meetlist.ThemeListFragment;
import com.umeng.analytics.MobclickAgent;

class DateListCheckListener implements CompoundButton.OnCheckedChangeListener {
    final DateListActivity activity;

    DateListCheckListener(DateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            switch (button.getId()) {
                case R.id.filterFemaleButton:
                    activity.setTab(0);
                    activity.headerView.tipContainer.setVisibility(View.VISIBLE);
                    // The city fragment is created only when neither it nor the VIP user fragment
                    // exists, so an existing VIP fragment prevents its creation.
                    if (activity.vipUserFragment == null && activity.datelistfragment == null) {
                        activity.datelistfragment = CityDateListFragment.newInstance(0);
                    }
                    activity.viewPager.setCurrentItem(0);
                    break;
                case R.id.filterOtherButton:
                    MobclickAgent.onEvent(activity.getContext(), "yuehui_yuena_01");
                    activity.setTab(1);
                    // isMenuOpen is cleared together with hiding the filter view, so the flag
                    // matches what is on screen.
                    if (activity.isMenuOpen) {
                        activity.isMenuOpen = false;
                        activity.hideTextAndSlide(activity.ensureFilterView(), 0.0f, 0.0f, 0.0f, -1.0f);
                    }
                    activity.headerView.tipContainer.setVisibility(View.GONE);
                    if (activity.theDateFragment == null) {
                        activity.theDateFragment = ThemeListFragment.newInstance(1);
                    }
                    activity.viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    }
}
