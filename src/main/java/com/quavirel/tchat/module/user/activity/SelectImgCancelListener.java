/*
 * Click listener that closes the SelectImgActivity passed to its constructor by calling finish on
 * any click.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

class SelectImgCancelListener implements View.OnClickListener {
    /**
     * 持有当前activity对象
     */
    final SelectImgActivity activity;

    SelectImgCancelListener(SelectImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
