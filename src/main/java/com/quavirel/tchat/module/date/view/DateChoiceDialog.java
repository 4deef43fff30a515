/*
 * A full-screen picker of date types drawn from the date_type string array. The constructor binds
 * twelve option rows and labels them from the array. Every tap goes through one
 * OptionClickListener, which reports the chosen label and its array index to the OnSelectListener
 * and closes the dialog. Only indices 0-4, 6, 9 and 13-17 are offered, so the array needs at least
 * eighteen entries.
 */
package com.quavirel.tchat.module.date.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.MyApplication;

public class DateChoiceDialog extends Dialog {
    private Window window = null;
    private View contentView;
    private OptionClickListener optionClickListener;
    /**
     * Each optionLayoutN is the view with id option_layout_N and reports date_type entry N when
     * tapped.
     */
    private LinearLayout optionLayout0;
    private LinearLayout optionLayout1;
    private LinearLayout optionLayout2;
    private LinearLayout optionLayout3;
    private LinearLayout optionLayout4;
    private LinearLayout optionLayout6;
    private LinearLayout optionLayout9;
    private LinearLayout optionLayout13;
    private LinearLayout optionLayout14;
    private LinearLayout optionLayout15;
    private LinearLayout optionLayout16;
    private LinearLayout optionLayout17;

    public DateChoiceDialog(Context context, int theme) {
        super(context, theme);
        // Outside taps are ignored, so the dialog closes only through a selection or the back key.
        this.setCanceledOnTouchOutside(false);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = layoutInflater.inflate(R.layout.dialog_date_choice, null);
        this.setContentView(contentView);

        window = this.getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Built before bindViews, which hands this one listener to every option row.
        optionClickListener = new OptionClickListener();

        bindViews(context);
    }

    /**
     * Rows are found in contentView and label views through the dialog itself; both lookups
     * succeed because setContentView has already run. Label text is read from the given context's
     * resources.
     */
    void bindViews(Context context) {
        optionLayout6 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_6);
        optionLayout6.setOnClickListener(optionClickListener);

        optionLayout3 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_3);
        optionLayout3.setOnClickListener(optionClickListener);

        optionLayout2 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_2);
        optionLayout2.setOnClickListener(optionClickListener);

        optionLayout4 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_4);
        optionLayout4.setOnClickListener(optionClickListener);

        optionLayout1 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_1);
        optionLayout1.setOnClickListener(optionClickListener);

        optionLayout9 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_9);
        optionLayout9.setOnClickListener(optionClickListener);

        optionLayout14 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_14);
        optionLayout14.setOnClickListener(optionClickListener);

        optionLayout13 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_13);
        optionLayout13.setOnClickListener(optionClickListener);

        optionLayout15 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_15);
        optionLayout15.setOnClickListener(optionClickListener);

        optionLayout16 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_16);
        optionLayout16.setOnClickListener(optionClickListener);

        optionLayout17 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_17);
        optionLayout17.setOnClickListener(optionClickListener);

        // Row 0 is bound last, but the binding order has no effect. Each row is matched by its id
        // in onClick.
        optionLayout0 = (LinearLayout) this.contentView.findViewById(R.id.option_layout_0);
        optionLayout0.setOnClickListener(optionClickListener);

        // Label views are numbered 0-11 by position, not by date_type index, so each is paired
        // with an index below. option_k_text must sit inside the row whose id carries that same
        // index, or the shown label will differ from the value reported on tap.
        TextView option0Text = (TextView) this.findViewById(R.id.option_0_text);
        TextView option1Text = (TextView) this.findViewById(R.id.option_1_text);
        TextView option2Text = (TextView) this.findViewById(R.id.option_2_text);
        TextView option3Text = (TextView) this.findViewById(R.id.option_3_text);
        TextView option4Text = (TextView) this.findViewById(R.id.option_4_text);
        TextView option5Text = (TextView) this.findViewById(R.id.option_5_text);
        TextView option6Text = (TextView) this.findViewById(R.id.option_6_text);
        TextView option7Text = (TextView) this.findViewById(R.id.option_7_text);
        TextView option8Text = (TextView) this.findViewById(R.id.option_8_text);
        TextView option9Text = (TextView) this.findViewById(R.id.option_9_text);
        TextView option10Text = (TextView) this.findViewById(R.id.option_10_text);
        TextView option11Text = (TextView) this.findViewById(R.id.option_11_text);

        // Example: option0Text shows entry 1 and belongs in option_layout_1, option2Text shows
        // entry 13, and option11Text shows entry 0, which belongs in option_layout_0.
        String[] dateTypes = context.getResources().getStringArray(R.array.date_type);
        option0Text.setText(dateTypes[1]);
        option1Text.setText(dateTypes[2]);
        option2Text.setText(dateTypes[13]);
        option3Text.setText(dateTypes[14]);
        option4Text.setText(dateTypes[3]);
        option5Text.setText(dateTypes[4]);
        option6Text.setText(dateTypes[6]);
        option7Text.setText(dateTypes[15]);
        option8Text.setText(dateTypes[9]);
        option9Text.setText(dateTypes[16]);
        option10Text.setText(dateTypes[17]);
        option11Text.setText(dateTypes[0]);
    }

    /**
     * Reads date_type again through the application instance on each tap. The label it passes
     * therefore comes from the same array resource as the text shown on the rows.
     */
    public class OptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            String[] dateTypes = MyApplication.getInstance().getResources().getStringArray(R.array.date_type);
            // Each case passes entry N together with N itself, then dismisses; for example,
            // option_layout_13 gives (dateTypes[13], 13). Ids without a case do nothing and leave
            // the dialog open.
            switch (view.getId()) {
                case R.id.option_layout_0:
                    selectListener.onSelect(dateTypes[0], 0);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_1:
                    selectListener.onSelect(dateTypes[1], 1);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_2:
                    selectListener.onSelect(dateTypes[2], 2);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_3:
                    selectListener.onSelect(dateTypes[3], 3);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_4:
                    selectListener.onSelect(dateTypes[4], 4);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_6:
                    selectListener.onSelect(dateTypes[6], 6);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_9:
                    selectListener.onSelect(dateTypes[9], 9);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_13:
                    selectListener.onSelect(dateTypes[13], 13);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_14:
                    selectListener.onSelect(dateTypes[14], 14);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_15:
                    selectListener.onSelect(dateTypes[15], 15);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_16:
                    selectListener.onSelect(dateTypes[16], 16);
                    DateChoiceDialog.this.dismiss();
                    break;
                case R.id.option_layout_17:
                    selectListener.onSelect(dateTypes[17], 17);
                    DateChoiceDialog.this.dismiss();
                    break;

            }
        }
    }

    /**
     * Must be set before any row is tapped, because onClick calls it without a null check and
     * would throw NullPointerException.
     */
    private OnSelectListener selectListener;

    public void setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * label is the text shown for the chosen row, and value is its index in date_type.
     */
    public interface OnSelectListener {
        void onSelect(String label, Integer value);
    }
}
