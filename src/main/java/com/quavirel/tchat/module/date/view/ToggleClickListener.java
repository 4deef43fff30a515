/*
 * Handles taps on a DateCardView's like area. With no current user, it opens
 * DateThemeDetailActivity through IntentUtils with goBackOnlyFinish set to true and leaves the
 * like state unchanged. Otherwise it flips the icon and its "0"/"1" tag and posts message 10 to
 * the card's handler with the new state: 1 for liked, 0 for not.
 */
package com.quavirel.tchat.module.date.view;

import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.date.activity.DateThemeDetailActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

class ToggleClickListener implements View.OnClickListener {
    final DateCardView card;

    ToggleClickListener(DateCardView card) {
        this.card = card;
    }
    @Override
    public void onClick(View view) {
        if(MyApplication.currentUser == null) {
            IntentUtils.startActivity(card.context, DateThemeDetailActivity.class, "goBackOnlyFinish", true);
            return;
        }

        // The tag, not the image, holds the state. A tag of "0" means not liked, and any other tag
        // is treated as liked and flips to "0".
        if("0".equals(card.likeIcon.getTag())) {
            card.likeIcon.setImageResource(R.drawable.icon_like);
            card.likeIcon.setTag("1");
            card.handler.obtainMessage(10, 1).sendToTarget();
        } else {
            card.likeIcon.setImageResource(R.drawable.icon_unlike);
            card.likeIcon.setTag("0");
            card.handler.obtainMessage(10, 0).sendToTarget();
        }
    }
}
