/*
 * Opens a profile screen from a comment avatar: the current user's own page when the commenter id
 * matches MyApplication.getUserIdValue(), otherwise the other user's page.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.bean.Comments;
import com.quavirel.tchat.module.user.activity.MeHomeActivity;
import com.quavirel.tchat.module.user.activity.TchatOthersHomeActivity;
import com.quavirel.tchat.utils.MyApplication;

import core.util.PreferenceStore;

class CommentAvatarClickListener implements View.OnClickListener {
	final CommentAdapter CommentAdapter;
	final Comments comments;

	CommentAvatarClickListener(CommentAdapter c,Comments comments) {
		this.CommentAdapter = c;
		this.comments = comments;
	}

	@Override
	public void onClick(View v) {
		
		Long commentPeopleId =  this.comments.getCommentPeople().getUserId();;
		if(commentPeopleId == MyApplication.getUserIdValue()){//当前用户点击评论
			Intent meHomeIntent = new Intent(this.CommentAdapter.context,MeHomeActivity.class);
			this.CommentAdapter.context.startActivity(meHomeIntent);
		}else{//点击别人的评论
			  // The other user's id goes through the "othersHome_userId" preference, written
			  // before the activity starts, because the intent carries only the target class.
			  PreferenceStore.putLong("othersHome_userId",commentPeopleId.longValue());
			  Intent othersHome = new Intent(this.CommentAdapter.context,TchatOthersHomeActivity.class);
			  this.CommentAdapter.context.startActivity(othersHome);
		}
	}
}
