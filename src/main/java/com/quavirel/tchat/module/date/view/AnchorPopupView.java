package com.quavirel.tchat.module.date.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quavirel.tchat.R;

/**
 * Tip shown as a popup below an anchor view (the title bar). Showing waits until the anchor is
 * attached to a window.
 */
public class AnchorPopupView extends PopupWindow {
    public View anchorView;

    public AnchorPopupView(Context context, View anchorView) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_date_anchor_tip, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchorView;
        setOutsideTouchable(true);
    }

    public void show(final View anchor) {
        // showAsDropDown needs the anchor's window token. Before attach there is none, so the show
        // is posted to run once the anchor is attached.
        if (anchor.getWindowToken() == null) {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    showAsDropDown(anchor);
                }
            });
        } else {
            showAsDropDown(anchor);
        }
    }
}
