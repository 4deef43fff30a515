/*
 * Binds the views of a date-section bottom bar and routes taps. Tapping a different tab switches
 * to that tab's activity and remembers it. Tapping the tab that is already selected calls
 * TabListener instead. The create button opens the date-creation screen when clicks from it reach
 * onClick.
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

import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.date.activity.CreateDateActivity;
import com.quavirel.tchat.module.date.activity.DateListActivity;
import frame.base.BaseViewHolder;

public class DateTabView extends BaseViewHolder {
    public interface TabListener {
        void onTabReselected();
    }

    public ImageView createButton;
    public LinearLayout container;
    public TextView subtitleView;
    public RadioButton listTab;
    public LinearLayout containerTwo;
    public TextView countView;
    /**
     * Package-private, with no setter in this class. While it is null, reselecting a tab does
     * nothing.
     */
    TabListener listener;
    public TextView titleView;
    public RadioGroup tabGroup;
    /**
     * -1 matches no view id, so the first tap on either tab always switches instead of counting as
     * a reselect.
     */
    public int selectedId = -1;
    public ImageView iconView;
    public RelativeLayout rootLayout;
    public LinearLayout footerView;
    public RadioButton homeTab;
    public View rootView;

    public DateTabView(Context context, View sourceView) {
        super(context);
        this.rootView = sourceView;
        bindViews();
    }

    void bindViews() {
        this.rootLayout = (RelativeLayout) this.rootView.findViewById(2131232586);
        this.tabGroup = (RadioGroup) this.rootView.findViewById(2131232627);
        this.footerView = (LinearLayout) this.rootView.findViewById(2131232623);
        this.homeTab = (RadioButton) this.rootView.findViewById(2131232625);
        this.listTab = (RadioButton) this.rootView.findViewById(2131232626);
        this.createButton = (ImageView) this.rootView.findViewById(2131232619);
        this.containerTwo = (LinearLayout) this.rootView.findViewById(2131232624);
        this.iconView = (ImageView) this.rootView.findViewById(2131232622);
        this.subtitleView = (TextView) this.rootView.findViewById(2131232620);
        this.titleView = (TextView) this.rootView.findViewById(2131232618);
        this.container = (LinearLayout) this.rootView.findViewById(2131232616);
        this.countView = (TextView) this.rootView.findViewById(2131232621);
        // Only the two tabs get this holder as their click listener here. Taps on createButton
        // reach onClick only if other code registers this holder on it.
        this.homeTab.setOnClickListener(this);
        this.listTab.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This is a separate if, not part of the chain below. selectedId only ever takes a tab id,
        // so after the create screen opens, none of the later branches match.
        if (view.getId() == 2131232619) {
            openActivity(CreateDateActivity.class);
        }
        // Worked example: the first tap on homeTab sees -1 and switches to the home activity. A
        // second tap on homeTab matches selectedId and calls onTabReselected instead.
        if (this.selectedId == view.getId()) {
            if (this.listener != null) {
                this.listener.onTabReselected();
            }
        } else if (view.getId() == 2131232625) {
            // The id is recorded before switching, so a repeat tap is recognised as a reselect.
            this.selectedId = view.getId();
            switchActivity(TchatHomeActivity.class);
        } else if (view.getId() == 2131232626) {
            this.selectedId = view.getId();
            switchActivity(DateListActivity.class);
        }
    }
}
