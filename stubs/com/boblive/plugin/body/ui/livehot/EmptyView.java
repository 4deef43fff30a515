// Stand-in for the live plugin's EmptyView: a plain view shown when the hall list is empty; a tap retries.
package com.boblive.plugin.body.ui.livehot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EmptyView extends FrameLayout {
    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoDataType(int noDataType) {
    }

    public void setOnClickForEmptyView(final OnClickForEmptyView listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickForEmptyView();
            }
        });
    }

    public interface OnClickForEmptyView {
        void onClickForEmptyView();
    }
}
