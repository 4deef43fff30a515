/*
 * Builds its views in code: two decimal-number fields, a confirm button and a cancel button,
 * stacked vertically in a full-width window. Both buttons share one click handler, which tells
 * them apart by identity and passes the two texts to the listener set through setListener.
 */
package com.quavirel.tchat.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;

/**
 * Two number fields (height in cm, weight in kg) reported together on confirm.
 */
public class DateRangeDialog extends Dialog implements View.OnClickListener {
    /**
     * These are public so callers can prefill or read the fields directly. The start field holds
     * the height and the end field the weight.
     */
    public EditText startDateView;
    public EditText endDateView;
    private Button confirmButton;
    OnRangeSelectedListener listener;

    public DateRangeDialog(Context context, int theme) {
        super(context, theme);
        // A tap outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);
        startDateView = new EditText(context);
        startDateView.setHint(context.getString(R.string.personal_height) + "(cm)");
        // The number class with the decimal flag accepts digits and one decimal point, such as
        // 172.5, but no minus sign, because the signed flag is not set.
        startDateView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        endDateView = new EditText(context);
        endDateView.setHint(context.getString(R.string.personal_weight) + "(kg)");
        endDateView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        confirmButton = new Button(context);
        confirmButton.setText(R.string.sure);
        confirmButton.setOnClickListener(this);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(this);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(startDateView);
        contentView.addView(endDateView);
        contentView.addView(confirmButton);
        contentView.addView(cancelButton);
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(OnRangeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The confirm button reports both texts as typed (trimmed); the other button only closes.
     */
    @Override
    public void onClick(View view) {
        // Nothing is parsed or range-checked here, so an empty field is reported as an empty
        // string. The listener must be set before a confirm tap.
        if (view == confirmButton) {
            listener.onRangeSelected(startDateView.getText().toString().trim(),
                    endDateView.getText().toString().trim());
        }
        dismiss();
    }

    public interface OnRangeSelectedListener {
        void onRangeSelected(String start, String end);
    }
}
