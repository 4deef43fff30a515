/*
 * A dialog with two tappable rows, where each row's handler sends its own fixed string to the
 * TextSelectListener and then dismisses the dialog. The constructor inflates and sets the layout,
 * makes the window full width with wrapped height, binds both rows and attaches
 * FirstTextChoiceListener and SecondTextChoiceListener. setListener must be called before a tap,
 * since the handlers call the listener without a null check.
 */
package com.quavirel.tchat.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;

public class TwoChoiceDialog extends Dialog {
    private LinearLayout firstLayout;
    private LinearLayout secondLayout;
    private View contentView;
    TwoChoiceDialog.TextSelectListener listener;
    private Window window = null;

    public TwoChoiceDialog(Context paramContext, int paramInt) {
        super(paramContext, paramInt);
        // Touching outside dismisses the dialog without any callback.
        setCanceledOnTouchOutside(true);
        LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");
        this.contentView = localLayoutInflater.inflate(2131362250, null);
        setContentView(this.contentView);
        this.window = getWindow();
        this.window.setLayout(-1, -2);
        bindViews();
        this.firstLayout.setOnClickListener(new FirstTextChoiceListener(this, paramContext));
        this.secondLayout.setOnClickListener(new SecondTextChoiceListener(this, paramContext));
    }

    void bindViews() {
        this.firstLayout = ((LinearLayout)findViewById(R.id.first_layout));
        this.secondLayout = ((LinearLayout)findViewById(R.id.second_layout));
    }

    public void setListener(TextSelectListener paramTextSelectListener) {
        this.listener = paramTextSelectListener;
    }

    public static abstract interface TextSelectListener {
        public abstract void onTextSelected(String paramString);
    }
}
