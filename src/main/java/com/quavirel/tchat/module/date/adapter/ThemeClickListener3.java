/*
 * On a theme row click, sends message what 666 to the owning DateThemeAdapter2's handler, with 0
 * in arg1, the row position in arg2 and the DateThemeInfo as obj.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.bean.DateThemeInfo;

class ThemeClickListener3 implements View.OnClickListener {
    final DateThemeAdapter2 owner;
    final int position;
    final DateThemeInfo info;

    ThemeClickListener3(DateThemeAdapter2 adapter, int i, DateThemeInfo dateThemeInfo) {
        owner = adapter;
        position = i;
        info = dateThemeInfo;
    }

    @Override
    public void onClick(View paramView) {
        owner.handler.obtainMessage(666, 0, position, info).sendToTarget();
    }
}
