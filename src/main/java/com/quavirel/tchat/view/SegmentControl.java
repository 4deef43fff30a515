package com.quavirel.tchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * A row of segments of which one is checked, like tabs; the segments are the RadioButtons the
 * layout puts inside it.
 */
public class SegmentControl extends RadioGroup {

    public SegmentControl(Context context) {
        this(context, null);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal so the segments sit in one row; RadioGroup keeps just one of them checked.
        setOrientation(HORIZONTAL);
    }
}
