/*
 * Shows a two-button prompt with an optional title, an optional message and a confirm/cancel
 * listener. The constructor inflates the layout and binds its views, so setContent, setButtonTexts
 * and setListener can be called at any point before or after show.
 */
package com.quavirel.tchat.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class ActionDialog extends Dialog implements View.OnClickListener {
    private ImageView iconView;
    private Button rightButton;
    private TextView titleView;
    private Button leftButton;
    private TextView messageView;
    private ActionListener listener;

    public interface ActionListener {
        void onConfirm();

        void onCancel();
    }

    public ActionDialog(Context context) {
        super(context, 2131624115);
        setContentView(2131362185);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the dialog fills the screen width and is
        // only as tall as its content.
        getWindow().setLayout(-1, -2);
        // Touching outside does not close the dialog, so the buttons (or the back key) are how it
        // closes.
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    private void bindViews() {
        this.iconView = (ImageView) findViewById(2131233266);
        this.titleView = (TextView) findViewById(2131233265);
        this.messageView = (TextView) findViewById(2131233264);
        this.leftButton = (Button) findViewById(2131233262);
        this.rightButton = (Button) findViewById(2131233263);
        // This dialog handles clicks for both buttons and tells them apart by view id in onClick.
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The listener is called before dismiss. With no listener set, either button just closes
        // the dialog. Clicks from any other view are ignored.
        switch (view.getId()) {
            case 2131233262:
                if (this.listener != null) {
                    this.listener.onCancel();
                }
                dismiss();
                return;
            case 2131233263:
                if (this.listener != null) {
                    this.listener.onConfirm();
                }
                dismiss();
                return;
            default:
                return;
        }
    }

    /**
     * A null or empty title or message hides that view with GONE, so it takes up no space. For
     * example, setContent(null, "Saved", tag) shows only the message.
     */
    public void setContent(Spanned title, String message, Object buttonTag) {
        if (TextUtils.isEmpty(title)) {
            this.titleView.setVisibility(8);
        } else {
            this.titleView.setText(title);
            this.titleView.setVisibility(0);
        }
        if (TextUtils.isEmpty(message)) {
            this.messageView.setVisibility(8);
        } else {
            this.messageView.setText(message);
            this.messageView.setVisibility(0);
        }
        // The tag is attached only to the right-hand (confirm) button, where click handlers can
        // read it back.
        this.rightButton.setTag(buttonTag);
    }

    /**
     * An empty or null argument keeps that button's current text rather than blanking it.
     */
    public void setButtonTexts(String leftText, String rightText) {
        if (!TextUtils.isEmpty(leftText)) {
            this.leftButton.setText(leftText);
        }
        if (!TextUtils.isEmpty(rightText)) {
            this.rightButton.setText(rightText);
            // The size unit is sp. Longer labels get a smaller font: "OK" (2 characters) is 16sp,
            // while "Continue" (8 characters) is 14sp. Text of exactly 4 characters still gets
            // 16sp.
            this.rightButton.setTextSize(2, rightText.length() > 4 ? 14.0f : 16.0f);
        }
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
