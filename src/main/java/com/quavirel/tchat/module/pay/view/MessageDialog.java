/*
 * Single-button message dialog. The constructor inflates pay_view_dialog, hides its cancel button
 * and wires the confirm button to dismiss; callers then set the text and the button label.
 */
package com.quavirel.tchat.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavirel.tchat.R;

/**
 * Shows a server message with one button that closes the dialog.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    private final TextView messageView;
    private final Button button;

    public MessageDialog(Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.pay_view_dialog);
        messageView = (TextView) findViewById(R.id.pay_view_dialog_message);
        button = (Button) findViewById(R.id.pay_view_dialog_confirm);
        // The shared layout has a cancel button. Hiding it with GONE leaves only the confirm
        // button and frees the space it took.
        findViewById(R.id.pay_view_dialog_cancel).setVisibility(View.GONE);
        button.setOnClickListener(this);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Works like the one-argument form but also aligns the text, for example with Gravity.CENTER.
     */
    public void setMessage(String message, int gravity) {
        messageView.setText(message);
        messageView.setGravity(gravity);
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
