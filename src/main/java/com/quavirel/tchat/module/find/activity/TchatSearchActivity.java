/*
 * Screen for searching users, whose state lives in package-visible fields that SearchClickListener
 * reads and writes. Those fields are the views, the keyword, searchType, pageIndex, resultList and
 * resultListener. A search hands them to a new SignListFragment, with createResultAdapter wrapping
 * the list in a UserListAdapter. Without a logged-in user the activity finishes before any layout
 * is set.
 */
package com.quavirel.tchat.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.nearby.adapter.UserListAdapter;
import com.quavirel.tchat.h.sign.list.SignListFragment;
import com.quavirel.tchat.utils.MyApplication;

import frame.base.ListCallback;
import frame.base.bean.PageList;

public class TchatSearchActivity extends BaseActivity {

    LinearLayout searchButton, searchBarLayout;
    EditText searchEdit;
    RelativeLayout resultContainer, titleLayout;
    private LinearLayout searchOpenButton;
    InputMethodManager inputMethodManager;
    private LinearLayout clearButton;
    private LinearLayout backLayout;
    String keyword;
    SignListFragment searchFragment;
    /**
     * searchType and pageIndex start at 2 and 0 and are passed unchanged into each new
     * SignListFragment by SearchClickListener.
     */
    int searchType = 2;
    int pageIndex = 0;
    /**
     * SearchClickListener replaces this list with a new one on every search, so results do not
     * pile up across searches.
     */
    PageList<TchatUser> resultList = new PageList<TchatUser>();
    SignListFragment.LoadStateListener resultListener = new SearchResultListener(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView means no views are looked up and no listeners attached.
        if (MyApplication.currentUser == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_tchat_search);
        initViews();
    }

    /**
     * Field initializers run when the activity is constructed, so this listener exists before
     * onCreate calls initViews despite being declared below it.
     */
    View.OnClickListener clickListener = new SearchClickListener(this);

    private void initViews() {
        searchOpenButton = (LinearLayout) findViewById(R.id.search_open_layout);
        searchOpenButton.setOnClickListener(clickListener);
        searchButton = (LinearLayout) findViewById(R.id.search_button_layout);
        searchButton.setOnClickListener(clickListener);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchBarLayout = (LinearLayout) findViewById(R.id.search_bar_layout);
        titleLayout = (RelativeLayout) findViewById(R.id.search_title_layout);
        clearButton = (LinearLayout) findViewById(R.id.search_clear_layout);
        clearButton.setOnClickListener(clickListener);
        resultContainer = (RelativeLayout) findViewById(R.id.search_result_container);
        backLayout = (LinearLayout) findViewById(R.id.searchSquare_topLayout_back_view);
        backLayout.setOnClickListener(clickListener);
    }

    final void showEmptyKeywordToast() {
        Toast.makeText(this, R.string.please_input_keywords, Toast.LENGTH_LONG).show();
    }

    /**
     * The adapter wraps the same list the fragment is given, so rows added to that list are what
     * it displays.
     */
    ListCallback<TchatUser> createResultAdapter(PageList<TchatUser> resultList) {
        return new UserListAdapter(getContext(), resultList);
    }
}
