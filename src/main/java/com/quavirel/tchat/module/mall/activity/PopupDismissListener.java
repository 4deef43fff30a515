/*
 * When the sort popup closes, puts the white down arrow back on the filter icon, replacing the
 * orange arrow that createFilterPopup sets while the popup is open.
 */
package com.quavirel.tchat.module.mall.activity;

import android.widget.PopupWindow;

import com.quavirel.tchat.R;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    final TchatMallDetailActivity activity;

    PopupDismissListener(TchatMallDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.mFilterIcon
                .setImageResource(R.drawable.cartoon_down_arrow_white);
    }
}
