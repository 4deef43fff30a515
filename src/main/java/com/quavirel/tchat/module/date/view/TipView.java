package com.quavirel.tchat.module.date.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavirel.tchat.R;

/**
 * Holder of the notice tip bar (layout view_date_tip) with its unread count. state is VISIBLE
 * until the tip is dismissed; refresh applies it again.
 */
public class TipView {
    final View rootView;
    public TextView countText;
    public int state = View.VISIBLE;

    public TipView(Context context, View rootView) {
        this.rootView = rootView;
        countText = (TextView) rootView.findViewById(R.id.tip_count_text);
    }

    /**
     * state takes a View visibility constant. It is kept so that refresh(tip.state) can apply it
     * again after a rebuild.
     */
    public void refresh(int state) {
        this.state = state;
        rootView.setVisibility(state);
    }

    public void dismiss() {
        refresh(View.GONE);
    }
}
