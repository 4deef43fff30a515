/*
 * Base activity whose top bar reflects the shared publish queue, PublishStateHolder.publishStates.
 * While resumed, it receives the refreshState broadcast through StateRefreshReceiver. Each refresh
 * hides the bar when the queue is null or empty; otherwise it shows the bar in one of two looks,
 * chosen by whether any entry has status 0. Subclasses call bindViews once their layout is set and
 * may override onStateUpdated, which runs after every refresh.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.h.upload.PublishStateHolder;
import com.quavirel.tchat.module.dynamic.bean.ThcatPublishStateBean;

public class DynamicShowStateActivity extends BaseActivity {
    private BroadcastReceiver stateReceiver;
    private LinearLayout stateLayout;
    private ImageView stateIcon;
    private TextView stateText;

    public DynamicShowStateActivity() {
        // One receiver instance per activity, so the same object is registered in onResume and
        // unregistered in onPause.
        this.stateReceiver = new StateRefreshReceiver(this);
    }

    /** Accessor used by the state refresh receiver. */
    static void refreshStateView(DynamicShowStateActivity activity) {
        activity.updateStateView();
    }

    protected void onStateUpdated() {
    }

    protected void bindViews() {
        this.stateLayout = (LinearLayout) findViewById(R.id.topbar_layout);
        this.stateIcon = (ImageView) findViewById(R.id.img_state);
        this.stateText = (TextView) findViewById(R.id.topbar_state);
        this.stateLayout.setOnClickListener(new StateClickListener(this));
    }

    protected void hideStateLayout() {
        // 8 is View.GONE, so the bar takes up no space.
        this.stateLayout.setVisibility(8);
    }

    private void showPublishedState() {
        this.stateLayout.setVisibility(0);
        this.stateIcon.setVisibility(0);
        this.stateText.setText(R.string.resend);
    }

    private void showPendingState() {
        this.stateLayout.setVisibility(0);
        // 0 and 8 are View.VISIBLE and View.GONE: this look hides the icon, while
        // showPublishedState shows it.
        this.stateIcon.setVisibility(8);
        this.stateText.setText(R.string.publishing_failed);
    }

    private void updateStateView() {
        if (PublishStateHolder.publishStates == null || PublishStateHolder.publishStates.isEmpty()) {
            hideStateLayout();
        } else {
            // A single entry with status 0 is enough to choose showPendingState; statuses such as
            // [1, 2] choose showPublishedState.
            boolean isSending = false;
            for (ThcatPublishStateBean bean : PublishStateHolder.publishStates) {
                if (bean.getStatus() == 0) {
                    isSending = true;
                    break;
                }
            }
            if (isSending) {
                showPendingState();
            } else {
                showPublishedState();
            }
        }
        // This runs after every refresh, including the empty-queue case.
        onStateUpdated();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction("refreshState");
        // Registration is paired with unregisterReceiver in onPause. The refresh right after it
        // catches any change made while the screen was paused.
        // The broadcast comes from this app only; Android 13+ wants that said.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.stateReceiver, stateFilter, android.content.Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.stateReceiver, stateFilter);
        }
        updateStateView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This must mirror the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(this.stateReceiver);
    }
}
