/*
 * A dialog with six option rows labelled from MyApplication.tagArrayB. The constructor inflates
 * and sets the layout, widens the window, binds the rows and labels, then gives each row a click
 * handler built with the same array. The fourth to sixth rows report entries 10, 11 and 12, with
 * those indices, to the MoreOptionListener and then dismiss. setListener must be called before a
 * row is tapped, as the handlers call the listener without a null check.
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

public class MoreOptionsDialog extends Dialog {
    private LinearLayout optionFourLayout;
    private LinearLayout optionFiveLayout;
    private LinearLayout optionOneLayout ;
    private LinearLayout optionSixLayout;
    private LinearLayout optionThreeLayout;
    private LinearLayout optionTwoLayout;
    private View contentView;
    MoreOptionsDialog.MoreOptionListener listener;
    private Window window = null;

    public MoreOptionsDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        // Touching outside cancels the dialog without notifying the listener.
        setCanceledOnTouchOutside(true);
        LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");

        this.contentView = localLayoutInflater.inflate(2131362248, null);
        setContentView(this.contentView);
        this.window = getWindow();
        // Full width, with height wrapped to the content.
        this.window.setLayout(-1, -2);
        bindViews();
        // The handlers and the labels in bindViews both index this same array, so a row's label
        // and what it reports come from one source.
        String[] arrayOfString = MyApplication.tagArrayB;
        this.optionOneLayout.setOnClickListener(new ItemClickListener7(this, arrayOfString));
        this.optionTwoLayout.setOnClickListener(new ItemClickListener8(this, arrayOfString));
        this.optionThreeLayout.setOnClickListener(new ItemClickListener9(this, arrayOfString));
        this.optionFourLayout.setOnClickListener(new OptionTenClickListener(this, arrayOfString));
        this.optionFiveLayout.setOnClickListener(new OptionElevenClickListener(this, arrayOfString));
        this.optionSixLayout.setOnClickListener(new OptionTwelveClickListener(this, arrayOfString));
    }

    void bindViews() {
        this.optionOneLayout = ((LinearLayout)findViewById(2131231958));
        this.optionTwoLayout = ((LinearLayout)findViewById(2131231959));
        this.optionThreeLayout = ((LinearLayout)findViewById(2131231960));
        this.optionFourLayout = ((LinearLayout)findViewById(2131231961));
        this.optionFiveLayout = ((LinearLayout)findViewById(2131231962));
        this.optionSixLayout = ((LinearLayout)findViewById(2131231963));
        TextView localTextView1 = (TextView)findViewById(R.id.option_one_tx);
        TextView localTextView2 = (TextView)findViewById(R.id.option_two_tx);
        TextView localTextView3 = (TextView)findViewById(R.id.option_three_tx);
        TextView localTextView4 = (TextView)findViewById(R.id.option_four_tx);
        TextView localTextView5 = (TextView)findViewById(R.id.option_five_tx);
        TextView localTextView6 = (TextView)findViewById(R.id.option_six_tx);
        // This dialog shows entries 7 to 12 of the shared option list
        String[] arrayOfString = MyApplication.tagArrayB;
        localTextView1.setText(arrayOfString[7]);
        localTextView2.setText(arrayOfString[8]);
        localTextView3.setText(arrayOfString[9]);
        localTextView4.setText(arrayOfString[10]);
        localTextView5.setText(arrayOfString[11]);
        localTextView6.setText(arrayOfString[12]);
    }

    public void setListener(MoreOptionListener paramMoreOptionListener) {
        this.listener = paramMoreOptionListener;
    }

    public static abstract interface MoreOptionListener {
        /**
         * The shown row handlers pass the label together with its index in tagArrayB.
         */
        void onOptionSelected(String paramString, Integer paramInteger);
    }
}
