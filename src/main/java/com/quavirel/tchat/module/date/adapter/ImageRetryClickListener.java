/*
 * Starts loading a reply's getVoiceUrl through ProgressHelper when its view is tapped and shows a
 * progress bar meanwhile. ImageLoadListener reverses these view changes when the load reports
 * back.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavirel.tchat.bean.ReplyMessage;
import com.quavirel.tchat.utils.ProgressHelper;

class ImageRetryClickListener implements View.OnClickListener {

    final ReplyMessageAdapter adapter;
    final ImageView imageView;
    final TextView retryText;
    final ProgressBar progressBar;
    final ProgressHelper loader;
    final ReplyMessage message;
    final ImageView targetImage;

    ImageRetryClickListener(ReplyMessageAdapter adapter, ImageView imageView, TextView retryText,
                            ProgressBar progressBar, ProgressHelper loader, ReplyMessage message, ImageView targetImage) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.retryText = retryText;
        this.progressBar = progressBar;
        this.loader = loader;
        this.message = message;
        this.targetImage = targetImage;
    }

    @Override
    public void onClick(View v) {
        // Clicks stay disabled until the callback re-enables them, so a second tap cannot start
        // another load for the same item.
        imageView.setClickable(false);
        retryText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // The callback keeps a reference to this object to reach the same views, adapter and
        // targetImage.
        loader.load(message.getVoiceUrl(), new ImageLoadListener(this));
    }
}
