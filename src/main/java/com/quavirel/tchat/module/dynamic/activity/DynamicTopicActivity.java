/*
 * Topic screen built on DynamicShowStateActivity. onCreate clears MyApplication's current and
 * pending dynamic, reads the topic id and text from PreferenceStore, shows the title and places a
 * TopicFragment for that id in fl_topc. The banner hides with a 500 ms fade to zero alpha and
 * shows at once, sharing the animating, animationCanceled and hidden flags with the listener
 * objects. Each publish-state refresh also refreshes the fragment, and pausing pauses any current
 * video and hides the keyboard.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.dynamic.comment.TopicFragment;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.VideoPlaybackManager;

import core.util.PreferenceStore;

public class DynamicTopicActivity extends DynamicShowStateActivity {
    long selectedId;
    int scrollState = 0;
    int firstVisible = 0;
    boolean hidden = false;
    int sourceType = 0;
    private LinearLayout topicLayout;
    private LinearLayout replyLayout;
    private FragmentTransaction fragmentTransaction;
    private long topicId;
    private Animation fadeAnimation;
    private TextView topicTitle;
    boolean animating = false;
    boolean animationCanceled = false;
    RelativeLayout bannerLayout;
    String topicContent;
    TopicFragment topicFragment;
    View.OnClickListener clickListener = new TopicClickListener(this);
    public AbsListView.OnScrollListener scrollListener = new TopicScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.currentDynamic = null;
        MyApplication.pendingDynamic = null;
        setContentView(R.layout.activity_dynamic_topic);
        // -1 is the fallback when no topic id is stored, and it is passed on to TopicFragment
        // unchanged.
        this.topicId = PreferenceStore.getLong("newhome_topicsId",-1L);
        this.topicContent = PreferenceStore.getString("newhome_topic_content");
        initViews();
        this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
        this.topicFragment = new TopicFragment(this.topicId);
        this.fragmentTransaction.replace(R.id.fl_topc, this.topicFragment);
        this.fragmentTransaction.commit();
        initBannerAnimation();
        // bindViews needs the layout set above, because it looks up the state bar views and
        // attaches their click listener.
        bindViews();
    }

    void initViews() {
        this.topicTitle = (TextView) findViewById(R.id.topic_title);
        // A TextView only runs a marquee while it is selected, so this lets a title whose layout
        // sets marquee scroll.
        this.topicTitle.setSelected(true);
        this.topicTitle.setText(this.topicContent);
        this.topicLayout = (LinearLayout) findViewById(R.id.topic_layout);
        this.replyLayout = (LinearLayout) findViewById(R.id.topic_reply);
        this.bannerLayout = (RelativeLayout) findViewById(R.id.relative_back);
        // All three views share one TopicClickListener instance.
        this.topicLayout.setOnClickListener(this.clickListener);
        this.replyLayout.setOnClickListener(this.clickListener);
        this.bannerLayout.setOnClickListener(this.clickListener);
    }

    public void hideBanner() {
        this.hidden = true;
        // hidden tracks the banner's visibility: it is true here and false in showBanner. 8 is
        // View.GONE.
        this.bannerLayout.setVisibility(8);
    }

    public void showBanner() {
        this.hidden = false;
        this.bannerLayout.setVisibility(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (VideoPlaybackManager.currentVideoView != null) {
            VideoPlaybackManager.currentVideoView.pause();
        }
        hideKeyboard();
    }

    @Override
    protected void onStateUpdated() {
        super.onStateUpdated();
        // topicFragment is created in onCreate, and here it is asked to refresh after each
        // publish-state update.
        this.topicFragment.refresh();
    }

    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        // isActive with no arguments asks whether any view is the input method's target; hiding
        // then uses the window token of replyLayout.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(this.replyLayout.getApplicationWindowToken(), 0);
        }
    }

    private void initBannerAnimation() {
        // The alpha goes from opaque 1.0 to transparent 0.0 over 500 ms, and
        // BannerAnimationListener receives the animation's events.
        this.fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        this.fadeAnimation.setDuration(500);
        this.fadeAnimation.setAnimationListener(new BannerAnimationListener(this));
    }

    private void startBannerAnimation() {
        this.bannerLayout.startAnimation(this.fadeAnimation);
    }

    /** Accessor used by the scroll listener. */
    static void toggleBanner(DynamicTopicActivity activity, boolean hide) {
        activity.toggleBanner(hide);
    }

    private void toggleBanner(boolean hide) {
        if (hide) {
            startBannerAnimation();
        } else {
            showBannerImmediately();
        }
    }

    private void showBannerImmediately() {
        // If a fade is running, it is marked as canceled and cleared before the banner is made
        // visible (0 is View.VISIBLE).
        if (this.animating) {
            this.animationCanceled = true;
            this.bannerLayout.clearAnimation();
        }
        this.bannerLayout.setVisibility(0);
    }
}
