/*
 * Shows the post list of the user whose id is stored under "DynamicMyself_userid", hosting it in a
 * DynamicCommentFragment. It also manages a bottom bar that is shown only when that id matches the
 * current user. The bar is hidden with a 500 ms fade through toggleBottomBar(true) and shown again
 * at once through toggleBottomBar(false). The animating, pendingHide and hidden flags coordinate
 * the fade. On pause the video is paused and the soft keyboard is closed. onStateUpdated adds a
 * new post to the fragment only on the user's own page.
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

import com.quavirel.tchat.dynamic.comment.DynamicCommentFragment;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.VideoPlaybackManager;

import core.util.PreferenceStore;

/***********************************************************************
 * <pre>
 * FileName:     TchatDynamicMyselfActivity.java
 * Description:  帖子详情界面
 *
 * </pre>
 ***********************************************************************/
public class TchatDynamicMyselfActivity extends DynamicShowStateActivity {
    private LinearLayout fansTab;
    private LinearLayout followTab;
    View.OnClickListener clickListener = new MyselfClickListener(this);
    DynamicCommentFragment contentFragment;
    RelativeLayout bottomBar;
    private FragmentTransaction transaction;
    private long userId;
    long pendingId;
    int scrollState = 0;
    int scrollCount = 0;
    boolean hidden = false;
    int scrollY = 0;
    boolean animating = false;
    boolean pendingHide = false;
    private Animation fadeOut;

    /**
     * Must run after setContentView and after userId is read, because it looks up the tabs and the
     * bar and compares the stored id with the current user's.
     */
    void showPendingState() {
        this.fansTab = (LinearLayout) findViewById(2131233173);
        this.followTab = (LinearLayout) findViewById(2131233175);
        this.bottomBar = (RelativeLayout) findViewById(2131233177);
        this.fansTab.setOnClickListener(this.clickListener);
        this.followTab.setOnClickListener(this.clickListener);
        this.bottomBar.setOnClickListener(this.clickListener);
        // currentUser is non-null here, because onCreate returns early when it is null.
        if (MyApplication.currentUser.getUserId().longValue() != this.userId) {
            this.bottomBar.setVisibility(View.GONE);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            // Without a current user, the activity starts a new instance of itself and finishes
            // this one before any layout or fragment is set up.
            IntentUtils.startActivity(getContext(), TchatDynamicMyselfActivity.class);
            finish();
            return;
        }
        MyApplication.currentDynamic = null;
        MyApplication.pendingDynamic = null;
        setContentView(2131362143);
        // userId is read before showPendingState and the fragment, because both depend on it.
        this.userId = PreferenceStore.getLong("DynamicMyself_userid");
        showPendingState();
        this.transaction = getSupportFragmentManager().beginTransaction();
        this.contentFragment = new DynamicCommentFragment(this.userId);
        // Places the fragment into its container. The transaction is committed at once.
        this.transaction.replace(2131233174, this.contentFragment);
        this.transaction.commit();
        // fadeOut must exist before any toggleBottomBar(true) call, because startFadeAnimation
        // uses it.
        initFadeAnimation();
        bindViews();
    }

    protected void onPause() {
        super.onPause();
        if (VideoPlaybackManager.currentVideoView != null) VideoPlaybackManager.currentVideoView.pause();
        // Closes the soft keyboard whenever the screen pauses.
        updateStateView();
    }

    protected void onRestart() {
        super.onRestart();
        // Redraws the fragment's list on restart. Nothing happens if the fragment or its adapter
        // is not set yet.
        if (this.contentFragment != null && this.contentFragment.adapter != null)
            this.contentFragment.adapter.notifyDataSetChanged();
    }

    protected void onStateUpdated() {
        super.onStateUpdated();
        // Only the owner's own list gets the new post prepended.
        if (MyApplication.currentUser.getUserId().longValue() == this.userId)
            this.contentFragment.prependNewDynamic();
    }

    public AbsListView.OnScrollListener scrollListener = new MyselfScrollListener(this);

    private void initFadeAnimation() {
        // Fades from fully opaque to transparent over 500 ms. BottomBarFadeListener handles the
        // animation callbacks.
        this.fadeOut = new AlphaAnimation(1.0F, 0.0F);
        this.fadeOut.setDuration(500L);
        this.fadeOut.setAnimationListener(new BottomBarFadeListener(this));
    }

    private void startFadeAnimation() {
        this.bottomBar.startAnimation(this.fadeOut);
    }

    public void showBottomBar() {
        this.hidden = false;
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * If a fade is running, pendingHide is set and the animation is cleared before the bar is made
     * visible. Unlike showBottomBar, this leaves hidden unchanged.
     */
    private void showBottomBarNow() {
        if (this.animating) {
            this.pendingHide = true;
            this.bottomBar.clearAnimation();
        }
        this.bottomBar.setVisibility(View.VISIBLE);
    }

    public void showPublishedState() {
        // Marks the bar as hidden and removes it from the layout without animation.
        this.hidden = true;
        this.bottomBar.setVisibility(View.GONE);
    }

    void updateStateView() {
        // Uses followTab's window token, so showPendingState must already have run.
        InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
        if (imm.isActive())
            imm.hideSoftInputFromWindow(this.followTab.getApplicationWindowToken(), 0);
    }

    // Fades the bottom bar out when hiding, otherwise shows it at once
    void toggleBottomBar(boolean hide) {
        if (hide) {
            startFadeAnimation();
        } else {
            showBottomBarNow();
        }
    }
}
