package com.quavirel.tchat.module.dynamic.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The footer of a detail list: a text, with a spinner while loading.
 */
public class DynamicFooterView {

    public View rootView;

    public DynamicFooterView(Context context, String text, boolean loading) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        layout.addView(progressBar);
        TextView textView = new TextView(context);
        textView.setText(text);
        layout.addView(textView);
        rootView = layout;
    }
}
