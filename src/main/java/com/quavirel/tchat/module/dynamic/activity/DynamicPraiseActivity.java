/*
 * Screen listing the users who liked one dynamic item. It reads the item id from the intent and
 * places a LikedUserListFragment in the container view; the fragment is backed by an
 * AvatarGridAdapter over praiseList. If the id is missing, the activity finishes before any
 * fragment is created.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.screen.gallery.adapter.AvatarGridAdapter;
import com.quavirel.tchat.dynamic.comment.LikedUserListFragment;

import frame.base.ListCallback;
import frame.base.bean.PageList;

public class DynamicPraiseActivity extends BaseActivity {
    long dynamicId;
    private LikedUserListFragment listFragment;
    /**
     * The adapter and the fragment share this list, which starts empty.
     */
    PageList<TchatUser> praiseList = new PageList<>();

    private ListCallback<TchatUser> createAdapter(PageList<TchatUser> list) {
        return new AvatarGridAdapter(getContext(), list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_praise);
        ((LinearLayout) findViewById(R.id.btn_back)).setOnClickListener(new PraiseClickListener(this));
        // The value -111 marks a missing dynamic_id extra; in that case the activity finishes and
        // returns early, so listFragment stays null.
        this.dynamicId = getIntent().getLongExtra("dynamic_id", -111);
        if (this.dynamicId == -111) {
            finish();
            return;
        }
        this.listFragment = new LikedUserListFragment(createAdapter(this.praiseList), this.dynamicId);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, this.listFragment);
        ft.commit();
    }
}
