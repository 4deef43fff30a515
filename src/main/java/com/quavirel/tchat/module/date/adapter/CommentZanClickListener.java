/*
 * Toggles a comment's zan state for a signed-in user and reports it to the adapter's handler as
 * message 100; guests are sent to the adapter's activityClass instead.
 */
package com.quavirel.tchat.module.date.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.quavirel.tchat.bean.Comments;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

class CommentZanClickListener implements View.OnClickListener {

	final CommentAdapter CommentAdapter;
		final Comments comments;
		final int position;

		CommentZanClickListener(CommentAdapter c,Comments comments,int position) {
			this.CommentAdapter = c;
			this.comments = comments;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			//点击Zan
			if(MyApplication.currentUser != null){
				// A likeCount of 0 or 1 flips and moves replyCount by one, so 0 and 4 become 1 and
				// 5; any other likeCount leaves both values unchanged, but the message is still
				// sent.
				if (this.comments.getLikeCount() == 0) {
				    this.comments.setReplyCount(this.comments.getReplyCount() + 1);	
					this.comments.setLikeCount(1);
				} else if (this.comments.getLikeCount() == 1) {
					this.comments.setReplyCount(this.comments.getReplyCount() - 1);
					this.comments.setLikeCount(0);
				} 
				Message message = this.CommentAdapter.handler	.obtainMessage(100);
				message.arg1 = this.position;
				message.obj =  this.comments;
				message.arg2 = this.comments.getReplyCount();
				Bundle bundle = new Bundle();
				bundle.putString("page","nomal");
				bundle.putInt("isZan", this.comments.getLikeCount());
				message.setData(bundle);
				// sendMessage only queues the message, so notifyDataSetChanged runs before the
				// handler sees it.
				this.CommentAdapter.handler.sendMessage(message);

				this.CommentAdapter.notifyDataSetChanged();
			}else{
				IntentUtils.startActivity(this.CommentAdapter.context, this.CommentAdapter.activityClass);
			}
		}
}
