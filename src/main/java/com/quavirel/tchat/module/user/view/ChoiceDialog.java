/*
 * A dialog with five choice rows. The constructor inflates the layout, sets it as content, widens
 * the window, binds the rows and gives each row a handler. Each handler reports a fixed string
 * resource and its row number from 1 to 5 to the ChoiceListener, then dismisses the dialog.
 * setListener must be called before any row is tapped, because the handlers call the listener
 * without a null check.
 */
package com.quavirel.tchat.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;

public class ChoiceDialog extends Dialog {
    private LinearLayout choiceFiveLayout;
    private LinearLayout choiceFourLayout;
    private LinearLayout choiceOneLayout;
    private LinearLayout choiceThreeLayout;
    private LinearLayout choiceTwoLayout;
    private View contentView;
    ChoiceDialog.ChoiceListener listener;
    private Window window = null;

    public ChoiceDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        // Touching outside the dialog cancels it without calling the listener.
        setCanceledOnTouchOutside(true);
        LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");


        this.contentView = localLayoutInflater.inflate(2131362249, null);
        setContentView(this.contentView);
        this.window = getWindow();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and fits
        // its content in height.
        this.window.setLayout(-1, -2);
        // Must run after setContentView, since findViewById searches the content that was just
        // set.
        bindViews();
        this.choiceOneLayout.setOnClickListener(new ChoiceOneClickListener(this, paramContext));
        this.choiceTwoLayout.setOnClickListener(new ChoiceTwoClickListener(this, paramContext));
        this.choiceThreeLayout.setOnClickListener(new ChoiceThreeClickListener(this, paramContext));
        this.choiceFourLayout.setOnClickListener(new ChoiceFourClickListener(this, paramContext));
        this.choiceFiveLayout.setOnClickListener(new ChoiceFiveClickListener(this, paramContext));
    }

    void bindViews() {
        this.choiceOneLayout = ((LinearLayout)findViewById(R.id.choice_one_btn));
        this.choiceTwoLayout = ((LinearLayout)findViewById(R.id.choice_two_btn));
        this.choiceThreeLayout = ((LinearLayout)findViewById(R.id.choice_three_btn));
        this.choiceFourLayout = ((LinearLayout)findViewById(R.id.choice_four_btn));
        this.choiceFiveLayout = ((LinearLayout)findViewById(R.id.choice_five_btn));
    }

    public void setListener(ChoiceListener paramChoiceListener) {
        this.listener = paramChoiceListener;
    }

    public static abstract interface ChoiceListener {
        public abstract void onChoiceSelected(String paramString, int paramInt);
    }
}
