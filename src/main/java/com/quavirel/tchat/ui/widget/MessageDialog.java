/*
 * A full-screen dialog with a title, a message and two buttons, all exposed as public fields. It
 * attaches no click listeners, so callers set the texts and wire both buttons, including any
 * dismiss call, themselves.
 */
package com.quavirel.tchat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MessageDialog extends Dialog {
    private View contentView;
    public Button cancelButton;
    public Button confirmButton;
    public TextView messageView;
    public TextView titleView;
    private Window window = null;

    public MessageDialog(Context context, int theme) {
        super(context, theme);
        // Touching outside does not close the dialog. Only the caller's button handlers or the
        // back key do.
        setCanceledOnTouchOutside(false);
        this.contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131362078, null);
        setContentView(this.contentView);
        this.window = getWindow();
        // Both values are MATCH_PARENT, so the window covers the whole screen.
        this.window.setLayout(-1, -1);
        bindViews();
    }

    /**
     * This must run after setContentView, since each view is looked up inside the inflated
     * contentView.
     */
    void bindViews() {
        this.titleView = (TextView) this.contentView.findViewById(2131230795);
        this.cancelButton = (Button) this.contentView.findViewById(2131230794);
        this.confirmButton = (Button) this.contentView.findViewById(2131230796);
        this.messageView = (TextView) this.contentView.findViewById(2131230793);
    }
}
