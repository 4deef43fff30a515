/*
 * A dialog with six option rows labelled from MyApplication.tagArrayB. The constructor inflates
 * and sets the layout, widens the window, binds rows and labels, then attaches one handler per
 * row. Each handler sends its row's label and its array index to the ItemSelectListener and
 * dismisses the dialog. setListener must be called before a row is tapped, because the handlers
 * call the listener without a null check.
 */
package com.quavirel.tchat.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.utils.MyApplication;

public class OptionDialog extends Dialog {
    private LinearLayout optionFiveLayout;

    private LinearLayout optionFourLayout;

    private LinearLayout optionOneLayout;

    private LinearLayout optionSixLayout;

    private LinearLayout optionThreeLayout;
    private LinearLayout optionTwoLayout;
    ItemSelectListener listener;
    private Window window = null;

        private View contentView;

        public OptionDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
                // Touching outside cancels the dialog without notifying the listener.
                setCanceledOnTouchOutside(true);

        LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");

                this.contentView = localLayoutInflater.inflate(2131362251, null);
        setContentView(this.contentView);
        this.window = getWindow();
        // Full width, with height wrapped to the content.
        this.window.setLayout(-1, -2);
        // Must run after setContentView, since findViewById searches the content that was just
        // set.
        bindViews();
        String[] arrayOfString = MyApplication.tagArrayB;
        // Every handler gets the same array, so a tap reports exactly the label shown: the first
        // row sends tagArrayB[1] with 1, and so on up to the sixth row with 6.
        this.optionOneLayout.setOnClickListener(new OptionOneClickListener(this, arrayOfString));

        this.optionTwoLayout.setOnClickListener(new OptionTwoClickListener(this, arrayOfString));

        this.optionThreeLayout.setOnClickListener(new OptionThreeClickListener(this, arrayOfString));

        this.optionFourLayout.setOnClickListener(new OptionFourClickListener(this, arrayOfString));

        this.optionFiveLayout.setOnClickListener(new OptionFiveClickListener(this, arrayOfString));

        this.optionSixLayout.setOnClickListener(new OptionSixClickListener(this, arrayOfString));

    }

    void bindViews() {
                this.optionOneLayout = ((LinearLayout)findViewById(R.id.option_one));
                this.optionTwoLayout = ((LinearLayout)findViewById(R.id.option_two));
                this.optionThreeLayout = ((LinearLayout)findViewById(R.id.option_three));
                this.optionFourLayout = ((LinearLayout)findViewById(R.id.option_four));
                this.optionFiveLayout = ((LinearLayout)findViewById(R.id.option_five));
                this.optionSixLayout = ((LinearLayout)findViewById(R.id.option_six));
                TextView localTextView1 = (TextView)findViewById(R.id.option_one_tx);
        TextView localTextView2 = (TextView)findViewById(R.id.option_two_tx);
        TextView localTextView3 = (TextView)findViewById(R.id.option_three_tx);
        TextView localTextView4 = (TextView)findViewById(R.id.option_four_tx);
        TextView localTextView5 = (TextView)findViewById(R.id.option_five_tx);
        TextView localTextView6 = (TextView)findViewById(R.id.option_six_tx);

        // Labels show entries 1 to 6, with entry 0 unused here; the array needs at least 7
        // entries, or construction throws ArrayIndexOutOfBoundsException.
        String[] arrayOfString = MyApplication.tagArrayB;
        localTextView1.setText(arrayOfString[1]);
        localTextView2.setText(arrayOfString[2]);
        localTextView3.setText(arrayOfString[3]);
        localTextView4.setText(arrayOfString[4]);
        localTextView5.setText(arrayOfString[5]);
        localTextView6.setText(arrayOfString[6]);
    }

    public void setListener(ItemSelectListener paramItemSelectListener) {
        this.listener = paramItemSelectListener;
    }

        public static abstract interface ItemSelectListener {
        /**
         * The index is the label's position in tagArrayB, from 1 to 6.
         */
        void onItemSelected(String paramString, Integer paramInteger);
    }
}
