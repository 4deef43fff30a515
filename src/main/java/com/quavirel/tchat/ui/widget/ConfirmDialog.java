/*
 * A full-screen confirmation dialog with cancel and confirm buttons. Cancel only closes it.
 * Confirm closes it and then notifies the single ConfirmListener set through setListener.
 */
package com.quavirel.tchat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class ConfirmDialog extends Dialog {
    private View contentView;
    private TextView messageView;
    private Button confirmButton;
    private Button cancelButton;
    private ButtonClickListener clickListener;
    private ConfirmListener callback;
    private Window window = null;

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(false);
        // Inflating with a null parent means the layout's root layout params are not applied until
        // setContentView attaches it.
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(2131362071, null);
        setContentView(contentView);
        // 1024 is FLAG_FULLSCREEN, which hides the status bar while the dialog is showing.
        getWindow().setFlags(1024, 1024);
        window = getWindow();
        // Both -1 values are MATCH_PARENT, so the dialog window covers the whole screen.
        window.setLayout(-1, -1);
        // One shared listener serves both buttons and tells them apart by view id.
        clickListener = new ButtonClickListener();
        bindViews();
    }

    /**
     * This has to run after setContentView, because it looks up the buttons inside the inflated
     * contentView.
     */
    void bindViews() {
        messageView = (TextView) contentView.findViewById(2131231076);
        cancelButton = (Button) contentView.findViewById(2131231072);
        cancelButton.setOnClickListener(clickListener);
        confirmButton = (Button) contentView.findViewById(2131231075);
        confirmButton.setOnClickListener(clickListener);
    }

    public void setListener(ConfirmListener callback) {
        this.callback = callback;
    }

    /**
     * The callback is called without a null check, so setListener must be called before the
     * confirm button can be tapped. Cancel never calls the callback.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case 2131231072:
                    ConfirmDialog.this.dismiss();
                    return;
                case 2131231075:
                    // The dialog is dismissed before the callback runs, so the callback can safely
                    // open another dialog or screen.
                    ConfirmDialog.this.dismiss();
                    callback.onConfirm();
                    return;
                default:
                    return;
            }
        }
    }
}
