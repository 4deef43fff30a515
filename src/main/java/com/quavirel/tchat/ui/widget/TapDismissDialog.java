/*
 * A dialog with one tappable area. Tapping it notifies the optional TapListener and then closes
 * the dialog. Touching outside does not close it.
 */
package com.quavirel.tchat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class TapDismissDialog extends Dialog implements View.OnClickListener {
    private LinearLayout closeArea;
    private TapListener listener;

    public interface TapListener {
        void onConfirm();
    }

    public TapDismissDialog(Context context) {
        super(context, 2131624115);
        setContentView(2131362184);
        // MATCH_PARENT width and WRAP_CONTENT height keep it full width and only as tall as its
        // layout.
        getWindow().setLayout(-1, -2);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        this.closeArea = (LinearLayout) findViewById(2131233261);
        this.closeArea.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is called before dismiss, and with no listener set the tap simply closes
        // the dialog. Clicks from any other view are ignored.
        if (view.getId() == 2131233261) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
            dismiss();
        }
    }

    /**
     * Replaces any earlier listener, and null turns notifications off.
     */
    public void setListener(TapListener listener) {
        this.listener = listener;
    }
}
