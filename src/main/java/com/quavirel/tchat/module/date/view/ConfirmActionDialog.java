/*
 * A full-screen confirmation dialog with a title, a message, extra text, and confirm, cancel and
 * close areas. One shared ButtonClickListener routes clicks by view id. Confirm and cancel call
 * their listener and then dismiss, while close only dismisses. Callers set the texts and listeners
 * after construction and before the user can tap.
 */
package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;

public class ConfirmActionDialog extends Dialog {
    private Window window = null;
    private View contentView;
    private ButtonClickListener clickListener;
    private LinearLayout confirmLayout;
    private LinearLayout cancelLayout;
    private LinearLayout closeLayout;

    private TextView titleText;
    private TextView messageText;
    private TextView extraText;

    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    public ConfirmActionDialog(Context context, int theme) {
        super(context, theme);
        // Outside taps are ignored, so the dialog ends only through one of the three clickable
        // areas or the back key.
        this.setCanceledOnTouchOutside(false);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.dialog_confirm_action, null);
        this.setContentView(contentView);

        window = this.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Created before bindViews, because bindViews attaches this same listener to all three
        // layouts.
        this.clickListener = new ButtonClickListener();

        bindViews();
    }

    /**
     * Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException for
     * one it cannot parse.
     */
    public void setTitleColor(String color) {
        titleText.setTextColor(Color.parseColor(color));
    }

    void bindViews() {
        confirmLayout = (LinearLayout) this.contentView.findViewById(R.id.confirm_layout);
        confirmLayout.setOnClickListener(clickListener);

        cancelLayout = (LinearLayout) this.contentView.findViewById(R.id.cancel_layout);
        cancelLayout.setOnClickListener(clickListener);

        titleText = (TextView) this.contentView.findViewById(R.id.alert_title_text);

        messageText = (TextView) this.contentView.findViewById(R.id.alert_message_text);
        extraText = (TextView) this.contentView.findViewById(R.id.alert_message_extra_text);

        closeLayout = (LinearLayout) this.contentView.findViewById(R.id.close_layout);
        closeLayout.setOnClickListener(clickListener);
    }

    public void setTitleText(String title) {
        this.titleText.setText(title);
    }

    /**
     * Setting a message also makes the cancel area and the extra text visible, so a dialog given a
     * message offers both confirm and cancel.
     */
    public void setMessage(String message) {
        this.messageText.setText(message);
        this.cancelLayout.setVisibility(View.VISIBLE);
        this.extraText.setVisibility(View.VISIBLE);
    }

    /**
     * The listener runs before dismiss, so it runs while the dialog is still showing. A null
     * confirmListener or cancelListener throws NullPointerException when its area is tapped.
     */
    public class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.confirm_layout:
                    confirmListener.onConfirm();
                    ConfirmActionDialog.this.dismiss();
                    break;
                case R.id.cancel_layout:
                    cancelListener.onCancel();
                    ConfirmActionDialog.this.dismiss();
                    break;
                case R.id.close_layout:
                    ConfirmActionDialog.this.dismiss();
                    break;
            }
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.cancelListener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface OnCancelListener{
        void onCancel();
    }


}
