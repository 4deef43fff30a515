/*
 * Holds the header's views: title, icons, containers, a gender-style filter RadioGroup with four
 * options, a SegmentControl and a tip row with icon and text. The constructor binds each view from
 * the given root once. No listeners are attached and onClick does nothing, so callers work with
 * the public fields directly to fill in content, react to filter changes and show or hide the tip
 * row.
 */
package com.quavirel.tchat.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.view.SegmentControl;
import frame.base.BaseViewHolder;

public class HomeHeaderView extends BaseViewHolder {
    public TextView tipTextView;
    public RadioButton filterMaleButton;
    public LinearLayout containerOne;
    public RelativeLayout headerLayout;
    public RadioButton filterFemaleButton;
    public ImageView iconView;
    public LinearLayout containerThree;
    public LinearLayout tipContainer;
    public ImageView filterIconView;
    public LinearLayout filterContainer;
    public RadioButton filterOtherButton;
    public ImageView iconTwoView;
    public RadioButton filterAllButton;
    public TextView titleView;
    public RadioGroup filterGroup;
    /**
     * A custom view type. Its cast only succeeds if the layout declares this exact class for that
     * id.
     */
    public SegmentControl segmentControl;
    public LinearLayout containerTwo;
    public ImageView tipIconView;
    public View rootView;

    public HomeHeaderView(Context context, View sourceView) {
        super(context);
        this.rootView = sourceView;
        bindViews();
    }

    /**
     * Every lookup searches only under rootView. Each cast must match the view type in the layout,
     * or construction throws ClassCastException. An id missing from the layout leaves its field
     * null.
     */
    void bindViews() {
        this.headerLayout = (RelativeLayout) this.rootView.findViewById(2131232638);
        this.containerThree = (LinearLayout) this.rootView.findViewById(2131232635);
        this.containerTwo = (LinearLayout) this.rootView.findViewById(2131232637);
        this.iconView = (ImageView) this.rootView.findViewById(2131232634);
        this.titleView = (TextView) this.rootView.findViewById(2131232630);
        this.containerOne = (LinearLayout) this.rootView.findViewById(2131232629);
        this.filterGroup = (RadioGroup) this.rootView.findViewById(2131232596);
        this.filterContainer = (LinearLayout) this.rootView.findViewById(2131232601);
        this.filterAllButton = (RadioButton) this.rootView.findViewById(2131232595);
        this.filterMaleButton = (RadioButton) this.rootView.findViewById(2131232599);
        this.filterFemaleButton = (RadioButton) this.rootView.findViewById(2131232597);
        this.filterOtherButton = (RadioButton) this.rootView.findViewById(2131232598);
        this.filterIconView = (ImageView) this.rootView.findViewById(2131232600);
        this.segmentControl = (SegmentControl) this.rootView.findViewById(2131232594);
        this.iconTwoView = (ImageView) this.rootView.findViewById(2131232636);
        this.tipContainer = (LinearLayout) this.rootView.findViewById(2131232632);
        this.tipIconView = (ImageView) this.rootView.findViewById(2131232631);
        this.tipTextView = (TextView) this.rootView.findViewById(2131232633);
    }

    /**
     * Intentionally empty handling: no view in this header is registered with this holder, so the
     * code that owns it must attach its own listeners to the fields it exposes.
     */
    @Override
    public void onClick(View view) {
    }
}
