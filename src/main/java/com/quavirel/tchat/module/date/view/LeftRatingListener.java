/*
 * Handles changes on RatingDialog's left bar. It clears the right bar, swaps the tip for the score
 * text, and stores the left rating minus five as the score.
 */
package com.quavirel.tchat.module.date.view;

import android.view.View;
import android.widget.RatingBar;

import com.quavirel.tchat.R;

import common.util.Logger;

class LeftRatingListener implements RatingBar.OnRatingBarChangeListener {
    final RatingDialog dialog;

    LeftRatingListener(RatingDialog dialog) {
        this.dialog = dialog;
    }
    @Override
    public void onRatingChanged(RatingBar ratingBar, float score, boolean fromUser) {
        dialog.levelBar.setRating(0);
        dialog.tipText.setVisibility(View.GONE);
        dialog.scoreText.setVisibility(View.VISIBLE);
        // The rating is truncated before the subtraction; for example, 3.5 gives 3 - 5 = -2.
        dialog.score = (int)dialog.scoreBar.getRating() - 5;
        dialog.scoreText.setText(dialog.score + dialog.getContext().getString(R.string.point));

        Logger.debug("111", dialog.scoreBar.getRating() + "");
    }
}
