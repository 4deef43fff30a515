package com.quavirel.tchat.module.date.activity;

import android.view.View;

import com.quavirel.tchat.R;

/**
 * Title bar of the same-theme dates screen: back closes the sex filter layer or the screen, the
 * filter icon opens the layer, and the done text saves the choice and reloads (message 30).
 */
class FloatClickListener implements View.OnClickListener {

    final SameThemeDatesActivity activity;

    FloatClickListener(SameThemeDatesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.footerView:
                // Back closes an open filter layer first and finishes the screen only when the
                // layer is not showing.
                if (activity.floatShowing) {
                    activity.dismissFloat(activity.maskLayout);
                } else {
                    activity.finish();
                }
                break;
            case R.id.createButton:
                activity.showFloat(activity.maskLayout);
                break;
            // The layer is dismissed and the choice saved before message 30 is queued, so the
            // reload follows the saved choice.
            case 2131232620:
                activity.dismissFloat(activity.maskLayout);
                activity.saveSexChoice();
                activity.mHandler.obtainMessage(30).sendToTarget();
                break;
            default:
                break;
        }
    }
}
