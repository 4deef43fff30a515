/*
 * Pages through a list of Dynamic items that arrives in the "dynamic" extra, starting at the index
 * in the "p" extra. replaceDynamic lets pages swap edited entries into that list. On any key
 * press, returnDynamic sends the list back as the activity result. Pausing the activity also
 * pauses the video shared through VideoPlaybackManager.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.screen.gallery.adapter.DynamicPagerAdapter;
import com.quavirel.tchat.utils.VideoPlaybackManager;

import java.util.ArrayList;

/***********************************************************************
 * <pre>
 * FileName:     DynamicVideoPicDetailActivity.java
 * Description:  活动详细界面
 *
 * </pre>
 ***********************************************************************/
public class DynamicVideoPicDetailActivity extends BaseActivity {
    DynamicPagerAdapter adapter;
    ArrayList<Dynamic> dynamics;
    ViewPager pager;

    public void replaceDynamic(int index, Dynamic dynamic) {
        // The index must already exist in the list. The entry is replaced, so the list size stays
        // the same.
        this.dynamics.set(index, dynamic);
    }

    public void returnDynamic() {
        Intent intent = new Intent();
        intent.putExtra("dynamic", this.dynamics);
        // -1 is Activity.RESULT_OK, so the caller receives the possibly edited list under
        // "dynamic".
        setResult(-1, intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131362132);
        this.pager = (ViewPager) findViewById(2131231300);
        this.dynamics = (ArrayList) getIntent().getSerializableExtra("dynamic");
        int p = getIntent().getIntExtra("p", 0);
        this.adapter = new DynamicPagerAdapter(this, this.dynamics);
        this.pager.setAdapter(this.adapter);
        this.pager.setCurrentItem(p);
        this.pager.setOnPageChangeListener(new VideoPicPageChangeListener(this));
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press, not only back, sets the result before default key handling runs.
        returnDynamic();
        return super.onKeyDown(keyCode, event);
    }

    protected void onPause() {
        super.onPause();
        if (VideoPlaybackManager.currentVideoView != null) {
            if (VideoPlaybackManager.currentVideoView.isPlaying()) VideoPlaybackManager.currentVideoView.pause();
        }
    }
}
