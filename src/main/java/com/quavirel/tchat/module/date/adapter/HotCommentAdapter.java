/*
 * Binds a list of Comments to rows of vw_comment_item_layout and reuses inflated rows through
 * CommentViewHolder. The list and the Handler are kept by reference, and getCount reads
 * comments.size() on each call, so changes to the caller's list show after the next refresh. Each
 * row gets new avatar, left-area and like listeners that receive this adapter, its comment and
 * position. Replies get a colored "reply to" prefix built in getView.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Comments;

import common.image.ImageLoader2;

import java.util.List;

/**
 * Description 评论/留言适配器
 */
public class HotCommentAdapter extends BaseAdapter {
    Context context;
    public Handler handler;
    /**
     * Shared with the caller; the adapter reads it directly and makes no copy.
     */
    public List<Comments> comments;
    /**
     * LikeClickListener sends a logged-out user to the login with this class as the target.
     */
    public Class targetClass;
    private LayoutInflater inflater;
    private String avatarUrl;
    /**
     * Rebuilt for each reply row in getView and used only within that call.
     */
    private String replyPrefix = "";

    public HotCommentAdapter(Context context, Class targetClass, List<Comments> comments, Handler handler) {
        this.context = context;
        this.targetClass = targetClass;
        this.handler = handler;
        this.comments = comments;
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
        // The row position serves as the id, so ids do not follow a comment when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // A null convertView means a new row: it is inflated and its child views are cached in a
        // holder kept as the tag. A recycled row brings its holder back, so every view below is
        // set again for each position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.vw_comment_item_layout, null);
            holder = new CommentViewHolder();
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.leftLayout);
            holder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.likeLayout);

            holder.nameText = (TextView) convertView.findViewById(R.id.nameItme);
            holder.contentText = (TextView) convertView.findViewById(R.id.contentItem);
            holder.replyText = (TextView) convertView.findViewById(R.id.replyItem);
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatarItem);
            holder.floorText = (TextView) convertView.findViewById(R.id.floorItem);

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final Comments comment = comments.get(position);

        holder.nameText.setText(comment.getCommentPeople().getName());
        String floorStr = String.format(context.getResources().getString(R.string.tchat_pl_floor), comment.getSortNo() + "");
        holder.floorText.setText(floorStr);
        // contentText shows the comment time; the comment text itself goes in replyText.
        holder.contentText.setText(comment.getTime());
        String content = comment.getContent();

        // parentId -1 marks a top-level comment. Any other value is a reply, shown as the reply
        // label, then getAvatar() and a colon, then the text.
        if (comment.getParentId() != -1) {
            replyPrefix = context.getString(R.string.comment_reply_to_who) + comment.getAvatar() + ":";
            // 有回复前缀回复X
            holder.replyText.setText("");
            String contentFinal = replyPrefix + content;
            // 回复正文：回复XXX正文
            SpannableStringBuilder builder = new SpannableStringBuilder(contentFinal);
            // 回复前缀颜色
            ForegroundColorSpan prefixHighlight = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.reply_prefix_highlight_color));  // 高亮
            // The highlight runs up to and including the first colon of the prefix; for a prefix
            // "RE X:" the colon is at 4, so the span is 0 to 5.
            builder.setSpan(prefixHighlight, 0, replyPrefix.indexOf(":") + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // 正文颜色
            ForegroundColorSpan contentColor = new ForegroundColorSpan(
                    context.getResources().getColor(R.color.reply_content_color));
            // The content color starts at that same colon, so both spans cover the colon, and it
            // runs to the end of the combined text.
            builder.setSpan(contentColor, replyPrefix.indexOf(":"), contentFinal.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.replyText.setText(builder);

        } else {
            // 显示内容
            holder.replyText.setText(content);
        }

        avatarUrl = comment.getCommentPeople().getAvatarUrl();
        // The loader's second argument is built from the comment time plus the row position; 100
        // is passed both here and to display.
        ImageLoader2 imageLoader = new ImageLoader2(avatarUrl, comment.getTime() + position, 100);
        imageLoader.display(holder.avatar, R.drawable.smile_default_view, 100);
        // New listeners are made on every bind, so a recycled row never keeps the previous comment
        // or position.
        holder.avatar.setOnClickListener(new AvatarClickListener2(this, comment));
        holder.leftLayout.setOnClickListener(new LeftLayoutClickListener(this));
        holder.likeLayout.setOnClickListener(new LikeClickListener(this, comment, position));
        return convertView;
    }


    /**
     * Holds the child views looked up once per inflated row.
     */
    public class CommentViewHolder {
        public RelativeLayout leftLayout, likeLayout;
        public TextView nameText, contentText, replyText, floorText;
        public ImageView avatar;

    }
}
