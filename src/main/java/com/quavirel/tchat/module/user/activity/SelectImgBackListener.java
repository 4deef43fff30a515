/*
 * Click listener that closes the SelectImgActivity given to its constructor by calling finish
 * whenever its view is clicked.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

/**
 * 点击后关闭页面
 */
class SelectImgBackListener implements View.OnClickListener {
    /**
     * 持有的activity对象
     */
    final SelectImgActivity activity;

    SelectImgBackListener(SelectImgActivity activity) {
        //对activity对象进行赋值
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
