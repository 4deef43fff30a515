/*
 * Handles changes on RatingDialog's right bar. It sets the left bar to 5, swaps the tip for the
 * score text, and stores the right bar's rating as the score.
 */
package com.quavirel.tchat.module.date.view;

import android.view.View;
import android.widget.RatingBar;

import com.quavirel.tchat.R;

import common.util.Logger;

class RightRatingListener implements RatingBar.OnRatingBarChangeListener {
    final RatingDialog dialog;

    RightRatingListener(RatingDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onRatingChanged(RatingBar ratingBar, float score, boolean fromUser) {
        dialog.tipText.setVisibility(View.GONE);
        dialog.scoreText.setVisibility(View.VISIBLE);
        dialog.scoreBar.setRating(5);
        // The rating is truncated to a whole number; for example, 4.5 gives 4, which is shown
        // followed by the point string.
        dialog.score = (int)dialog.levelBar.getRating();
        dialog.scoreText.setText(dialog.score + dialog.getContext().getString(R.string.point));

        Logger.debug("222", dialog.levelBar.getRating() + "");
    }
}
