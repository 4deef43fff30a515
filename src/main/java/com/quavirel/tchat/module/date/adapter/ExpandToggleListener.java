/*
 * Flips a reply between expanded and collapsed. It reads the current state from the toggle's label
 * and the full line count from the shared ExpandTextRunnable.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.R;

class ExpandToggleListener implements View.OnClickListener {

    final ExpandTextRunnable holder;

    ExpandToggleListener(ExpandTextRunnable holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The toggle shows the server_agent_user_detail_title_gd string while collapsed, so a
        // match means this tap should expand.
        boolean isExpand = holder.toggleText.getText().equals(holder.adapter.context.getString(R.string.server_agent_user_detail_title_gd));

        if (isExpand) {
            // 展开，恢复原有行数
            holder.contentText.setLines(holder.defaultLines);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.collapseView.setVisibility(View.GONE);
            holder.toggleText.setText(R.string.server_agent_global);
        } else {
            // 收起，2行
            holder.contentText.setLines(2);
            holder.collapseView.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.GONE);
            holder.toggleText.setText(R.string.server_agent_user_detail_title_gd);
            // Only the collapse path asks the adapter to redraw its rows.
            holder.adapter.notifyDataSetChanged();
        }
    }
}
