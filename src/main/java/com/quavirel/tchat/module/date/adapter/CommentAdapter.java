/*
 * Binds a list of Comments into rows of flow_page_comments_item_new, recycling views through
 * ViewHolder. Each row shows the name, a floor number taken from getSortNo(), and a reply text.
 * That text is masked for any viewer other than the adapter's userId, the commenter, or the user
 * whose id equals getParentId(). Rows whose parent id is not -1 get a coloured "reply to" prefix.
 * Taps on the row, the avatar and zanLayout go to separate listeners, which reach back into this
 * adapter's context, handler and activityClass.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Comments;
import com.quavirel.tchat.utils.MyApplication;

import common.image.ImageLoader2;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	Context context;
	public List<Comments> comments;
	public Class activityClass;
	private LayoutInflater inflater;
	public Handler handler;
	private String replyPrefix = "";
	private String avatarUrl;
	/**
	 * Compared with the current user's id to decide whether masked comment text is shown; a null
	 * value counts as 0.
	 */
	private Long userId;

	public CommentAdapter(Context context, Class activityClass,
			List<Comments> comments, Handler handler, Long userId) {
		super();
		this.activityClass = activityClass;
		this.handler = handler;
		this.context = context;
		this.comments = comments;
		this.userId = userId;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = this.inflater.inflate(
					R.layout.flow_page_comments_item_new, null);

			holder = new ViewHolder();
			holder.commentLayout = (RelativeLayout) convertView
					.findViewById(R.id.commentLayout);
			holder.zanLayout = (RelativeLayout) convertView
					.findViewById(R.id.zanLayout);
			holder.actionBar = (LinearLayout) convertView
					.findViewById(R.id.actionBar);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.flow_page_comments_item_name);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.flow_page_comments_item_content);
			holder.replyView = (TextView) convertView
					.findViewById(R.id.flow_page_comments_item_reply);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.flow_page_comments_item_avatar);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.flow_page_comments_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This Comments instance is the same object handed to the listeners below, so any change
		// they make to it shows on the next bind.
		final Comments comments = this.comments.get(position);

		holder.nameView.setText(comments.getCommentPeople().getName());
		String time = String.valueOf(comments.getSortNo());

		holder.timeView.setText(String.format(this.context.getResources()
				.getString(R.string.flow_page_comments_floor), time));
		holder.contentView.setText(comments.getTime());
		// MyApplication.currentUser is null for a guest, who is never shown hidden content.
		boolean isGuest = MyApplication.currentUser == null;
		long currentUserId = isGuest ? 0L : MyApplication.currentUser.getUserId();
		String replyText = comments.getContent();

		// 非发布者、非评论者、非被回复者看不到内容
		if (isGuest || currentUserId != (this.userId == null ? 0L : this.userId.longValue())) {
			if (isGuest || (currentUserId != comments.getCommentPeople().getUserId().longValue()
					&& comments.getParentId().longValue() != currentUserId)) {
				replyText = this.context
						.getString(R.string.flow_page_comments_hidden_flag);
			}
		}
		// replyPrefix is overwritten on every bind, so only the current row's value matters. Both
		// spans are placed with indexOf(":"), the first colon in the prefix. The first span covers
		// the prefix up to and including that colon, and the second runs from the colon to the end
		// of the text.
		if (comments.getParentId().longValue() != -1) {
			this.replyPrefix = this.context
							.getString(R.string.flow_page_comments_reply_to)
					+ comments.getAvatar() + ":";
			holder.replyView
					.setText("");
			String content = this.replyPrefix + replyText;
			SpannableStringBuilder style = new SpannableStringBuilder(content);
			style.setSpan(
					new ForegroundColorSpan(this.context.getResources()
							.getColor(R.color.reply_flag_text_color)),
					0,
					this.replyPrefix.indexOf(":") + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(
					new ForegroundColorSpan(this.context.getResources()
							.getColor(R.color.red)),
					this.replyPrefix.indexOf(":"), content.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.replyView.setText(style);
		} else {
			holder.replyView.setText(replyText);
		}

		// A new ImageLoader2 is built on each bind from the commenter's avatar URL and a second
		// argument made from getTime() and position, with img_default_female passed to display.
		this.avatarUrl = comments.getCommentPeople().getAvatarUrl();
		ImageLoader2 avatarLoader = new ImageLoader2(this.avatarUrl,
				comments.getTime() + position, 100);

		avatarLoader.display(holder.avatar, R.drawable.img_default_female,
				100);
		holder.commentLayout
				.setOnClickListener(new CommentLeftClickListener(this, position));
		// 头像点击
		holder.avatar
				.setOnClickListener(new CommentAvatarClickListener(this, comments));

		// 点赞
		holder.zanLayout.setOnClickListener(new CommentZanClickListener(this,
				comments, position));

		return convertView;
	}

	public class ViewHolder {
		public TextView nameView;
		public TextView contentView;
		public TextView replyView;
		public TextView timeView;
		public ImageView avatar;
		private RelativeLayout commentLayout;
		private RelativeLayout zanLayout;
		private LinearLayout actionBar;

	}

	/**
	 * Swaps in a new list reference and redraws; getView reads this.comments again on every call.
	 */
	public void updateComments(List<Comments> res) {
		this.comments = res;
		this.notifyDataSetChanged();
	}
}
