/*
 * Measures a reply's text once it has a layout and sets up the expand toggle. Three or more lines
 * set the text to two lines, hide it and show a toggle wired to ExpandToggleListener. Shorter text
 * hides both views. The measured count stays in defaultLines so the toggle can restore it.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;
import android.widget.TextView;

import com.quavirel.tchat.R;

class ExpandTextRunnable implements Runnable {

    final ReplyMessageAdapter adapter;
    final TextView contentText;
    final TextView toggleText;
    final TextView collapseView;
    int defaultLines = 0;

    ExpandTextRunnable(ReplyMessageAdapter adapter, TextView contentText, TextView toggleText, TextView collapseView) {
        this.adapter = adapter;
        this.contentText = contentText;
        this.toggleText = toggleText;
        this.collapseView = collapseView;
    }

    @Override
    public void run() {
        // getLineCount returns 0 until the TextView has been laid out, and that case falls into
        // the else branch.
        defaultLines = contentText.getLineCount();

        // 三行及以上的显示展开按钮
        if (defaultLines >= 3) {
            // 默认收起状态
            contentText.setLines(2);
            contentText.setVisibility(View.GONE);
            toggleText.setVisibility(View.VISIBLE);
            toggleText.setText(R.string.server_agent_user_detail_title_gd);
            toggleText.setOnClickListener(new ExpandToggleListener(this));
        } else {
            contentText.setVisibility(View.GONE);
            toggleText.setVisibility(View.GONE);
        }
    }
}
