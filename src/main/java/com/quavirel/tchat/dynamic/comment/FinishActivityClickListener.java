/*
 * Closes the activity hosting the detail page when the bound view is clicked.
 */
package com.quavirel.tchat.dynamic.comment;

import android.view.View;

class FinishActivityClickListener implements View.OnClickListener {
    final DynamicDetailPage fragment;

    FinishActivityClickListener(DynamicDetailPage fragment) {
        this.fragment = fragment;
    }

    public void onClick(View v) {
        this.fragment.getActivity().finish();
    }
}
