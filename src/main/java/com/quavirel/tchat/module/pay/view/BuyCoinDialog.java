package com.quavirel.tchat.module.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavirel.tchat.R;

/**
 * Asks before spending coins. Type 2 means the balance is too low and offers a recharge; any other
 * type asks to go on with the paid action. The listener decides what each button does.
 */
public class BuyCoinDialog extends Dialog implements View.OnClickListener {

    public interface BuyCoinDialogListener {
        void onCancel();

        void onConfirm();
    }

    private BuyCoinDialogListener listener;

    public BuyCoinDialog(Context context, int type) {
        super(context, R.style.Dialog);
        setContentView(R.layout.pay_view_dialog);
        TextView message = (TextView) findViewById(R.id.pay_view_dialog_message);
        Button confirm = (Button) findViewById(R.id.pay_view_dialog_confirm);
        // Only type 2 changes the confirm button's text. Every other type keeps the layout's own
        // button text.
        if (type == 2) {
            message.setText(R.string.pay_view_buy_coin_low);
            confirm.setText(R.string.pay_view_recharge);
        } else {
            message.setText(R.string.pay_view_buy_coin_confirm);
        }
        confirm.setOnClickListener(this);
        findViewById(R.id.pay_view_dialog_cancel).setOnClickListener(this);
    }

    public void setListener(BuyCoinDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            dismiss();
        } else if (view.getId() == R.id.pay_view_dialog_confirm) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }
}
