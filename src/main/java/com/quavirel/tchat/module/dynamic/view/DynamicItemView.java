/*
 * Holds the views of one row in the dynamics list and wires its clicks. The constructor inflates
 * the row and looks up its views; bindUser, bindLike and bindComments fill them; bindReplyClick
 * and bindLike attach listeners. The listeners and spans keep a reference to this object. When
 * clicked, they read its position, handler and dynamic fields to post Messages, so setPosition,
 * setHandler and setDynamic must run before the user can tap. bindComments rebuilds the comment
 * rows on every call and gives each row clickable names and a CommentClickListener.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.DynamicComment;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.bean.UserClickSpan;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;
import com.quavirel.tchat.view.TextureVideoView;

import java.util.ArrayList;

/**
 * 动态条目
 */
public class DynamicItemView {

    public RelativeLayout bottomLayout;
    /**
     * Its measured height is sent as arg2 by ReplyClickListener and by CommentClickListener for
     * the user's own comments.
     */
    public View rootView;
    public Context context;
    /**
     * Stays null below API 14 or when TextureVideoView cannot be loaded.
     */
    public TextureVideoView videoView = null;

    /**
     * 话题
     */
    public SimpleDraweeView thumbImage;
    public TextView likeCountText;
    public TextView commentCountText;
    public TextView shareCountText;
    public Button sendButton;

    public LinearLayout userSection;
    /**
     * 底部区域
     */
    public LinearLayout actionLayout;
    /**
     * 赞、评论数
     */
    public RelativeLayout mediaLayout;
    public SimpleDraweeView videoImage;
    public RelativeLayout imageLayout;
    public HVListView horizontalList;

    public RelativeLayout topLayout;
    /**
     * 头像区域
     */
    public ImageView vipIcon;
    public SimpleDraweeView avatarView;
    public ImageView genderIcon;
    public ImageView arrowIcon;
    public ImageView coverIcon;
    public RelativeLayout genderLayout;
    public TextView idText;
    public TextView levelText;
    /**
     * 位置
     */
    int position;
    /**
     * 评论数量
     */
    public TextView replyCountText;
    public Button replyButton;
    public TextView infoText;
    public TextView timeText;
    public Button likeButton;
    public TextView contentText;
    public TextView dateText;
    public TextView nameText;
    /**
     * 事件处理器
     */
    Handler handler;
    /**
     * 显示内容
     */
    Dynamic dynamic;
    public RelativeLayout photoLayout;
    public SimpleDraweeView bgImage;
    public TextView linkText;
    public TextView commentText;
    public RelativeLayout tagLayout;
    public TextView titleText;
    public TextView subtitleText;
    /**
     * Container rebuilt by addCommentViews with one inflated row per comment.
     */
    public LinearLayout commentListLayout;
    public LinearLayout commentSection;
    /**
     * 视频容器
     */
    public RelativeLayout videoLayout;
    /**
     * 播放图标
     */
    public Button moreButton;
    /**
     * 脚提示
     */
    public TextView footerText;
    /**
     * 状态栏
     */
    public ProgressBar loadingBar;
    public SimpleDraweeView avatarImage;

    /**
     * 按钮区
     */
    public LinearLayout likeSection;
    public LinearLayout replySection;

    /**
     * Inflated without a parent, so the caller must add rootView to a container.
     */
    public DynamicItemView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item, null);
        this.context = context;
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // 头像区
        idText = (TextView) rootView.findViewById(R.id.idText);
        levelText = (TextView) rootView.findViewById(R.id.levelText);
        genderLayout = (RelativeLayout) rootView.findViewById(R.id.genderLayout);
        genderIcon = (ImageView) rootView.findViewById(R.id.genderIcon);
        // Several fields hold views whose layout ids differ from their names. For example,
        // nameText is R.id.linkText, timeText is R.id.titleText and contentText is R.id.infoText,
        // so check the id before changing a binding.
        nameText = (TextView) rootView.findViewById(R.id.linkText);
        replyCountText = (TextView) rootView.findViewById(R.id.replyCount);
        // LinkMovementMethod lets ClickableSpans inside this text receive taps.
        nameText.setMovementMethod(LinkMovementMethod.getInstance());
        titleText = (TextView) rootView.findViewById(R.id.headlineText);
        subtitleText = (TextView) rootView.findViewById(R.id.subtitleText);
        commentText = (TextView) rootView.findViewById(R.id.contentText);
        avatarImage = (SimpleDraweeView) rootView.findViewById(R.id.coverImage);
        timeText = (TextView) rootView.findViewById(R.id.titleText);
        likeButton = (Button) rootView.findViewById(R.id.likeButton);
        replyButton = (Button) rootView.findViewById(R.id.replyButton);
        likeSection = (LinearLayout) rootView.findViewById(R.id.bottomSection);
        replySection = (LinearLayout) rootView.findViewById(R.id.replySection);
        photoLayout = (RelativeLayout) rootView.findViewById(R.id.pictureLayout);
        bgImage = (SimpleDraweeView) rootView.findViewById(R.id.thumbImage);
        linkText = (TextView) rootView.findViewById(R.id.dateText);
        commentSection = (LinearLayout) rootView.findViewById(R.id.commentArea);
        tagLayout = (RelativeLayout) rootView.findViewById(R.id.topicLayout);
        userSection = (LinearLayout) rootView.findViewById(R.id.topicSection);
        thumbImage = (SimpleDraweeView) rootView.findViewById(R.id.topicImage);
        likeCountText = (TextView) rootView.findViewById(R.id.likeCountText);
        commentCountText = (TextView) rootView.findViewById(R.id.commentCountText);
        shareCountText = (TextView) rootView.findViewById(R.id.shareCountText);
        sendButton = (Button) rootView.findViewById(R.id.sendButton);
        mediaLayout = (RelativeLayout) rootView.findViewById(R.id.tagLayout);
        videoImage = (SimpleDraweeView) rootView.findViewById(R.id.bgImage);
        imageLayout = (RelativeLayout) rootView.findViewById(R.id.photoLayout);
        horizontalList = (HVListView) rootView.findViewById(R.id.photoList);
        arrowIcon = (ImageView) rootView.findViewById(R.id.arrowIcon);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.ribbonLayout);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottomLayout);
        commentListLayout = (LinearLayout) rootView.findViewById(R.id.commentListLayout);
        actionLayout = (LinearLayout) rootView.findViewById(R.id.actionLayout);
        vipIcon = (ImageView) rootView.findViewById(R.id.vipIcon);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatarView);
        coverIcon = (ImageView) rootView.findViewById(R.id.coverIcon);
        // commentText carries the CommentMoreSpan, which only gets its click through
        // LinkMovementMethod.
        commentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText = (TextView) rootView.findViewById(R.id.infoText);
        dateText = (TextView) rootView.findViewById(R.id.timeText);
        infoText = (TextView) rootView.findViewById(R.id.nameText);
        moreButton = (Button) rootView.findViewById(R.id.moreButton);
        footerText = (TextView) rootView.findViewById(R.id.footerText);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loadingBar);
        videoLayout = (RelativeLayout) rootView.findViewById(R.id.videoContainer);
        // Hidden first, so below API 14 the container stays hidden.
        videoLayout.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                videoLayout.setVisibility(View.VISIBLE);
                videoView = new TextureVideoView(context);
                videoLayout.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // DynamicVideoListener shows moreButton again and rewinds when playback completes.
                videoView.setListener(new DynamicVideoListener(this));
                videoView.setScaleType(TextureVideoView.ScaleType.TOP);
            } catch (NoClassDefFoundError e) {
                // 视频控件不可用时不显示视频
            }
        }
    }

    /**
     * 设置位置
     */
    public void setPosition(int position) {
        // Listeners read this field when clicked, not when created, so a later call on a recycled
        // row still takes effect.
        this.position = position;
    }

    /**
     * 设置事件处理器
     */
    public void setHandler(Handler handler) {
        // Receives messages 411, 510 to 513 and 600. Like, reply and comment-row clicks post
        // nothing while it is null.
        this.handler = handler;
    }

    /**
     * 设置动态
     */
    public void setDynamic(Dynamic dynamic) {
        // ReplyClickListener reads the author's user id from this, so it must be set before the
        // reply row is tapped.
        this.dynamic = dynamic;
    }

    /**
     * 绑定回复事件
     */
    public void bindReplyClick() {
        // Each call installs a new listener that replaces the previous one.
        this.replySection.setOnClickListener(new ReplyClickListener(this));
    }

    /**
     * 绑定用户
     */
    public void bindUser(TchatUser user) {
        // Unlike the header's version, this sets no name. The area/age line goes into contentText,
        // i.e. R.id.infoText.
        if (user.getGender() == 0) {
            arrowIcon.setVisibility(View.GONE);
            genderLayout.setBackgroundResource(R.drawable.gender_female_n);
            genderIcon.setImageResource(R.drawable.gender_female);
        } else {
            arrowIcon.setVisibility(View.GONE);
            genderLayout.setBackgroundResource(R.drawable.gender_male_n);
            genderIcon.setImageResource(R.drawable.gender_male);
        }
        // Here the badge needs a VIP level above zero.
        if (user.getVipLevel() != null && user.getVipLevel() > 0) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setBackgroundResource(R.drawable.vip_n);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        String age = user.getAge() == null ? null : "" + user.getAge();
        String area = user.getArea();
        contentText.setText(UrlUtils.formatAreaAge(area, age));
        idText.setText("" + user.getDisplayId());
        if (user.getLevel() == null || user.getLevel() == 0) {
            levelText.setText("");
        } else {
            // The level indexes tagArrayB directly, e.g. level 3 shows tagArrayB[3], so it must be
            // below the array's length.
            levelText.setText(MyApplication.tagArrayB[user.getLevel()]);
        }
    }

    /**
     * 绑定赞
     */
    public void bindLike(Boolean likeLabel) {
        // true shows btn_like_n and false shows btn_like. The Boolean is unboxed here.
        if (likeLabel) {
            this.likeButton.setBackgroundResource(R.drawable.btn_like_n);
        } else {
            this.likeButton.setBackgroundResource(R.drawable.btn_like);
        }
        this.likeSection.setOnClickListener(new LikeClickListener(this));
    }

    /**
     * 绑定评论
     */
    public void bindComments(ArrayList<DynamicComment> topics, int commentCount, Long author) {
        // The whole dynamic_action_more string becomes one span, e.g. a 4-character string gives
        // the span [0, 4).
        String mText = context.getString(R.string.dynamic_action_more);
        int tLen = mText.length();
        long authorId = 0;
        // A null author becomes 0, which addCommentViews compares with the current user's id.
        if (author != null) {
            authorId = author;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(mText);
        style.setSpan(new CommentMoreSpan(this), 0, tLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentText.setText(style, TextView.BufferType.SPANNABLE);
        addCommentViews(topics, authorId);
    }

    /**
     * 添加评论视图
     */
    private void addCommentViews(ArrayList<DynamicComment> topics, long authorId) {
        // Cleared first, so rebinding a recycled row does not stack old comment rows. A null or
        // empty list then hides the container.
        commentListLayout.removeAllViewsInLayout();
        if (topics == null || topics.size() <= 0) {
            commentListLayout.setVisibility(View.GONE);
            return;
        }
        commentListLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < topics.size(); i++) {
            DynamicComment topic = topics.get(i);
            View commentView = LayoutInflater.from(context).inflate(R.layout.dynamic_list_item_comment, null);
            TextView contentTx = (TextView) commentView.findViewById(R.id.name_comments);
            contentTx.setMovementMethod(LinkMovementMethod.getInstance());
            // A null time is shown as empty text.
            String time = topic.getTime() == null ? "" : topic.getTime();
            // The time is replaced by dynamic_finished unless the viewer is the author or matches
            // the id in getContent() or getParentId(). MyApplication.currentUser is read directly,
            // so a user must be set when comments are bound.
            if (MyApplication.currentUser.getUserId() != authorId
                    && !TextUtils.equals("" + MyApplication.currentUser.getUserId(), topic.getContent())
                    && !TextUtils.equals("" + MyApplication.currentUser.getUserId(), topic.getParentId())) {
                time = context.getString(R.string.dynamic_finished);
            }
            // A parent id of "-1" gives the single-name format "name：time". For the name "Ann",
            // the span covers [0, 3).
            if ("-1".equals(topic.getParentId())) {
                // 是评论
                int mStart = 0;
                int mLen = topic.getName().length();
                SpannableString userSpan = new SpannableString(
                        topic.getName() + "：" + time);
                userSpan.setSpan(new UserClickSpan(context, topic.getContent(), topic.getName()), mStart, mStart + mLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                contentTx.setText(userSpan);
                commentListLayout.addView(commentView);
            } else {
                // 是回复
                int mStart = 0;
                int mLen = topic.getName().length();
                // The second span starts after the name and the dynamic_reply string.
                int mStart_2 = mStart + mLen + context.getString(R.string.dynamic_reply).length();
                // For the name "Ann", a 2-character dynamic_reply string and the user id "Bob",
                // the text is "Ann" + reply + "Bob：" + time. The spans then cover [0, 3) and [5,
                // 8).
                int mLen_2 = topic.getUserId().length();
                SpannableString userSpan = new SpannableString(
                        topic.getName() + context.getString(R.string.dynamic_reply)
                                + topic.getUserId() + "："
                                + time);
                // The first span uses getContent() with the name; the second uses getParentId()
                // with getUserId() as its shown text.
                userSpan.setSpan(new UserClickSpan(context, topic.getContent(), topic.getName()), mStart, mStart + mLen,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                userSpan.setSpan(new UserClickSpan(context, topic.getParentId(), topic.getUserId()), mStart_2,
                        mStart_2 + mLen_2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentTx.setText(userSpan);
                commentListLayout.addView(commentView);
            }
            // Each row gets its own listener bound to its comment.
            contentTx.setOnClickListener(new CommentClickListener(this, topic));
        }
    }

}
