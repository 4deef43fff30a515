/*
 * Undoes PicShowClickListener: clears the picture's cover flag and hides its overlay, reusing the
 * picture and layout stored in that listener.
 */
package com.quavirel.tchat.adapter;

import android.view.View;

class PicHideClickListener implements View.OnClickListener {

    final PicShowClickListener listener;

    PicHideClickListener(PicShowClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        listener.info.setCover(false);
        listener.layout.setVisibility(View.GONE);
    }

}
