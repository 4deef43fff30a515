/*
 * Holds the views of a dynamic's header layout and fills them from data. The constructor inflates
 * the layout and looks up its views once, and the public fields let callers reach them directly.
 * bindUser fills name, gender, VIP badge, area/age, display id and level. showLikeUsers and
 * setCommentCount write the counts and show or hide their sections. setVideo prepares the optional
 * TextureVideoView and its play button, which toggleVideo keeps in step with playback. initViews
 * creates the video view only on API 14 and above when its class loads, so every video step here
 * checks it for null.
 */
package com.quavirel.tchat.module.dynamic.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.dynamic.activity.DynamicPraiseActivity;
import com.quavirel.tchat.screen.gallery.adapter.UserGridAdapter;
import com.quavirel.tchat.utils.AppConstants;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;
import com.quavirel.tchat.view.MyGridView;
import com.quavirel.tchat.view.TextureVideoView;

import java.util.ArrayList;

/**
 * 动态头部
 *
 */
@SuppressLint("NewApi")
public class DynamicHeaderView {
    /**
     * 头像
     */
    public SimpleDraweeView avatarView;
    /**
     * vip图标
     */
    public ImageView vipIcon;
    /**
     * 性别按钮
     */
    public RelativeLayout genderLayout;
    /**
     * 性别图标
     */
    public ImageView genderIcon;
    /**
     * Shows the area/age line built by UrlUtils.formatAreaAge in bindUser.
     */
    public TextView infoText;
    /**
     * 名称按钮
     */
    public TextView nameText;
    /**
     * 箭头图标
     */
    public ImageView arrowIcon;
    /**
     * Shows the formatted comment count written by setCommentCount.
     */
    public TextView contentText;
    /**
     * 个人封面图标
     */
    public ImageView coverIcon;
    /**
     * 个人id图标
     */
    public TextView idText;
    /**
     * 等级
     */
    public TextView levelText;
    /**
     * 封面
     */
    public SimpleDraweeView coverImage;
    /**
     * 标题
     */
    public TextView titleText;
    /**
     * 点赞次数
     */
    public TextView countText;
    /**
     * 链接
     */
    public TextView linkText;
    /**
     * 视频容器区
     */
    public RelativeLayout videoLayout;
    /**
     * 缩略图
     */
    public SimpleDraweeView thumbImage;
    /**
     * 点赞
     */
    public LinearLayout likeLayout;
    /**
     * 评论
     */
    public LinearLayout commentLayout;
    /**
     * 时间
     */
    public TextView timeText;
    public TextView dateText;
    public RelativeLayout ribbonLayout;
    /**
     * 话题
     */
    public RelativeLayout tagLayout;
    public RelativeLayout photoLayout;
    /**
     * 背景
     */
    public SimpleDraweeView bgImage;
    /**
     * 横向List
     */
    public HVListView horizontalList;
    /**
     * 回复、赞区域
     */
    public LinearLayout bottomSection;
    /**
     * Hidden and shown together with commentSection by setCommentCount.
     */
    public LinearLayout likeSection;
    /**
     * 评论区域
     */
    public LinearLayout commentSection;

    /**
     * Inflated without a parent, so the caller must add it to a container.
     */
    public View rootView;
    public Context context;
    public RelativeLayout userLayout;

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

    /**
     * Stays null below API 14 or when TextureVideoView cannot be loaded.
     */
    public TextureVideoView videoView = null;
    /**
     * Set by setVideo; nothing in this class passes it to the player.
     */
    public String videoUrl;
    /**
     * 视频容器
     */
    public RelativeLayout videoContainer;
    /**
     * Filled from R.id.userGrid as a MyGridView; receives a fresh UserGridAdapter on each
     * showLikeUsers call with users.
     */
    public GridView userGrid;
    /**
     * Row of liker avatars; when shown, tapping it opens DynamicPraiseActivity.
     */
    public LinearLayout userSection;
    public AppConstants mediaHelper;
    /** The anonymous-post badge. */
    public View badgeView;

    public DynamicHeaderView(Context context) {
        // Views are looked up right after inflation, so every field is ready before the
        // constructor returns.
        rootView = LayoutInflater.from(context).inflate(R.layout.dynamic_header_item, null);
        this.context = context;
        initViews();
    }

    /**
     * 初始化
     */
    private void initViews() {
        // 个人信息
        idText = (TextView) rootView.findViewById(R.id.idText);
        levelText = (TextView) rootView.findViewById(R.id.levelText);
        genderLayout = (RelativeLayout) rootView.findViewById(R.id.genderLayout);
        genderIcon = (ImageView) rootView.findViewById(R.id.genderIcon);
        nameText = (TextView) rootView.findViewById(R.id.nameText);
        infoText = (TextView) rootView.findViewById(R.id.infoText);
        timeText = (TextView) rootView.findViewById(R.id.timeText);
        vipIcon = (ImageView) rootView.findViewById(R.id.vipIcon);
        avatarView = (SimpleDraweeView) rootView.findViewById(R.id.avatarView);
        coverIcon = (ImageView) rootView.findViewById(R.id.coverIcon);
        badgeView = rootView.findViewById(R.id.badgeView);
        arrowIcon = (ImageView) rootView.findViewById(R.id.arrowIcon);
        coverImage = (SimpleDraweeView) rootView.findViewById(R.id.coverImage);
        titleText = (TextView) rootView.findViewById(R.id.titleText);
        contentText = (TextView) rootView.findViewById(R.id.contentText);
        countText = (TextView) rootView.findViewById(R.id.countText);
        videoLayout = (RelativeLayout) rootView.findViewById(R.id.videoLayout);
        thumbImage = (SimpleDraweeView) rootView.findViewById(R.id.thumbImage);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.likeLayout);
        commentLayout = (LinearLayout) rootView.findViewById(R.id.commentLayout);
        dateText = (TextView) rootView.findViewById(R.id.dateText);
        ribbonLayout = (RelativeLayout) rootView.findViewById(R.id.ribbonLayout);
        tagLayout = (RelativeLayout) rootView.findViewById(R.id.tagLayout);
        photoLayout = (RelativeLayout) rootView.findViewById(R.id.photoLayout);
        bgImage = (SimpleDraweeView) rootView.findViewById(R.id.bgImage);
        horizontalList = (HVListView) rootView.findViewById(R.id.horizontalList);

        linkText = (TextView) rootView.findViewById(R.id.linkText);

        // LinkMovementMethod is needed for ClickableSpans in these texts to receive taps.
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        countText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // 点赞
        userGrid = (MyGridView) rootView.findViewById(R.id.userGrid);
        bottomSection = (LinearLayout) rootView.findViewById(R.id.bottomSection);
        userSection = (LinearLayout) rootView.findViewById(R.id.userSection);
        userLayout = (RelativeLayout) rootView.findViewById(R.id.userLayout);

        commentSection = (LinearLayout) rootView.findViewById(R.id.commentSection);
        likeSection = (LinearLayout) rootView.findViewById(R.id.likeSection);
        // 视频播放区
        videoContainer = (RelativeLayout) rootView.findViewById(R.id.videoContainer);
        // Hidden first, so below API 14 the container stays hidden.
        videoContainer.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                videoContainer.setVisibility(View.VISIBLE);
                // If the class cannot be loaded, NoClassDefFoundError is caught and videoView
                // stays null.
                videoView = new TextureVideoView(context);
                videoContainer.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // The player starts hidden; setVideo does not change its visibility.
                videoView.setVisibility(View.GONE);
            } catch (NoClassDefFoundError e) {
                // 视频控件不可用时不显示视频
            }
        }
        moreButton = (Button) rootView.findViewById(R.id.moreButton);
        footerText = (TextView) rootView.findViewById(R.id.footerText);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loadingBar);
    }

    public void showLikeUsers(ArrayList<TchatUser> likeUserList, int count, final Long authorUserId) {
        // For a count of 12, the count is formatted into dynamic_count_x_like and two trailing
        // spaces are appended.
        countText.setText(String.format(context.getString(R.string.dynamic_count_x_like), count) + "  ");
        // A null or empty list hides both the avatar layout and the row. The click listener is
        // only attached in the other branch, so a listener from an earlier bind stays on the
        // hidden row.
        if (likeUserList == null || likeUserList.size() == 0) {
            userLayout.setVisibility(View.GONE);
            userSection.setVisibility(View.GONE);
        } else {
            userLayout.setVisibility(View.VISIBLE);
            userSection.setVisibility(View.VISIBLE);
            UserGridAdapter adapter = new UserGridAdapter(context, likeUserList);
            userGrid.setAdapter(adapter);
            // The third argument is the dynamic's id: the like row opens the list of its likers.
            userSection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DynamicPraiseActivity.class);
                    // authorUserId is captured as final and unboxed when tapped, not when bound.
                    intent.putExtra("dynamic_id", authorUserId.longValue());
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * 绑定用户信息
     */
    public void bindUser(TchatUser user) {
        nameText.setText(user.getName());
        // Gender 0 selects the female drawables; any other value selects the male ones. arrowIcon
        // is hidden in both branches.
        if (user.getGender() == 0) {
            arrowIcon.setVisibility(View.GONE);
            genderLayout.setBackgroundResource(R.drawable.gender_female_n);
            genderIcon.setImageResource(R.drawable.gender_female);
        } else {
            arrowIcon.setVisibility(View.GONE);
            genderLayout.setBackgroundResource(R.drawable.gender_male_n);
            genderIcon.setImageResource(R.drawable.gender_male);
        }
        // The badge shows for any non-null, non-zero VIP level.
        if (user.getVipLevel() != null && user.getVipLevel() != 0) {
            vipIcon.setVisibility(View.VISIBLE);
            vipIcon.setBackgroundResource(R.drawable.vip_n);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        // A null age is passed on as null; otherwise it becomes decimal text, e.g. 25 becomes
        // "25".
        String age = user.getAge() == null ? null : "" + user.getAge();
        String area = user.getArea();
        infoText.setText(UrlUtils.formatAreaAge(area, age));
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
     * 设置评论数量
     */
    public void setCommentCount(int cCount) {
        // The count goes into contentText, not a dedicated count view.
        contentText.setText(String.format(context.getString(R.string.dynamic_count_comment_x), cCount));
        // Zero hides both sections together; any other value shows both.
        if (cCount == 0) {
            likeSection.setVisibility(View.GONE);
            commentSection.setVisibility(View.GONE);
        } else {
            likeSection.setVisibility(View.VISIBLE);
            commentSection.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置视频
     */
    public void setVideo(String videoUrl, final int position) {
        this.videoUrl = videoUrl;
        // The play button starts visible whether or not a video view exists.
        moreButton.setVisibility(View.VISIBLE);
        if (videoView != null) {
            // Changes the height in the existing layout params, which initViews set when it added
            // the view to the container.
            videoView.getLayoutParams().height = MyApplication.screenInfo.videoHeight;
            videoView.setScaleType(TextureVideoView.ScaleType.TOP);
            videoView.setListener(new TextureVideoView.VideoStateListener() {

                @Override
                public void onComplete() {
                    // Showing the button and rewinding to 0 lets the next start play from the
                    // beginning.
                    moreButton.setVisibility(View.VISIBLE);
                    videoView.seekTo(0);
                }

                @Override
                public void onPrepared() {
                }
            });
        }
        // PlayButtonClickListener receives this header and the list position.
        moreButton.setOnClickListener(new PlayButtonClickListener(this, position));
        if (videoView != null) {
            // Tapping the video surface pauses or resumes through toggleVideo.
            videoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    toggleVideo();
                }
            });
        }
    }

    /**
     * 播放or停止
     */
    void toggleVideo() {
        // Does nothing without a video view. The play button is shown while paused and hidden
        // while playing.
        if (videoView != null) {
            if (videoView.isPlaying()) {
                videoView.pause();
                moreButton.setVisibility(View.VISIBLE);
            } else {
                moreButton.setVisibility(View.GONE);
                videoView.start();
            }
        }
    }
}
