/*
 * A full-screen dialog with a title, a text field and two buttons; callers read inputField and can
 * change the public buttons. One ButtonClickListener handles both buttons. The confirm_button view
 * only dismisses. The cancel_button view calls OnConfirmListener.onConfirm and dismisses first
 * unless that button's tag is "123".
 */
package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;

public class InputDialog extends Dialog {
    private Window window = null;
    private View contentView;
    private ButtonClickListener clickListener;
    private TextView titleText;
    private LinearLayout inputLayout;
    public EditText inputField;

    public Button confirmButton;
    public Button cancelButton;
    private OnConfirmListener confirmListener;

    public InputDialog(Context context, int theme) {
        super(context, theme);
        // Outside taps are ignored, so only a button or the back key closes the dialog.
        this.setCanceledOnTouchOutside(false);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.dialog_input, null);
        this.setContentView(contentView);

        window = this.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Created before bindViews, which attaches it to both buttons.
        clickListener = new ButtonClickListener();

        bindViews();
    }

    void bindViews() {
        titleText = (TextView) this.contentView.findViewById(R.id.dialog_input_title);
        confirmButton = (Button) this.contentView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(clickListener);
        cancelButton = (Button) this.contentView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(clickListener);
        inputLayout = (LinearLayout) this.contentView.findViewById(R.id.edit_input_layout);
        inputField = (EditText) this.contentView.findViewById(R.id.edit_input_field);
    }

    public void setTitleText(String title) {
        this.titleText.setText(title);
    }

    public void setOnConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.cancel_button:
                    // When the tag equals "123", onConfirm runs with the dialog still showing. Any
                    // other tag, including none, dismisses first.
                    if(!"123".equals(cancelButton.getTag())) {
                        InputDialog.this.dismiss();
                    }
                    // confirmListener must be set before this button is tapped, or this line
                    // throws NullPointerException.
                    confirmListener.onConfirm();
                    break;
                case R.id.confirm_button:
                    InputDialog.this.dismiss();
                    break;
            }
        }
    }
}
