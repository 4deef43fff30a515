/*
 * Builds a dialog with two WheelViews filled from string arrays. create does all the set-up,
 * because the constructor alone sets no content. The first wheel starts on the item equal to
 * initial. The confirm, cancel and first-wheel listeners each receive the dialog itself, so they
 * share its fields, such as selectedValue, secondWheel and listener.
 */
package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.view.wheel.StringWheelAdapter;
import com.quavirel.tchat.view.wheel.WheelView;

/**
 * Two-wheel picker of a day and a time of day. The listener gets the day text and the position of
 * the time wheel.
 */
public class ChoiceDialog extends Dialog {
    Context context;
    OnPickListener listener;
    String selectedValue;
    WheelView secondWheel;
    String[] secondItems;
    boolean secondCleared;

    /**
     * Package-private: it stores the context but leaves the dialog without a view, so callers go
     * through create.
     */
    ChoiceDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * initial is stored as selectedValue even when no first item matches it; in that case the
     * first wheel keeps its default position.
     */
    public static ChoiceDialog create(Context context, int theme, String initial, String[] firstItems, String[] secondItems) {
        ChoiceDialog dialog = new ChoiceDialog(context, theme);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_wheel_choice, null);
        dialog.setContentView(view);
        // Stretches the dialog window to full width, with its height wrapping the wheels.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.selectedValue = initial;
        dialog.secondItems = secondItems;
        WheelView firstWheel = (WheelView) view.findViewById(R.id.choice_first_wheel);
        firstWheel.setAdapter(new StringWheelAdapter(firstItems));
        // Linear search with equals where the first match wins, so duplicate items select the
        // earliest one; firstItems must hold no null.
        for (int i = 0; i < firstItems.length; i++) {
            if (firstItems[i].equals(initial)) {
                firstWheel.setCurrentItem(i);
                break;
            }
        }
        firstWheel.setOnValueChangedListener(new WheelChangeListener(dialog));
        dialog.secondWheel = (WheelView) view.findViewById(R.id.choice_second_wheel);
        dialog.secondWheel.setAdapter(new StringWheelAdapter(secondItems));
        view.findViewById(R.id.choice_confirm_button).setOnClickListener(new ConfirmClickListener(dialog));
        view.findViewById(R.id.choice_cancel_button).setOnClickListener(new DismissClickListener(dialog));
        return dialog;
    }

    public void setOnPickListener(OnPickListener listener) {
        this.listener = listener;
    }

    public interface OnPickListener {
        void onPick(String value, int position);
    }
}
