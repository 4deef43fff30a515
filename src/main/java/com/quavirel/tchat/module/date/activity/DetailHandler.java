/*
 * Runs on the detail screen's handler and dispatches on msg.what, mostly writing fields of
 * DetailTestActivitiy and calling its UI methods. Unknown codes are ignored.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.quavirel.tchat.bean.Comments;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.ChatCacheUtils;

class DetailHandler extends Handler {
	final DetailTestActivitiy activity;

	DetailHandler(DetailTestActivitiy activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.showToast(activity
					.getString(2131559813));
			AnalyticsEvents.trackGroupN();
			// The contact save and the conversation mark are skipped when no user is selected; the
			// toast and the tracking still happen.
			if (activity.selectedUser != null) {
				ChatCacheUtils.saveContact(activity.selectedUser
						.getUserId() + "", null, false, false, null);
				ChatCacheUtils.markConversation(activity.selectedUser
						.getUserId() + "", 1);
			}
			break;
		case 2:
			activity.showToast(activity.getString(2131558671));
			break;
		case 100:
			// Message 100 carries the comment index in arg1, its reply count in arg2, the comment
			// in obj, and "page" and "isZan" in its Bundle; all of these are stored before
			// ZanRunnable is queued.
			activity.commentIndex = msg.arg1;
			activity.commentReplyCount = msg.arg2;
			activity.currentComment = (Comments) msg.obj;
			activity.sortType = msg.getData()
					.getString("page");
			activity.commentLikeCount = msg.getData().getInt("isZan");
			final long zanReplyId = activity.currentComment
					.getReplyId();
			// ZanRunnable receives this handler and the reply id and is posted on mHandler to run
			// 1.5 s later.
			activity.mHandler.postDelayed(new ZanRunnable(this,
					zanReplyId), 1500);
			break;
		case 12:
			activity.selectedGoods = (Goods) msg.obj;
			activity.refreshGoodsDialog();
			break;
		case 112:
			activity.playVideo(activity.videoUrl);
			break;
		case 124:
			activity.videoTitleView.setText(String.valueOf(msg.obj));
			// The text "100" is still written to the title, and then the title is hidden.
			if(String.valueOf(msg.obj).equals("100")){
				activity.videoTitleView.setVisibility(View.GONE);
			}
			break;
		case 125:
			final int position = msg.arg1;
			final int floor = msg.arg2;
			// arg1 is shifted by one before showReplyDialog, so position 4 is passed as 5.
			activity.showReplyDialog(position + 1, floor);
			break;
		default:
			break;
		}

	}
}
