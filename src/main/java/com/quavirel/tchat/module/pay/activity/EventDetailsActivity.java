package com.quavirel.tchat.module.pay.activity;

import android.os.Bundle;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;

/**
 * VIP event details: tapping the heading shows or hides the event text.
 */
public class EventDetailsActivity extends BaseActivity {

    View titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);
        // This holds the event text that the header toggles, not the heading.
        titleText = findViewById(R.id.event_details_text);
        findViewById(R.id.event_details_header).setOnClickListener(new ToggleVisibilityListener(this));
        // The close button just finishes the screen.
        findViewById(R.id.event_details_close).setOnClickListener(new FinishOnClickListener(this));
    }
}
