/*
 * A loading dialog with an optional message and a tappable area. Tapping the area notifies the
 * listener and closes the dialog. The show and dismiss overrides keep a static flag in step, so
 * other code can check whether a loading dialog is up without a reference to it.
 */
package com.quavirel.tchat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadingDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance. If two dialogs are open and one is dismissed,
     * this reads false while the other is still visible.
     */
    public static boolean isShowing;
    private ImageView iconView;
    private TextView messageView;
    private LinearLayout confirmArea;
    private LoadingListener listener;

    public interface LoadingListener {
        void onConfirm();
    }

    public LoadingDialog(Context context) {
        super(context, 2131624115);
        setContentView(2131362201);
        getWindow().setLayout(-1, -2);
        bindViews();
    }

    private void bindViews() {
        this.iconView = (ImageView) findViewById(2131233309);
        this.messageView = (TextView) findViewById(2131233308);
        this.confirmArea = (LinearLayout) findViewById(2131233307);
        this.confirmArea.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Cancelling through the back key also goes through dismiss, so the flag is cleared on
        // that path too.
        isShowing = false;
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // The listener runs first and the dialog then closes. With no listener set, a tap just
        // closes the dialog.
        if (view.getId() == 2131233307) {
            if (this.listener != null) {
                this.listener.onConfirm();
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        // The flag is set before super.show, so it already reads true while the dialog is being
        // shown.
        isShowing = true;
        super.show();
    }

    public void setMessage(String text) {
        // Null or empty text hides the message view (GONE) and returns without changing its old
        // text.
        if (TextUtils.isEmpty(text)) {
            this.messageView.setVisibility(8);
            return;
        }
        this.messageView.setText(text);
        this.messageView.setVisibility(0);
    }

    public void setListener(LoadingListener listener) {
        this.listener = listener;
    }
}
