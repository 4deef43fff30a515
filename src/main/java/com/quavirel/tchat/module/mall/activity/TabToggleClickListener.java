/*
 * Makes the third tab switch between filterMode 2 and 3 on repeated taps. The next state is kept
 * in the tab text's tag. Tapping another tab resets that tag to 1, so returning to this tab always
 * starts at filterMode 2.
 */
package com.quavirel.tchat.module.mall.activity;

import android.graphics.Color;
import android.view.View;

import com.quavirel.tchat.R;

class TabToggleClickListener implements View.OnClickListener {
    final TchatMallDetailActivity activity;

    TabToggleClickListener(TchatMallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int tag;
        // An untagged text means this is the first tap, which counts as state 1.
        if (activity.mTabToggleText.getTag() == null) {
            activity.mTabToggleText.setTag(1);
            tag = 1;
        } else {
            tag = (Integer) activity.mTabToggleText.getTag();
        }

        // The tag must be read before this call, because resetTabColors writes 1 into it. Example:
        // tag 2 is read, the reset writes 1, and then the second branch writes 1 again and sets
        // filterMode 3.
        activity.resetTabColors();
        activity.mTabToggleText.setTextColor(Color.parseColor("#3c3c3c"));
        // The tag alternates between 1 and 2 on each tap.
        if (tag == 1) {
            // State 1 shows the down icon, selects filterMode 2 and stores 2 for the next tap.
            activity.mToggleIcon
                    .setBackgroundResource(R.drawable.cartoon_button_purple_down);
            activity.mTabToggleText.setTag(2);
            activity.filterMode = 2;
            activity.reloadGoodsFragment();

        } else if (tag == 2) {
            activity.mToggleIcon
                    .setBackgroundResource(R.drawable.cartoon_button_purple_right);
            activity.mTabToggleText.setTag(1);
            activity.filterMode = 3;
            activity.reloadGoodsFragment();
        }
    }
}
