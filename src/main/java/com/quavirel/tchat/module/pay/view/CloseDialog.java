package com.quavirel.tchat.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavirel.tchat.R;

/**
 * Asks before leaving a recharge or payment screen. Type 1 is the retain prompt of the recharge
 * screens, 2 leaving the checkout, 4 the chat's stamp block (its confirm button recharges).
 * Confirm calls onFinish, the other button onCancel; both close the dialog.
 */
public class CloseDialog extends Dialog implements View.OnClickListener {

    public interface CloseDialogListener {
        void onFinish();

        void onCancel();
    }

    private CloseDialogListener listener;

    public CloseDialog(Context context, int type) {
        super(context, R.style.Dialog);
        setContentView(R.layout.pay_view_dialog);
        TextView message = (TextView) findViewById(R.id.pay_view_dialog_message);
        Button cancel = (Button) findViewById(R.id.pay_view_dialog_cancel);
        Button confirm = (Button) findViewById(R.id.pay_view_dialog_confirm);
        // Type 4 keeps the layout's cancel text and only renames confirm to recharge.
        if (type == 4) {
            message.setText(R.string.pay_view_close_stamp);
            confirm.setText(R.string.pay_view_recharge);
        } else {
            // Type 2 gets the checkout message. Any other type except 4, including 1, gets the
            // retain message.
            message.setText(type == 2 ? R.string.pay_view_close_pay : R.string.pay_view_close_retain);
            confirm.setText(R.string.pay_view_leave);
            cancel.setText(R.string.pay_view_stay);
        }
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    public void setOnCloseListener(CloseDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the listener runs, so a callback may open another dialog
        // or finish the screen.
        dismiss();
        // Without a listener either button only closes the dialog.
        if (listener == null) {
            return;
        }
        if (view.getId() == R.id.pay_view_dialog_confirm) {
            listener.onFinish();
        } else {
            listener.onCancel();
        }
    }
}
