package com.quavirel.tchat.ui.mall.header;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavirel.tchat.R;

/**
 * Title bar of the mall screens (layout mall_header_bar): the title and a view on the right.
 */
public class HeaderBar {
    public final Context context;
    public final View rootView;
    public final TextView titleText;
    public final View rightView;

    /**
     * rootView must hold the mall_header_bar views. Missing ids leave titleText or rightView null.
     */
    public HeaderBar(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.titleText = (TextView) rootView.findViewById(R.id.header_bar_title);
        this.rightView = rootView.findViewById(R.id.header_bar_right);
    }
}
