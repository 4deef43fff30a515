/*
 * Marks the tapped picture as cover, shows its overlay, and makes a tap on that overlay undo both
 * through PicHideClickListener.
 */
package com.quavirel.tchat.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.quavirel.tchat.bean.PicInfo;

class PicShowClickListener implements View.OnClickListener {

    final PicListAdapter adapter;
    final PicInfo info;
    final LinearLayout layout;

    PicShowClickListener(PicListAdapter adapter, PicInfo info, LinearLayout layout) {
        this.adapter = adapter;
        this.info = info;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        info.setCover(true);
        layout.setVisibility(View.VISIBLE);
        // A new hide listener is attached on each show, tied to this picture and overlay.
        layout.setOnClickListener(new PicHideClickListener(this));
    }

}
