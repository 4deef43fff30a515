/*
 * Clears the checked flag of the video at the stored position and hides the overlay that
 * VideoShowClickListener revealed.
 */
package com.quavirel.tchat.adapter;

import android.view.View;

class VideoHideClickListener implements View.OnClickListener {

    final VideoShowClickListener listener;

    VideoHideClickListener(VideoShowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.adapter.videos.get(listener.position).setChecked(false);
        listener.layout.setVisibility(View.GONE);
    }

}
