/*
 * Wraps an empty-state view that has two buttons, two text views and an icon. The constructor
 * binds them and makes the root visible. setState then shows the first button and the first text
 * only when a value is given for each.
 */
package com.quavirel.tchat.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import frame.base.BaseViewHolder;

public class EmptyStateView extends BaseViewHolder {
    public Button buttonOne;
    public Button buttonTwo;
    public ImageView iconView;
    public TextView textOne;
    public TextView textTwo;
    public View rootView;

    public EmptyStateView(Context context, View sourceView) {
        super(context);
        this.rootView = sourceView;
        this.buttonOne = (Button) this.rootView.findViewById(2131232611);
        this.buttonTwo = (Button) this.rootView.findViewById(2131232613);
        this.iconView = (ImageView) this.rootView.findViewById(2131232614);
        this.textOne = (TextView) this.rootView.findViewById(2131232610);
        this.textTwo = (TextView) this.rootView.findViewById(2131232612);
        // 0 is VISIBLE. The root becomes visible as soon as this holder is created, whatever the
        // layout set.
        this.rootView.setVisibility(0);
    }

    /**
     * Clicks sent here are ignored. The public buttons need their own listeners.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Both views are hidden first, so a null argument leaves its view hidden. For example,
     * setState(null, "No results") shows only textOne. The icon resource becomes buttonOne's
     * background, not iconView's image.
     */
    public void setState(Integer iconResId, String title) {
        this.buttonOne.setVisibility(8);
        this.textOne.setVisibility(8);
        if (iconResId != null) {
            this.buttonOne.setVisibility(0);
            this.buttonOne.setBackgroundResource(iconResId.intValue());
        }
        if (title != null) {
            this.textOne.setVisibility(0);
            this.textOne.setText(title);
        }
    }
}
