/*
 * Binds SimpleAdapter rows by hand. Text views get the bound string, and drawee views load that
 * string as an image URI.
 */
package com.quavirel.tchat.module.agoracall.activity;

import android.net.Uri;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

class CallViewBinder implements SimpleAdapter.ViewBinder {
    final ChatSingleCallActivity activity;

    CallViewBinder(ChatSingleCallActivity activity) {
        this.activity = activity;
    }
    @Override
    public boolean setViewValue(View view, Object data, String text) {
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        if (view instanceof SimpleDraweeView) {
            ( (SimpleDraweeView) view).setImageURI(Uri.parse(text));
        }
        // Returning true tells SimpleAdapter the view is already bound, so its default binding is
        // skipped for every view type.
        return true;
    }
}
