/*
 * Shows the signed-in user's own profile page. onCreate finds the views, wires the clicks, draws
 * the cached current user at once, and asks the server for the full profile under request code
 * 111. onResponse parses the reply into personalHome, copies the session fields over from the
 * cached user, saves the result as the app's current user, and draws again. refreshView is the one
 * renderer. The server reply, results from the photo and gift screens, and onRestart each change
 * personalHome and then call it. Before some screens start, the user id is written to
 * PreferenceStore under a key for that screen.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.PersonalHome;
import com.quavirel.tchat.bean.PicInfo;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.base.activity.ImageDetailActivity;
import com.quavirel.tchat.module.date.activity.CreateDateActivity;
import com.quavirel.tchat.module.date.activity.PublishDateActivity;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicMyselfActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.TimeFormatter;
import com.quavirel.tchat.utils.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import lib.image.ImageLoader3;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 我的个人主页
 */
public class MeHomeActivity extends BaseActivity implements View.OnClickListener {

	/** 显示头像 */
	private SimpleDraweeView avatarView;
	/** 名称文字 */
	private TextView nameView;
	/** 有礼数 */
	private TextView giftCountView;
	/** 最新约会名称 */
	private TextView dateNameView;
	/** 最新约会创建状态 */
	private TextView dateStatusView;
	/** 最新约会创建时间 */
	private TextView dateTimeView;
	/** 最新约会内容 */
	private TextView dateDescView;
	/** 最新约会地点 */
	private TextView dateLocationView;
	/** 没有约会需要显示 */
	private LinearLayout noDateLayout;
	/** 返回按钮 */
	private LinearLayout backLayout;
	/** 认证类型 */
	private ImageView vipIconView;
	/** 点赞数量 */
	private TextView countViewA, countViewB;
	/** 点赞布局 */
	private LinearLayout countLayoutA, countLayoutB;
	/** 年龄布局 */
	private RelativeLayout ageLayout;
	/** 年龄数字 */
	private TextView ageView;
	/** 星座 */
	private TextView zodiacView;
	/** 编辑按钮 */
	private ImageView editButton;
	/** 个人简介 */
	private TextView introView;
	/** 审核标记 */
	private TextView verifiedBadgeView;
	/** 关注数量 */
	private TextView followingCountView;
	/** 关注布局 */
	private LinearLayout followingLayout;
	/** 粉丝数量 */
	private TextView fansCountView;
	/** 粉丝布局 */
	private LinearLayout fansLayout;
	/** 想要盒子 */
	private LinearLayout moreLayout;
	/** 约会布局 */
	private RelativeLayout dateLayout;
	/** 认证状态 */
	private TextView verifiedHintView;
	/** 用户ID */
	private TextView userIdView;
	/** 认证行 */
	private RelativeLayout verifyRow;
	/** 认证状态布局 */
	private RelativeLayout statusLayout;
	/** 认证状态 */
	private TextView statusView;
	/** 身高布局 */
	private RelativeLayout heightWeightLayout;
	/** 身高体重 */
	private TextView heightWeightView;
	/** 工作地点布局 */
	private RelativeLayout locationLayout;
	/** 工作地点 */
	private TextView locationView;
	/** 生日布局 */
	private RelativeLayout birthdayLayout;
	/** 生日 */
	private TextView birthdayView;
	/** 感情状态布局 */
	private RelativeLayout jobLayout;
	/** 感情状态 */
	private TextView jobView;
	/** 兴趣布局 */
	private RelativeLayout hobbyLayout;
	/** 爱好 */
	private TextView hobbyView;
	/** 个性签名 */
	private TextView signatureView;
	/** 主题图区域 */
	private ImageView dateImageView;
	/** 状态副标题 */
	private TextView dynamicSubtitleView;
	/** 状态标题 */
	private TextView dynamicTitleView;
	/** 动态布局 */
	private LinearLayout dynamicLayout;
	/** 心情图片 */
	private ImageView situationImageView;
	/** 心情描述 */
	private TextView situationTextView;
	/** 心情日期 */
	private TextView situationDateView;
	/** 心情布局 */
	private LinearLayout dynamicEntryLayout;
	/** 礼物数量 */
	private TextView giftsCountView;
	/** 礼物图片0 */
	private ImageView giftImageView0;

	/** 礼物图片1 */
	private ImageView giftImageView1;
	/** 礼物图片2 */
	private ImageView giftImageView2;
	/** 礼物为空布局 */
	private LinearLayout giftsEmptyLayout;
	/** 礼物入口布局 */
	private RelativeLayout giftEntryLayout;

	/** 照片 */
	private ImageView picView0, picView1, picView2;
	/**私照标记*/
	private ImageView picPrivateBadge0, picPrivateBadge1, picPrivateBadge2;
	/** 显示图片区域 */
	private LinearLayout videoPhotoLayout;
	/** 图片不存在布局 */
	private RelativeLayout noPicsLayout;

	/**
	 * Starts as an empty object so that refreshView can run before the server answers; onCreate
	 * puts the current user into it first. onResponse replaces it whole, while onActivityResult
	 * edits it in place.
	 */
	public PersonalHome personalHome = new PersonalHome();
	/**
	 * Created in onCreate. MessageHandler's switch has no cases, so a message sent here only
	 * reaches the base Handler behaviour.
	 */
	public Handler mHandler;

	public class MessageHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			}

		}
	}

	/**
	 * Fills the detail rows from u and hides each row whose source fields are null or empty, so no
	 * label is left without a value. The audit hint shows only when personalHome.getCount() is 1;
	 * onResponse sets that count from the reply's personaldata_audit field. Status values 1 to 5
	 * each map to a string, and any other value, or null, hides the status row.
	 */
	private void bindUser(TchatUser u) {

		verifiedHintView.setText("(" + getString(2131559884) + ")");
		verifiedHintView.setVisibility(personalHome.getCount() == 1 ? View.VISIBLE : View.GONE);
		verifyRow.setVisibility(View.VISIBLE);

		// 状态
		if (u.getStatus() != null) {
			statusLayout.setVisibility(View.VISIBLE);
			switch (u.getStatus()) {
			case 1:
				statusView.setText(2131558898);
				break;

			case 2:
				statusView.setText(2131558895);
				break;

			case 3:
				statusView.setText(2131558896);
				break;

			case 4:
				statusView.setText(2131558894);
				break;

			case 5:
				statusView.setText(2131558897);
				break;

			default:
				statusLayout.setVisibility(View.GONE);
				break;
			}
		} else {
			statusLayout.setVisibility(View.GONE);
		}

		// 身高体重
		if (u.getHeight() != null && u.getWeight() != null) {
			heightWeightLayout.setVisibility(View.VISIBLE);
			heightWeightView
					.setText(getString(2131559888) + u.getHeight() + "cm " + getString(2131559893) + u.getWeight() + "kg");
		} else {
			heightWeightLayout.setVisibility(View.GONE);
		}

		// 工作地点
		if (!TextUtils.isEmpty(u.getLocation())) {
			locationLayout.setVisibility(View.VISIBLE);
			locationView.setText(u.getLocation());
		} else {
			locationLayout.setVisibility(View.GONE);
		}

		// 生日
		if (!TextUtils.isEmpty(u.getProvince()) && !TextUtils.isEmpty(u.getCity())) {
			birthdayLayout.setVisibility(View.VISIBLE);
			birthdayView.setText(u.getProvince() + "-" + u.getCity());
		} else {
			birthdayLayout.setVisibility(View.GONE);
		}

		// 工作领域
		if (!TextUtils.isEmpty(u.getJob())) {
			jobLayout.setVisibility(View.VISIBLE);
			jobView.setText(u.getJob());
		} else {
			jobLayout.setVisibility(View.GONE);
		}

		// 爱好
		if (!TextUtils.isEmpty(u.getHobby())) {
			hobbyLayout.setVisibility(View.VISIBLE);
			hobbyView.setText(u.getHobby());
		} else {
			hobbyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Cutoff day for each month, indexed by month minus one; zodiacOf compares the birth day
	 * against it.
	 */
	private static final int[] ZODIAC_DAYS = new int[] { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * Parses a "yyyy-MM-dd" string and reads month and day back out as plain numbers. A day before
	 * ZODIAC_DAYS[month-1] picks name index month-1, otherwise index month. Example: "1990-03-15"
	 * gives day 15 < 21, so zodiacNames[2]; "1990-03-25" gives zodiacNames[3]. If parsing fails it
	 * prints the stack trace and returns "". Resources come from the application instance, so this
	 * static method needs no activity.
	 */
	public static String zodiacOf(String birthdate) {
		Resources res = MyApplication.getInstance().getResources();
		String[] zodiacNames = res.getStringArray(2130837504);
		SimpleDateFormat sdfMonth = new SimpleDateFormat("M");
		SimpleDateFormat sdfDay = new SimpleDateFormat("d");
		SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date birth = sdfDate.parse(birthdate);
			int month = Integer.valueOf(sdfMonth.format(birth));
			int day = Integer.valueOf(sdfDay.format(birth));
			if (day < ZODIAC_DAYS[month - 1])
				return zodiacNames[month - 1];
			else
				return zodiacNames[month];
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Looks up every view field from the layout. It must run before bindClickListeners and
	 * refreshView, because both dereference these fields. After the lookups it sizes the photo
	 * strip and sets the gift entry's first visibility.
	 */
	private void initView() {
		// 返回按钮
		backLayout = (LinearLayout) findViewById(R.id.backLayout);
		// 关注数量
		followingCountView = (TextView) findViewById(R.id.followingCountView);
		// 关注布局
		followingLayout = (LinearLayout) findViewById(R.id.followingLayout);
		// 粉丝数量
		fansCountView = (TextView) findViewById(R.id.fansCountView);
		// 粉丝布局
		fansLayout = (LinearLayout) findViewById(R.id.fansLayout);
		// 名称
		nameView = (TextView) findViewById(R.id.nameView);
		// 认证类型
		vipIconView = (ImageView) findViewById(R.id.vipIconView);
		// 点赞数量
		countViewA = (TextView) findViewById(R.id.CountViewA);
		// 点赞布局
		countLayoutA = (LinearLayout) findViewById(R.id.CountLayoutA);
		// 点赞数量
		countViewB = (TextView) findViewById(R.id.CountViewB);
		// 点赞布局
		countLayoutB = (LinearLayout) findViewById(R.id.CountLayoutB);
		// 年龄数字
		ageView = (TextView) findViewById(R.id.AgeView);
		// 年龄布局
		ageLayout = (RelativeLayout) findViewById(R.id.AgeLayout);
		// 星座
		zodiacView = (TextView) findViewById(R.id.constellationView);
		// 编辑按钮
		editButton = (ImageView) findViewById(R.id.editButton);
		// 介绍
		introView = (TextView) findViewById(R.id.introView);
		// 头像
		avatarView = (SimpleDraweeView) findViewById(R.id.avatarView);
		// 审核标记
		verifiedBadgeView = (TextView) findViewById(R.id.verifiedBadgeView);
		// 照片
		picView0 = (ImageView) findViewById(R.id.picView0);
		picPrivateBadge0 = (ImageView) findViewById(R.id.picPrivateBadge0);
		picView1 = (ImageView) findViewById(R.id.picView1);
		picPrivateBadge1 = (ImageView) findViewById(R.id.picPrivateBadge1);
		picView2 = (ImageView) findViewById(R.id.picView2);
		picPrivateBadge2 = (ImageView) findViewById(R.id.picPrivateBadge2);
		// 显示图片区域
		videoPhotoLayout = (LinearLayout) findViewById(R.id.videoPhotoLayout);
		// 图片不存在布局
		noPicsLayout = (RelativeLayout) findViewById(R.id.noPicsLayout);
		// 认证状态
		verifiedHintView = (TextView) findViewById(R.id.verifiedHintView);
		// 用户ID
		userIdView = (TextView) findViewById(R.id.userIdView);
		// 认证行
		verifyRow = (RelativeLayout) findViewById(R.id.VerifyRow);
		// 认证状态
		statusView = (TextView) findViewById(R.id.statusView);
		// 认证状态布局
		statusLayout = (RelativeLayout) findViewById(R.id.statusLayout);
		// 身高体重
		heightWeightView = (TextView) findViewById(R.id.heightWeightView);
		// 身高布局
		heightWeightLayout = (RelativeLayout) findViewById(R.id.heightWeightLayout);
		// 工作地点
		locationView = (TextView) findViewById(R.id.locationView);
		// 工作地点布局
		locationLayout = (RelativeLayout) findViewById(R.id.locationLayout);
		// 生日
		birthdayView = (TextView) findViewById(R.id.birthdayView);
		// 生日布局
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthdayLayout);
		// 感情状态
		jobView = (TextView) findViewById(R.id.jobView);
		// 感情状态布局
		jobLayout = (RelativeLayout) findViewById(R.id.jobLayout);
		// 爱好
		hobbyView = (TextView) findViewById(R.id.hobbyView);
		// 爱好布局
		hobbyLayout = (RelativeLayout) findViewById(R.id.hobbyLayout);
		// 有礼数
		giftCountView = (TextView) findViewById(R.id.giftCountView);
		// 最新约会名称
		dateNameView = (TextView) findViewById(R.id.dateNameView);
		// 最新约会状态
		dateStatusView = (TextView) findViewById(R.id.dateStatusView);
		// 最新约会时间
		dateTimeView = (TextView) findViewById(R.id.dateTimeView);
		// 最新约会描述
		dateDescView = (TextView) findViewById(R.id.dateDescView);
		// 最新约会地点
		dateLocationView = (TextView) findViewById(R.id.dateLocationView);
		// 没有约会需要显示
		noDateLayout = (LinearLayout) findViewById(R.id.noDateLayout);
		// 约会布局
		dateLayout = (RelativeLayout) findViewById(R.id.DateLayout);
		// 主题图区域
		dateImageView = (ImageView) findViewById(R.id.ThemeImageView);
		// 状态副标题
		dynamicSubtitleView = (TextView) findViewById(R.id.SubtitleView);
		// 状态标题
		dynamicTitleView = (TextView) findViewById(R.id.TitleView);
		dynamicLayout = (LinearLayout) findViewById(R.id.DynamicLayout);

		situationImageView = (ImageView) findViewById(R.id.SituationImageView);
		// 心情描述
		situationTextView = (TextView) findViewById(R.id.situationTextView);
		// 心情日期
		situationDateView = (TextView) findViewById(R.id.SituationDateView);
		// 心情布局
		dynamicEntryLayout = (LinearLayout) findViewById(R.id.dynamicEntryLayout);
		// 有礼数
		giftsCountView = (TextView) findViewById(R.id.giftsCountView);

		// 礼物图片0
		giftImageView0 = (ImageView) findViewById(R.id.giftImageView0);

		// 礼物图片1
		giftImageView1 = (ImageView) findViewById(R.id.giftImageView1);
		// 礼物图片2
		giftImageView2 = (ImageView) findViewById(R.id.giftImageView2);
		// 礼物为空布局
		giftsEmptyLayout = (LinearLayout) findViewById(R.id.gitfsEmptyLayout);
		// 礼物入口布局
		giftEntryLayout = (RelativeLayout) findViewById(R.id.giftEntryLayout);
		// 个性签名
		signatureView = (TextView) findViewById(R.id.signatureView);
		// 想要盒子
		moreLayout = (LinearLayout) findViewById(R.id.moreLayout);

		// Height of the photo row: one third of the width left after taking off 94dp. Example:
		// density 3.0 gives 94*3+0.5 = 282 px, and a 1080 px display leaves 798, so 798/3 = 266 px
		// tall. The empty-photos placeholder gets the same height, so the swap between them keeps
		// the layout height.
		int imageWidth = dpToPx(this, 94);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth() - imageWidth;
		int pictureWidth = screenWidth / 3;

		videoPhotoLayout.getLayoutParams().height = pictureWidth;
		noPicsLayout.getLayoutParams().height = pictureWidth;
		// The gift entry is hidden while MyApplication.isConfigDisabled() is true; refreshView
		// applies the same rule again.
		giftEntryLayout.setVisibility(MyApplication.isConfigDisabled() ? View.GONE : View.VISIBLE);

	}

	/**
	 * Each listener is this activity, so every tap goes to onClick, which picks the action by view
	 * id.
	 */
	private void bindClickListeners() {
		avatarView.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		editButton.setOnClickListener(this);
		videoPhotoLayout.setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		dynamicLayout.setOnClickListener(this);
		dynamicEntryLayout.setOnClickListener(this);
		giftEntryLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);

	}

	/**
	 * 将dip转换为px
	 */
	public int dpToPx(Context context, float dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Redraws the whole page from personalHome and returns at once if it is null. It calls
	 * personalHome.getUser() without a null check, so a user must already be set; onCreate and
	 * onResponse ensure that before calling. Sections set visibility in both branches, so a later
	 * call can hide what an earlier call showed.
	 */
	void refreshView() {

		if (personalHome == null) {
			return;
		}
		bindUser(personalHome.getUser());
		avatarView.setImageURI(Uri.parse(UrlUtils.getFullUrl(personalHome.getUser().getAvatarThumb())));
		verifiedBadgeView.setVisibility(personalHome.getRank() == 1 ? View.VISIBLE : View.GONE);
		nameView.setText(personalHome.getUser().getName());

		// The VIP icon shows only for a non-null, non-zero level.
		if (personalHome.getUser().getVipLevel() != null && personalHome.getUser().getVipLevel() != 0) {
			vipIconView.setVisibility(View.VISIBLE);
			vipIconView.setImageResource(2131166401);
		} else {
			vipIconView.setVisibility(View.GONE);
		}

		// Gender 0 puts the age in layout A and any other value puts it in layout B; exactly one
		// of the two stays visible.
		if (personalHome.getUser().getGender() == 0) {
			countLayoutB.setVisibility(View.GONE);
			countLayoutA.setVisibility(View.VISIBLE);
			countViewA.setText("" + personalHome.getUser().getAge());
		} else {
			countLayoutB.setVisibility(View.VISIBLE);
			countLayoutA.setVisibility(View.GONE);
			countViewB.setText("" + personalHome.getUser().getAge());
		}
		// tagIndex is used as a position in MyApplication.tagArrayB; null or 0 hides the tag and
		// clears its text.
		if (personalHome.getUser().getTagIndex() != null && personalHome.getUser().getTagIndex() != 0) {
			ageLayout.setVisibility(View.VISIBLE);
			ageLayout.setBackgroundResource(2131166457);

			ageView.setText((MyApplication.tagArrayB)[personalHome.getUser().getTagIndex()]);
		} else {
			ageLayout.setVisibility(View.GONE);
			ageView.setText("");
		}

		if (!TextUtils.isEmpty(personalHome.getUser().getBirthday())) {
			zodiacView.setText(zodiacOf(personalHome.getUser().getBirthday()));
		} else {
			zodiacView.setText("");
		}

		// 个人简介
		if (!TextUtils.isEmpty(personalHome.getUser().getIntro())) {
			introView.setText(personalHome.getUser().getIntro());
		}

		// 关注人数
		followingCountView.setText("" + personalHome.getUser().getFollowingCount());

		// 粉丝数量
		fansCountView.setText("" + personalHome.getUser().getFansCount());

		// 有礼数
		Integer giftCount = personalHome.getVisitCount();
		giftCountView.setText(giftCount == null ? "0" : "" + giftCount);

		// 最新约会
		if (personalHome.getAppointment() != null && giftCount != null && giftCount > 0) {
			noDateLayout.setVisibility(View.GONE);
			dateNameView.setText(personalHome.getAppointment().getTitle());
			// Time types 1 to 5 add a suffix to the formatted time, or format the time into a
			// template (type 2). Type 0 uses formatDateTime instead. Any other type leaves
			// dateTimeView as it was.
			String dateString = TimeFormatter.formatTime(personalHome.getAppointment().getDateTime());
			if (personalHome.getAppointment().getTimeType() == 1) {
				dateTimeView.setText(dateString + " " + getString(2131558690));
			} else if (personalHome.getAppointment().getTimeType() == 2) {
				dateTimeView.setText(String.format(getString(2131558696), dateString));
			} else if (personalHome.getAppointment().getTimeType() == 3) {
				dateTimeView.setText(dateString + " " + getString(2131558695));
			} else if (personalHome.getAppointment().getTimeType() == 4) {
				dateTimeView.setText(dateString + " " + getString(2131558689));
			} else if (personalHome.getAppointment().getTimeType() == 5) {
				dateTimeView.setText(dateString + " " + getString(2131558692));
			} else if (personalHome.getAppointment().getTimeType() == 0) {
				dateTimeView.setText(TimeFormatter.formatDateTime(personalHome.getAppointment().getDateTime()));

			}

			dateDescView.setText(personalHome.getAppointment().getDescription());
			dateLocationView.setText(personalHome.getAppointment().getLocation());
			// Status 0, 1 and 2 set a label; any other value keeps the previous text.
			int dateType = personalHome.getAppointment().getStatus();
			switch (dateType) {
			case 0:
				dateStatusView.setText(2131559877);
				break;

			case 1:
				dateStatusView.setText(2131559887);
				break;

			case 2:
				dateStatusView.setText(2131559866);
				break;

			default:
				break;
			}
			// Caps the title width at the screen width minus 180dp. For example, a 1080 px width
			// at density 2.75 gives 1080 − 495 = 585 px.
			ScreenInfo screenInfo = MyApplication.screenInfo;
			dateNameView
					.setMaxWidth(screenInfo.width - dpToPx(getContext(), 180));
		} else {
			noDateLayout.setVisibility(View.VISIBLE);
		}

		// A null or zero level shows the empty gift state. Otherwise the level becomes the gift
		// count and up to three images come from getTags. In both branches the entry is hidden
		// while the config is disabled.
		if (personalHome.getLevel() == null || personalHome.getLevel() == 0) {
			giftEntryLayout.setVisibility(MyApplication.isConfigDisabled() ? View.GONE : View.VISIBLE);
			giftsEmptyLayout.setVisibility(MyApplication.isConfigDisabled() ? View.GONE : View.VISIBLE);
		} else {
			giftEntryLayout.setVisibility(MyApplication.isConfigDisabled() ? View.GONE : View.VISIBLE);
			giftsEmptyLayout.setVisibility(View.GONE);
			giftsCountView.setText("" + personalHome.getLevel());

			// 设置图片
			giftImageView0.setVisibility(View.GONE);

			giftImageView1.setVisibility(View.GONE);

			giftImageView2.setVisibility(View.GONE);
			// Indexes 0 to 2 fill the three slots and the switch ignores later entries. Each
			// image's cache key is its URL plus its index, for example "u0".
			for (int i = 0; i < personalHome.getTags().length; i++) {
				switch (i) {
				case 0:
					giftImageView0.setVisibility(View.VISIBLE);
					new ImageLoader3(personalHome.getTags()[0], personalHome.getTags()[0] + i, 1000)
							.load(giftImageView0, 200);
					break;
				case 1:
					giftImageView1.setVisibility(View.VISIBLE);
					new ImageLoader3(personalHome.getTags()[1], personalHome.getTags()[1] + i, 1000)
							.load(giftImageView1, 200);
					break;
				case 2:
					giftImageView2.setVisibility(View.VISIBLE);
					new ImageLoader3(personalHome.getTags()[2], personalHome.getTags()[2] + i, 1000)
							.load(giftImageView2, 200);
					break;

				}
			}
		}

		// 心情
		if (personalHome.getLatestDynamic() == null) {
			dynamicEntryLayout.setVisibility(View.GONE);
		} else {
			dynamicEntryLayout.setVisibility(View.VISIBLE);
			// 情景图
			if (personalHome.getLatestDynamic().getSituationImage() != null) {
				new ImageLoader3(personalHome.getLatestDynamic().getSituationImage(),
						personalHome.getLatestDynamic().getSituationImage() + "situation", 1000).load(situationImageView, 450);
			}
			// 情景文字
			if (personalHome.getLatestDynamic().getContent() != null) {
				situationTextView.setText(personalHome.getLatestDynamic().getSituationText().replace("@REPLACE_CONTENT@",
						personalHome.getLatestDynamic().getContent()));
			} else {
				situationTextView.setText(personalHome.getLatestDynamic().getSituationText());
			}

			// 日期
			situationDateView.setText(personalHome.getLatestDynamic().getDate());

		}

	
		// 想要去哪
		if (personalHome.getTheme() != null) {
			dynamicLayout.setVisibility(View.GONE);
			dynamicTitleView.setText(personalHome.getTheme().getTitle());
			dynamicSubtitleView.setText(personalHome.getTheme().getSubtitle());
			new ImageLoader3(personalHome.getTheme().getImageUrl(), 200).load(dateImageView, 450);
		} else {
			dynamicLayout.setVisibility(View.GONE);
		}

		/* 个性签名 */
		if (personalHome.getUser() != null && !TextUtils.isEmpty(personalHome.getUser().getHobby())) {
			signatureView.setText(getString(2131559868) + personalHome.getUser().getHobby());
		} else {
			signatureView.setText("");

		}
		// Badges are reset to hidden and every slot to the placeholder before loading, so slots
		// past the number of pics keep the placeholder.
		picPrivateBadge0.setVisibility(View.GONE);
		picPrivateBadge1.setVisibility(View.GONE);
		picPrivateBadge2.setVisibility(View.GONE);
		picView0.setImageResource(2131166516);
		picView1.setImageResource(2131166516);
		picView2.setImageResource(2131166516);

		/* 照片 */
		if (personalHome.getPics() != null && personalHome.getPics().size() > 0) {
			noPicsLayout.setVisibility(View.GONE);
			picView0.setVisibility(View.VISIBLE);
			picView1.setVisibility(View.VISIBLE);
			picView2.setVisibility(View.VISIBLE);
			for (int i = 0; i < personalHome.getPics().size(); i++) {
				switch (i) {
				case 0:
					new ImageLoader3(personalHome.getPics().get(0).getUrl(), personalHome.getPics().get(i).getUrl() + "0")
							.display(picView0, 2131166516, 200);
					if (personalHome.getPics().get(0).getType() == 1) {
						picPrivateBadge0.setVisibility(View.VISIBLE);
					}
					break;
				case 1:
					new ImageLoader3(personalHome.getPics().get(1).getUrl(), personalHome.getPics().get(i).getUrl() + "1")
							.display(picView1, 2131166516, 200);
					if (personalHome.getPics().get(1).getType() == 1) {
						picPrivateBadge1.setVisibility(View.VISIBLE);
					}
					break;
				case 2:
					new ImageLoader3(personalHome.getPics().get(2).getUrl(), personalHome.getPics().get(i).getUrl() + "2")
							.display(picView2, 2131166516, 200);
					if (personalHome.getPics().get(2).getType() == 1) {
						picPrivateBadge2.setVisibility(View.VISIBLE);
					}
					break;
				}
			}
		} else {
			noPicsLayout.setVisibility(View.VISIBLE);
			picView0.setVisibility(View.GONE);
			picView1.setVisibility(View.GONE);
			picView2.setVisibility(View.GONE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results change anything.
		if (resultCode != RESULT_OK)
			return;

		// 视频和照片
		if (requestCode == 1) {
			List<PicInfo> videoPhotoList = new ArrayList<PicInfo>();
			String[] videos = null;
			String[] pictures = null;

			try {
				videos = data.getExtras().getStringArray("videos");
				pictures = data.getExtras().getStringArray("pics");
			} catch (Exception e) {
			}
			if (videos != null && videos.length > 0) {
				for (int i = 0; i < videos.length; i++) {
					PicInfo item = new PicInfo();
					item.setType(1);
					item.setUrl(videos[i]);
					videoPhotoList.add(item);
				}
			}

			if (pictures != null && pictures.length > 0) {
				for (int i = 0; i < pictures.length; i++) {
					PicInfo item = new PicInfo();
					item.setType(0);
					item.setUrl(pictures[i]);
					// The size check comes before the add, so the loop stops once three entries
					// exist.
					if (videoPhotoList.size() >= 3) {
						break;
					}
					videoPhotoList.add(item);
				}

			}

			personalHome.setPics(videoPhotoList);
			refreshView();
		}
		// 礼物
		else if (requestCode == 2) {
			String[] gifts = data.getExtras().getStringArray("gifts");
			int giftsNo = data.getExtras().getInt("giftsNo");
			if (gifts != null && personalHome != null) {
				personalHome.setTags(gifts);
				personalHome.setLevel(giftsNo);
				refreshView();
			}
		}
	}

	/**
	 * Dispatches on the clicked view's id. Screens started for a result use code 1 (photos) or 2
	 * (gifts), which onActivityResult handles.
	 */
	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
		case R.id.backLayout:
			finish();
			break;

		// 视频和照片
		case R.id.videoPhotoLayout:
			// Writes the current user id under "videoAndPhoto_userId" before starting the photo
			// screen.
			PreferenceStore.putLong("videoAndPhoto_userId", MyApplication.getUserIdValue());
			startActivityForResult(new Intent(this, VideoAndPhotoActivity.class), 1);
			break;

		// 约会
		case R.id.DateLayout:
			// Uses the same visit count as refreshView's appointment check: above zero stores the
			// user id and opens the publish screen; otherwise it opens the create screen. Nothing
			// happens while personalHome is null.
			if (personalHome != null) {
				if (personalHome.getVisitCount() != null && personalHome.getVisitCount() > 0) {
					PreferenceStore.putLong("PublishDate_userid", MyApplication.getUserIdValue());
					openActivity(PublishDateActivity.class);
				} else {
					openActivity(CreateDateActivity.class);
				}
			}
			break;

		// 礼物
		case R.id.giftEntryLayout:
			// While the config is disabled, a toast is shown instead of opening the gift screen.
			if (MyApplication.isConfigDisabled()) {
				showToast(getString(2131559811));
			} else {
				PreferenceStore.putLong("gift_userId", MyApplication.getUserIdValue());
				i = new Intent(this, TchatGiftActivity.class);
				startActivityForResult(i, 2);
			}
			break;
		// 头像
		case R.id.avatarView:
			// Logs an analytics event, then opens the image viewer with the full avatar and
			// thumbnail URIs. The text mark is added only when rank is 1, which onResponse takes
			// from headimg_audit.
			MobclickAgent.onEvent(getContext(), "yonghu_zhuye_touxiang_01");
			i = new Intent(getContext(), ImageDetailActivity.class);
			i.putExtra("photoUri", Uri.parse(UrlUtils.getFullUrl(personalHome.getUser().getAvatar())));
			i.putExtra("thumbUri", Uri.parse(UrlUtils.getFullUrl(personalHome.getUser().getAvatarThumb())));
			i.putExtra("textMark", personalHome.getRank() == 1 ? getString(2131559884) : null);
			startActivity(i);
			break;
		// 想要去哪
		case R.id.DynamicLayout:
			openActivity(WantGoActivity.class);
			break;
		// 心情
		case R.id.dynamicEntryLayout:
			// This key is written from currentUser.getUserId(), while the other keys use
			// MyApplication.getUserIdValue().
			PreferenceStore.putLong("DynamicMyself_userid", MyApplication.currentUser.getUserId());

			openActivity(TchatDynamicMyselfActivity.class);
			break;
		// 个人编辑
		case R.id.editButton:
			openActivity(PersonalDetailsEditorActivity.class);
			break;
		}
	}

	/* 加载页面 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Resets the app-wide previousUser and goodsList. With no current user it starts
		// MeHomeActivity through IntentUtils and finishes this instance before touching any view.
		// The order matters: the user is put into personalHome, then initView fills the fields,
		// and only then can bindClickListeners and refreshView use them.
		super.onCreate(savedInstanceState);
		setContentView(2131362233);
		MyApplication.previousUser = null;
		MyApplication.goodsList = new Vector<>();
		if (MyApplication.currentUser == null) {
			IntentUtils.startActivity(getContext(), MeHomeActivity.class);
			finish();
			return;
		}

		mHandler = new MessageHandler();
		personalHome.setUser(MyApplication.currentUser);

		initView();

		bindClickListeners();

		refreshView();

		// 显示用户ID
		userIdView.setText("" + MyApplication.getUserIdValue());

		// The loading indicator stays up until onResponse dismisses it for request 111.
		showLoading(null);

		// 请求服务器
		ApiRequest.getOthersHome(MyApplication.getUserIdValue()).send(getContext(), 111,
				"me_home_" + MyApplication.getUserIdValue());

	}

	@Override
	protected void onRestart() {
		// Takes MyApplication.currentUser again, so any change to it made while this screen was
		// stopped shows on return.
		super.onRestart();

		if (personalHome != null) {
			personalHome.setUser(MyApplication.currentUser);
		}

		refreshView();
	}

	@Override
	public void onResponse(ApiResponse apiResponse, int requestCode) {
		// Handles only code 111. A "ret" of 0 means success; anything else shows the reply's "msg"
		// as a toast.
		if (requestCode == 111) {
			dismissLoading();

			if (apiResponse.getJson().optInt("ret") == 0) {
				JSONObject json = apiResponse.getJson();
				personalHome = ResponseParser.parsePersonalHome(json);
				// 用服务器数据来更新MyApplication和SharedPreferences里保存的用户数据
				if (personalHome != null && personalHome.getUser() != null) {
					// Copies token, account, password, IM token, expiry and login type from the
					// cached user onto the parsed one. This happens before the parsed user
					// replaces MyApplication.currentUser and is saved, so these session values
					// come from the cached user and not from the reply.
					personalHome.getUser().setToken(MyApplication.currentUser.getToken());
					personalHome.getUser().setAccount(MyApplication.currentUser.getAccount());
					personalHome.getUser().setPassword(MyApplication.currentUser.getPassword());
					personalHome.getUser().setImToken(MyApplication.currentUser.getImToken());
					personalHome.getUser().setExpireTime(MyApplication.currentUser.getExpireTime());
					personalHome.getUser().setLoginType(MyApplication.currentUser.getLoginType());

					Logger.debug("xxx","到期时间        "+ MyApplication.currentUser.getExpireTime());
					MyApplication.currentUser = personalHome.getUser();
					MyApplication.saveUserData();
					JSONObject userJson = json.optJSONObject("user");
					// Audit flags are read from the raw "user" object: headimg_audit sets rank,
					// which drives the avatar badge, and personaldata_audit sets count, which
					// drives the detail audit hint.
					if (userJson != null) {
						personalHome.setRank(userJson.optInt("headimg_audit"));
						personalHome.setCount(userJson.optInt("personaldata_audit"));
					}
				}
				// This runs even when parsing gave null; refreshView then returns without drawing.
				refreshView();
			} else {
				showToast(apiResponse.getJson().optString("msg"));
			}

		}
	}

}
