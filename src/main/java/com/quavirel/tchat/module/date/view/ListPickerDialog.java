/*
 * A dialog that lists the given labels as tappable rows built in code. Row i carries items[i] and
 * values[i]. A tap hands both to the OnItemSelectListener through ItemClickListener and then
 * dismisses the dialog.
 */
package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.MyApplication;

public class ListPickerDialog extends Dialog {
    private Window window = null;
    private View contentView;
    private LinearLayout itemContainer;
    public String[] items;
    public int[] values;
    /**
     * Package-visible so ItemClickListener can call it. It must be set before a row is tapped.
     */
    OnItemSelectListener itemSelectListener;

    public ListPickerDialog(Context context, int theme, String[] items, int[] values) {
        super(context, theme);
        this.items = items;
        this.values = values;
        // A tap outside closes the dialog without a selection.
        this.setCanceledOnTouchOutside(true);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.dialog_list_picker, null);
        this.setContentView(contentView);

        window = this.getWindow();
        // Fills the width, and the height fits the rows.
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        bindItems();
    }

    void bindItems() {
        itemContainer = (LinearLayout) this.findViewById(R.id.item_container);
        // Shows only as many rows as the shorter array; for example, 4 items and 3 values give 3
        // rows, so every row has a value.
        int counts = items.length <= values.length ? items.length : values.length;

        for(int i = 0; i < counts; i++) {
            LinearLayout itemLayout = new LinearLayout(this.getContext());
            itemLayout.setGravity(Gravity.CENTER);
            TextView textView = new TextView(this.getContext());
            textView.setText(items[i]);
            textView.setTextColor(Color.parseColor("#3c3c3c"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            itemLayout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // Each row fills the width, is 48dp tall and centers its text.
            itemContainer.addView(itemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.screenInfo.dpToPx(48)));
            // A 1dp divider follows every row except the last, so 3 rows get 2 dividers.
            if(i < counts - 1) {
                View lineView = new View(this.getContext());
                lineView.setBackgroundColor(Color.parseColor("#e7e6e8"));
                itemContainer.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyApplication.screenInfo.dpToPx(1)));
            }
            // Each listener keeps its own i, so every row reports its own label and value pair.
            itemLayout.setOnClickListener(new ItemClickListener(this, i));
        }
    }

    public void setOnItemSelectListener(OnItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public interface OnItemSelectListener {
        void onSelect(String label, int value);
    }
}
