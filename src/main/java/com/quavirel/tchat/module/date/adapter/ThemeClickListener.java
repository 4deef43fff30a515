/*
 * Sends a tapped theme row to the theme adapter's handler as message 666, with 0 as arg1, the row
 * position as arg2 and the DateThemeInfo as the object.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.DateThemeInfo;

class ThemeClickListener implements View.OnClickListener {
    final DateThemeAdapter adapter;
    final DateThemeInfo info;
    final int position;

    ThemeClickListener(DateThemeAdapter dateThemeAdapter, int position, DateThemeInfo dateThemeInfo) {
        this.adapter = dateThemeAdapter;
        this.position = position;
        this.info = dateThemeInfo;
    }

    @Override
    public void onClick(View view) {
        this.adapter.handler.obtainMessage(666, 0, this.position,
                info).sendToTarget();
    }
}
