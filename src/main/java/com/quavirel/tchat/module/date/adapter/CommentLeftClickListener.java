/*
 * Handles a tap on a comment row. A signed-in user triggers handler message 125, with the row
 * position as arg1 and the tapped view's height as arg2, followed by a redraw; a guest is sent to
 * the adapter's activityClass.
 */
package com.quavirel.tchat.module.date.adapter;

import android.view.View;

import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;

class CommentLeftClickListener implements View.OnClickListener {
	final CommentAdapter CommentAdapter;
	final int position;

	CommentLeftClickListener(CommentAdapter c,int i) {
		this.CommentAdapter = c;
		 position = i;
	}

	@Override
	public void onClick(View v) {
		Logger.debug("commentLeftLy", "commentLeftLy");
		if(MyApplication.currentUser != null){
			int replyBtnHeight  = v.getHeight();
			this.CommentAdapter.handler.obtainMessage(125,position,replyBtnHeight).sendToTarget();
			this.CommentAdapter.notifyDataSetChanged();
		}else{
			IntentUtils.startActivity(this.CommentAdapter.context, this.CommentAdapter.activityClass);
		}
	}
}
