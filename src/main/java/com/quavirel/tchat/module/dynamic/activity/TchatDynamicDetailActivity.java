/*
 * Pages through Dynamic items passed in the "dynamic" extra, starting at the "p" extra.
 * DynamicDetailAdapter shares this activity's handler. If a result for request code 200 carries
 * isQAOver=true, the adapter is told and qaOver is set. finish then reports RESULT_OK to the
 * caller. Creating the activity clears two static fields on MyApplication, and pausing it pauses
 * the shared current video.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.screen.gallery.adapter.DynamicDetailAdapter;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.VideoPlaybackManager;

import java.util.ArrayList;

public class TchatDynamicDetailActivity extends BaseActivity {
    DynamicDetailAdapter adapter;
    ArrayList<Dynamic> dynamics;
    /**
     * Compared in onActivityResult to pick out the result that can carry isQAOver.
     */
    private final int requestCode = 200;
    private Handler handler = new DynamicDetailHandler(this);
    ViewPager pager;
    boolean qaOver = false;

    public void finish() {
        // Sets RESULT_OK (-1) only when qaOver is true. Otherwise the caller gets whatever result
        // was already set.
        if (qaOver) setResult(-1);
        super.finish();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold. A cancelled result, a different request code, null data
        // or a missing flag leaves qaOver unchanged.
        if (resultCode == -1 && requestCode == this.requestCode && null != data && data.getBooleanExtra("isQAOver", false)) {
            this.qaOver = true;
            if (this.adapter != null) this.adapter.onQaFinished();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131362132);
        // Both static fields are reset on each creation of this screen.
        MyApplication.dynamicsById = null;
        MyApplication.pendingDynamic = null;
        this.pager = (ViewPager) findViewById(2131231300);
        this.dynamics = (ArrayList) getIntent().getSerializableExtra("dynamic");
        int p = getIntent().getIntExtra("p", 0);
        this.adapter = new DynamicDetailAdapter(this, this.dynamics, this.handler);
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(p);
        this.pager.setOnPageChangeListener(new DynamicDetailPageChangeListener(this));
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only stores the new intent for later getIntent calls. The pager keeps the list read in
        // onCreate.
        setIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        if (VideoPlaybackManager.currentVideoView != null) {
            VideoPlaybackManager.currentVideoView.pause();
        }
    }
}
