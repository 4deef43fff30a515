package com.quavirel.tchat.module.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video behind the simulated video call; a plain VideoView inflated from the layout.
 */
public class CVideoView extends VideoView {

    /**
     * Constructor for code; layout inflation calls the two-argument one.
     */
    public CVideoView(Context context) {
        super(context);
    }

    public CVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
