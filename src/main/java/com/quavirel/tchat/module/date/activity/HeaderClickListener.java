/*
 * Click listener bound to a single DateThemeDetailActivity, set up to branch on the id of the
 * clicked view.
 */
package com.quavirel.tchat.module.date.activity;

import android.view.View;

class HeaderClickListener implements View.OnClickListener {

    private final DateThemeDetailActivity activity;

    HeaderClickListener(DateThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
