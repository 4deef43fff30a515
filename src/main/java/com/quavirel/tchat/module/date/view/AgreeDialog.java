package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavirel.tchat.R;

/**
 * Payment dialog for agreeing to an applicant: cost hint, balance, an optional deduction tick,
 * the total, a charge hint and the pay or charge button. The host fills the values.
 */
public class AgreeDialog extends Dialog {
    public TextView bottomHintText;
    public TextView balanceText;
    public ImageView selectIcon;
    public TextView totalText;
    public View chargeHint;
    public Button actionButton;

    /**
     * Views are looked up once here and exposed as fields. The host fills them in before showing.
     */
    public AgreeDialog(Context context, int theme) {
        super(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_agree, null);
        setContentView(view);
        bottomHintText = (TextView) view.findViewById(R.id.agree_hint_text);
        balanceText = (TextView) view.findViewById(R.id.agree_balance_text);
        selectIcon = (ImageView) view.findViewById(R.id.agree_select_icon);
        // The tick starts with the tag "unselected". Code that toggles it must compare against
        // this same string.
        selectIcon.setTag("unselected");
        totalText = (TextView) view.findViewById(R.id.agree_total_text);
        chargeHint = view.findViewById(R.id.agree_charge_hint);
        actionButton = (Button) view.findViewById(R.id.agree_action_button);
    }
}
