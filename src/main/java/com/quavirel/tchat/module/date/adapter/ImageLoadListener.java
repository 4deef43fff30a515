/*
 * Receives the result of a load started by ImageRetryClickListener. It puts that listener's views
 * back to their idle state and hands a nonempty local path to the adapter's playVoice.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.utils.ProgressHelper;

class ImageLoadListener implements ProgressHelper.LoadCallback {

    final ImageRetryClickListener holder;

    ImageLoadListener(ImageRetryClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onLoaded(String localPath) {
        holder.imageView.setClickable(true);
        holder.retryText.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);

        // An empty path starts no playback, but the views are reset in either case.
        if (!"".equals(localPath)) {
            holder.adapter.playVoice(localPath, holder.targetImage);
        }
    }
}
