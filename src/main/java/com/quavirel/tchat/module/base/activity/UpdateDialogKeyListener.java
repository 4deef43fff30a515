/*
 * The update dialog's key listener returns true for every key, Back included, while the update is
 * forced, so keys can't close it.
 */
package com.quavirel.tchat.module.base.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class UpdateDialogKeyListener implements DialogInterface.OnKeyListener {
    final TchatHomeActivity activity;

    UpdateDialogKeyListener(TchatHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return activity.updateInfo.isForce();
    }
}
