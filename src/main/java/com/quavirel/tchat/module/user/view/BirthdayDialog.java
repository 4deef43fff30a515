package com.quavirel.tchat.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Birthday picker (year, month, day) that cannot go past the current date. Every change is
 * reported at once as yyyy-MM-dd; the button only closes the dialog.
 */
public class BirthdayDialog extends Dialog implements DatePicker.OnDateChangedListener, View.OnClickListener {
    /**
     * The same pattern parses both constructor dates and formats every reported change.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    DatePicker datePicker;
    TextChangeListener listener;

    /**
     * Both dates are yyyy-MM-dd. Without a readable current date the picker is not capped; without
     * a readable selected date it starts on today.
     */
    public BirthdayDialog(Context context, int theme, String currentDate, String selectedDate) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
        datePicker = new DatePicker(context);
        try {
            // If currentDate is null or unreadable, the catch leaves the picker without a maximum
            // date.
            datePicker.setMaxDate(dateFormat.parse(currentDate).getTime());
        } catch (Exception e) {
        }
        Calendar calendar = Calendar.getInstance();
        try {
            // If selectedDate is null or unreadable, the calendar keeps today's date.
            calendar.setTime(dateFormat.parse(selectedDate));
        } catch (Exception e) {
        }
        // Calendar months are 0-based, so "1990-05-17" starts the picker at year 1990, month 4,
        // day 17.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), this);
        Button confirmButton = new Button(context);
        confirmButton.setText(R.string.sure);
        confirmButton.setOnClickListener(this);
        LinearLayout contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        contentView.addView(datePicker);
        contentView.addView(confirmButton);
        setContentView(contentView);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setListener(TextChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int month, int day) {
        // set() changes only the date fields. The time of day is left as is, and the format drops
        // it.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        // This fires on every change, before any button is pressed, so closing by touch outside
        // still keeps the last date. For example (1990, 4, 17) reports "1990-05-17".
        listener.onTextChanged(new StringBuffer(dateFormat.format(calendar.getTime())));
    }

    @Override
    public void onClick(View view) {
        // The date was already reported on each change, so this only closes the dialog.
        dismiss();
    }

    public interface TextChangeListener {
        void onTextChanged(StringBuffer text);
    }
}
