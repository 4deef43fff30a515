/*
 * Handles every tap on TchatSearchActivity by writing straight into its package-visible fields.
 * Opening search swaps the title bar for the search bar and forces the keyboard up. Submitting a
 * keyword builds a fresh result list and SignListFragment from the activity's search state and
 * swaps it into the result container.
 */
package com.quavirel.tchat.module.find.activity;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.h.sign.list.SignListFragment;

import frame.base.bean.PageList;

class SearchClickListener implements View.OnClickListener {
    final TchatSearchActivity activity;

    SearchClickListener(TchatSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_clear_layout:
                activity.searchEdit.setText("");
                break;
            case R.id.search_open_layout:
                activity.titleLayout.setVisibility(View.GONE);
                activity.searchBarLayout.setVisibility(View.VISIBLE);
                // Focusability is enabled before requestFocus, since an unfocusable EditText
                // cannot take focus. SHOW_FORCED then raises the keyboard without waiting for a
                // touch.
                activity.searchEdit.setFocusable(true);
                activity.searchEdit.setFocusableInTouchMode(true);
                activity.searchEdit.requestFocus();
                activity.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                activity.inputMethodManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

                break;
            case R.id.searchSquare_topLayout_back_view:
                activity.finish();
                break;
            case R.id.search_button_layout:

                // The keyword is not trimmed, so only the exact empty string is rejected; a
                // keyword of spaces is searched as typed.
                activity.keyword = activity.searchEdit.getText().toString();
                if (activity.keyword.equals("")) {
                    activity.showEmptyKeywordToast();

                } else {
                    activity.resultContainer.setVisibility(View.VISIBLE);
                    // Each search starts from a new PageList and fragment, and replace drops the
                    // previous results fragment from the container.
                    activity.resultList = new PageList<TchatUser>();
                    activity.searchFragment = new SignListFragment(
                            activity.createResultAdapter(activity.resultList),
                            activity.searchType,
                            activity.pageIndex,
                            activity.keyword,
                            activity.resultListener);
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.search_result_container, activity.searchFragment);
                    transaction.commit();
                    // Any exception while hiding the keyboard is swallowed, so the search still
                    // counts as done.
                    try {
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                }
                break;
        }
    }
}
