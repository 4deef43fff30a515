/*
 * Hosts the date theme list. The list is a DateThemeListFragment backed by a DateThemeAdapter2
 * over a PageList. A chosen theme comes back as a message to ThemeListHandler, which opens the
 * matching detail page. The header back button finishes the activity, and a "want go" button,
 * shown only when a user id exists, opens WantGoActivity.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.module.date.adapter.DateThemeAdapter2;
import com.quavirel.tchat.module.user.activity.WantGoActivity;
import com.quavirel.tchat.meetlist.DateThemeListFragment;
import com.quavirel.tchat.utils.MyApplication;

import frame.base.bean.PageList;

public class DateThemeListActivity extends BaseActivity {

    private LinearLayout backButton;
    private TextView wantGoButton;
    private ThemeListClickListener clickListener = new ThemeListClickListener();

    private DateThemeAdapter2 themeAdapter;
    private DateThemeListFragment listFragment;
    /**
     * The adapter is built over this list instance.
     */
    private PageList<DateThemeInfo> themeList = new PageList<>();

    /**
     * Set by ThemeListHandler just before it opens a detail page.
     */
    DateThemeInfo selectedTheme;

    protected void initFragment()
    {
        // The handler field is declared further down but initialised with the instance, before
        // onCreate runs, so it is non-null here. The same "DateThemeAdapter" tag is passed to both
        // adapter and fragment.
        themeAdapter = new DateThemeAdapter2(getContext(), themeList, handler, "DateThemeAdapter");

        listFragment = new DateThemeListFragment(themeAdapter, "DateThemeAdapter");
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, listFragment);
        // commitAllowingStateLoss still commits if the state has already been saved, at the cost
        // of the transaction being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme_list);
        initViews();
        initFragment();
    }

    private void initViews() {
        backButton = (LinearLayout) findViewById(R.id.theme_list_back_btn);
        backButton.setOnClickListener(clickListener);

        wantGoButton = (TextView) findViewById(R.id.want_go_btn);
        wantGoButton.setOnClickListener(clickListener);
        // Without a user id the "want go" entry is hidden.
        if (MyApplication.getUserIdValue() == null) {
            wantGoButton.setVisibility(View.GONE);
        } else {
            wantGoButton.setVisibility(View.VISIBLE);
        }
    }

    class ThemeListClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.theme_list_back_btn:
                    finish();
                    break;
                case R.id.want_go_btn:
                    openActivity(WantGoActivity.class);
                    break;
            }
        }
    }

    Handler handler = new ThemeListHandler(this);

}
