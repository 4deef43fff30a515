/*
 * Click handler for one theme page of a ThemePagerAdapter: it posts message code 34 to that
 * adapter's handler, with the theme at the stored index of its themes list.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

class ThemeClickListener2 implements View.OnClickListener {
    final ThemePagerAdapter adapter;

    final int position;

    ThemeClickListener2(ThemePagerAdapter adapter1, int position) {
        adapter = adapter1;
        this.position = position;
    }
      public void onClick(View view) {
        adapter.handler.obtainMessage(34,adapter.themes.get(position)).sendToTarget();
    }
}
