/*
 * Marks the video at the stored position as checked, shows its overlay, and lets a tap on that
 * overlay undo both.
 */
package com.quavirel.tchat.adapter;

import android.view.View;
import android.widget.LinearLayout;

class VideoShowClickListener implements View.OnClickListener {

    final VideoAdapter adapter;
    final int position;
    final LinearLayout layout;

    VideoShowClickListener(VideoAdapter adapter, int position, LinearLayout layout) {
        this.adapter = adapter;
        this.position = position;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        // The position indexes adapter.videos directly, so it must still be valid when the tap
        // happens.
        adapter.videos.get(position).setChecked(true);
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(new VideoHideClickListener(this));
    }

}
