/*
 * Binds a list of AppointmentMessage records to ListView rows of three kinds, chosen by each
 * record's location string: an appointment card, a paged strip of date themes, or an ad. The first
 * time getView needs a row of a kind, it inflates the layout and stores a matching holder on the
 * view's tag. On a recycled view it reads that holder back. It then rebinds every field, because a
 * recycled row still carries the previous record's state. Taps and long presses become listeners,
 * and several paths post to the Handler given to the constructor. setMessages swaps the backing
 * list and refreshes the list view.
 */
package com.quavirel.tchat.module.date.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Ad;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.module.date.activity.DateThemeDetailActivity;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.TimeFormatter;
import com.quavirel.tchat.utils.UrlUtils;
import core.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/*
 * 约会列表的适配器
 */
public class DateListAdapter extends BaseAdapter {
	/* 上下文 */
	Context context;
	/* 存储的数据 */
	private List<AppointmentMessage> messages;
	/* Inflater */
	private LayoutInflater inflater;

	/**
	 * Package-visible Handler that is passed to each ThemePagerAdapter and posted to directly from
	 * getView.
	 */
	Handler handler;

	/* 屏幕宽度 */
	private int screenWidth;
	/* Item原有宽度 */
	private int itemWidth;
	/* 新的缩进后宽度 */
	private int indentWidth;
	/* 名字宽度 */
	private float nameWidth;
	/* 分割开为第二行起始的index */
	private int breakIndex;
	/**
	 * nameWidth, breakIndex, itemHeight and avatarUrl are scratch values overwritten on every
	 * message-row bind; they carry nothing from one row to the next.
	 */
	private int itemHeight;
	private String avatarUrl;
	/* 约会 */
	private final int typeMessage = 0;
	/* 活动运营内容 */
	private final int typeTheme = 1;
	/* 广告 */
	private final int typeAd = 2;
	/* 未知 */
	private final int typeUnknown = 3;

	/**
	 * 构造函数
	 */
	public DateListAdapter(Context context, List<AppointmentMessage> messages, Handler handler) {
		// Keeps the caller's list itself rather than a copy, and replaces null with an empty list
		// so getCount and getItem never meet a null list. screenWidth is read once here, while
		// getView reads the other screen metrics fresh on each bind.
		this.handler = handler;
		this.messages = (messages == null) ? new ArrayList<AppointmentMessage>() : messages;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.screenWidth = MyApplication.screenInfo.width;
		this.itemWidth = MyApplication.screenInfo.height * (MyApplication.screenInfo.dpToPx(90) / 288);
		this.indentWidth = screenWidth * 0;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * The row id is just the position, so ids shift when items are inserted or removed.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 得到类型
	 */
	@Override
	public int getItemViewType(int position) {
		// Location "400" marks a theme strip and "444" an ad; every other value gives a message
		// row, including null, because equals is called on the literal. typeUnknown is never
		// returned.
		if ("400".equals(messages.get(position).getLocation())) {
			return typeTheme;
		} else if ("444".equals(messages.get(position).getLocation())) {
			return typeAd;
		}
		return typeMessage;
	}

	/**
	 * Must exceed every value getItemViewType returns (0 to 2 here). That way the ListView keeps a
	 * separate recycle pool per kind, and a convertView always carries the holder type its tag
	 * cast expects.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		MessageViewHolder messageViewHolder = null;
		ThemeListHolder themeListHolder = null;
		AdItemHolder adItemHolder = null;
		AppointmentMessage appointmentMessage;
		int type;

		type = getItemViewType(position);
		// A fresh row: inflate the layout for this kind, look up its child views once, and store
		// them in a holder on the view's tag so later binds skip findViewById.
		if (convertView == null) {
			switch (type) {
			// 约会消息
			case 0:
				// Inflated without a parent, so the root's XML layout params are dropped and the
				// ListView supplies default ones. The ad row below passes the parent with attach
				// set to false, which keeps them.
				view = (View) inflater.inflate(R.layout.chat_message_item, null);
				messageViewHolder = new MessageViewHolder();
				messageViewHolder.themeClickLayout = (LinearLayout) view.findViewById(R.id.chat_message_item_reward_package);
				messageViewHolder.cityText = (TextView) view.findViewById(R.id.chat_message_item_theme);
				messageViewHolder.badgeLayout = (LinearLayout) view.findViewById(R.id.chat_message_item_badge_layout);
				messageViewHolder.avatarView = (SimpleDraweeView) view.findViewById(R.id.chat_message_item_avatar);
				messageViewHolder.nameText = (TextView) view.findViewById(R.id.chat_message_item_name);
				messageViewHolder.flagText = (TextView) view.findViewById(R.id.chat_message_item_flag);
				messageViewHolder.firstLineText = (TextView) view.findViewById(R.id.chat_message_item_first_line);
				messageViewHolder.contentText = (TextView) view.findViewById(R.id.chat_message_item_msg);
				messageViewHolder.timeText = (TextView) view.findViewById(R.id.chat_message_item_time);
				messageViewHolder.tagText = (TextView) view.findViewById(R.id.chat_message_item_tag);
				messageViewHolder.titleText = (TextView) view.findViewById(R.id.chat_message_item_theme_title);
				messageViewHolder.priceText = (TextView) view.findViewById(R.id.chat_message_item_discount);
				messageViewHolder.countText = (TextView) view.findViewById(R.id.chat_message_item_count);
				messageViewHolder.genderIcon = (ImageView) view.findViewById(R.id.chat_message_item_gender_icon);
				messageViewHolder.ageText = (TextView) view.findViewById(R.id.chat_message_item_age);
				messageViewHolder.verifiedIcon = (ImageView) view.findViewById(R.id.chat_message_item_verifile_photo_icon);
				messageViewHolder.distanceText = (TextView) view.findViewById(R.id.chat_message_item_distance);
				messageViewHolder.onlineIcon = (ImageView) view.findViewById(R.id.chat_message_item_is_online);
				messageViewHolder.messageCountText = (TextView) view.findViewById(R.id.chat_message_item_message_count);
				messageViewHolder.viewCountText = (TextView) view.findViewById(R.id.chat_message_item_view_count);
				messageViewHolder.ratingBarSelf = (RatingBar) view.findViewById(R.id.chat_message_item_ratingBar);
				messageViewHolder.ratingBarPartner = (RatingBar) view.findViewById(R.id.chat_message_item_account_ratingBar);
				messageViewHolder.genderLayout = (LinearLayout) view.findViewById(R.id.chat_message_item_gender);
				messageViewHolder.rewardLayout = (LinearLayout) view.findViewById(R.id.chat_message_item_reward);
				messageViewHolder.verifiedLayout = (LinearLayout) view.findViewById(R.id.chat_message_item_verifile_photo_layout);
				messageViewHolder.photoContainer = (RelativeLayout) view.findViewById(R.id.dating_information_photo_container);
				messageViewHolder.photoView = (SimpleDraweeView) view.findViewById(R.id.dating_information_photo);
				messageViewHolder.extraText = (TextView) view.findViewById(R.id.chat_message_item_extra_msg);
				messageViewHolder.extraLayout = (LinearLayout) view.findViewById(R.id.chat_message_item_extra_layout);
				messageViewHolder.heightLayout = (RelativeLayout) view.findViewById(R.id.chat_message_item_height_item);
				messageViewHolder.backgroundLayout = (RelativeLayout) view.findViewById(R.id.card);
				messageViewHolder.secondLineText = (TextView) view.findViewById(R.id.chat_message_item_first_city);
				messageViewHolder.rankIcon = (ImageView) view.findViewById(R.id.chat_message_item_verifile_photo_icon_rank);
				messageViewHolder.secondLineLayout = (LinearLayout) view.findViewById(R.id.chat_message_item_second_line);
				messageViewHolder.statusLayout = (LinearLayout) view.findViewById(R.id.rl_my_date_status);
				messageViewHolder.statusText = (TextView) view.findViewById(R.id.tv_my_date_status);
				messageViewHolder.vipIcon = (ImageView) view.findViewById(R.id.chat_message_item_vip_icon);
				RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
				view.setTag(messageViewHolder);
				break;
			// 活动运营内容
			case 1:
				view = (View) inflater.inflate(R.layout.chat_theme_list_item, null);
				themeListHolder = new ThemeListHolder();
				themeListHolder.themeContainer = (RelativeLayout) view.findViewById(R.id.rl_date_list_theme);
				themeListHolder.themePager = (ViewPager) view.findViewById(R.id.date_list_theme_pager);
				themeListHolder.indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_date_list_theme_indicators);
				view.setTag(themeListHolder);
				break;
			// 广告
			case 2:
				view = (View) inflater.inflate(R.layout.chat_ad_list_item, parent, false);
				adItemHolder = new AdItemHolder();
				adItemHolder.adImage = (SimpleDraweeView) view.findViewById(R.id.ad_list_item_image);
				adItemHolder.adTitle = (TextView) view.findViewById(R.id.ad_list_item_title);
				adItemHolder.adSubtitle = (TextView) view.findViewById(R.id.ad_list_item_subtitle);
				view.setTag(adItemHolder);
				break;
			case 3:
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case typeMessage:
				// A recycled row: the ListView only hands back a view of the same kind, so this
				// tag cast matches the holder created for that kind.
				messageViewHolder = (MessageViewHolder) convertView.getTag();

				break;
			case typeTheme:
				themeListHolder = (ThemeListHolder) convertView.getTag();
				break;
			case typeAd:
				adItemHolder = (AdItemHolder) convertView.getTag();
				break;
			case typeUnknown:
				break;
			default:
				break;
			}
			view = convertView;
		}
		// From here each branch rebinds the row in full, since a recycled view still shows
		// whatever the previous record set on it.
		appointmentMessage = messages.get(position);
		switch (type) {
		case typeMessage:
			// Listeners are created on every bind so they capture this row's record and position
			// rather than a stale one left on the recycled view.
			view.setOnClickListener(new AppointmentClickListener2(this, appointmentMessage));
			// The status badge is shown first and hidden again only when getMinAge is not 1 and
			// getUserAge is null; getMinAge equal to 1 wins over any getUserAge value. A
			// getUserAge outside 0 to 6 keeps the badge visible, with the text and background left
			// from the previous bind.
			messageViewHolder.statusLayout.setVisibility(View.VISIBLE);
			if (appointmentMessage.getMinAge() != null && appointmentMessage.getMinAge() == 1) {
				messageViewHolder.statusText.setText(context.getString(R.string.select_gender));
				messageViewHolder.statusLayout.setBackgroundResource(R.drawable.chat_message_item_his_date_status);
			} else if (appointmentMessage.getUserAge() != null) {
				switch (appointmentMessage.getUserAge()) {
				case 0:
					messageViewHolder.statusText.setText(context.getString(R.string.cancel_date));
					messageViewHolder.statusLayout.setBackgroundResource(R.drawable.chat_message_item_my_date_status);
					break;
				case 1:
					messageViewHolder.statusText.setText(context.getString(R.string.already_accept));
					messageViewHolder.statusLayout.setBackgroundResource(R.drawable.chat_message_item_his_date_status);
					break;
				case 2:
					messageViewHolder.statusText.setText(context.getString(R.string.pending));
					messageViewHolder.statusLayout.setBackgroundResource(R.drawable.chat_message_item_his_date_status);
					break;
				case 3:
					messageViewHolder.statusText.setText(context.getString(R.string.reject_date));
					messageViewHolder.statusLayout.setBackgroundResource(R.drawable.chat_message_item_his_date_status);
					break;
				case 5:
				case 6:
				case 4:
					messageViewHolder.statusText.setText(context.getString(R.string.cancel_date_normal));
					messageViewHolder.statusLayout.setBackgroundResource(R.drawable.chat_message_item_his_date_status);
					break;
				default:
					break;
				}
			} else {
				messageViewHolder.statusLayout.setVisibility(View.GONE);
			}
			messageViewHolder.statusLayout.setOnClickListener(new MyDateClickListener2(this, position));
			view.setOnLongClickListener(new AppointmentLongClickListener(this, position, appointmentMessage));
			// getState 1 shows the verified layout; any other value hides it.
			if (appointmentMessage.getState() == 1) {
				messageViewHolder.verifiedLayout.setVisibility(View.VISIBLE);
			} else {
				messageViewHolder.verifiedLayout.setVisibility(View.GONE);
			}
			// A non-null value from getTag is expanded by UrlUtils.getFullUrl and loaded by Fresco
			// into the photo view; null hides the whole photo container.
			String photoUrl = appointmentMessage.getTag();
			if (photoUrl != null) {
				// 使用fresco图片加载库加载图片
				messageViewHolder.photoView.setImageURI(Uri.parse(UrlUtils.getFullUrl(photoUrl)));
				messageViewHolder.photoContainer.setVisibility(View.VISIBLE);
			} else {
				messageViewHolder.photoContainer.setVisibility(View.GONE);
			}
			messageViewHolder.titleText.setText(appointmentMessage.getTheme());
			// Measured while titleText still holds the theme text, before it is replaced by the
			// location further down; the first line gets the width left beside this title.
			nameWidth = measureTextWidth(messageViewHolder.titleText, messageViewHolder.titleText.getText().toString());
			// Width budgets for the wrapped text. On a 1080 px screen where dpToPx(174) is 522 and
			// dpToPx(166) is 498, a 200 px title gives firstWidth 1080 - 200 - 522 = 358 px and
			// secondWidth 1080 - 498 = 582 px.
			int firstWidth = (int) (screenWidth - nameWidth - MyApplication.screenInfo.dpToPx(174));
			int secondWidth = screenWidth - MyApplication.screenInfo.dpToPx(166);
			itemHeight = MyApplication.screenInfo.dpToPx(164);
			// Sets the row height to 164 dp through heightLayout's existing layout params; the
			// value takes effect at the next layout pass.
			messageViewHolder.heightLayout.getLayoutParams().height = itemHeight;
			String message = appointmentMessage.getContent();
			// The wrapped text is the theme, then a tab, then the content; with empty content it
			// is the theme alone.
			String firstLine = appointmentMessage.getTheme();
			if (!TextUtils.isEmpty(message)) {
				firstLine += "\t" + message;
			}
			Paint firstLinePaint = messageViewHolder.firstLineText.getPaint();
			// breakText counts how many leading characters fit in firstWidth px with this
			// TextView's paint. The text is cut at that count, and the remainder is then measured
			// against secondWidth.
			int subIndex = firstLinePaint.breakText(firstLine, true, firstWidth, null);
			String fullLine = firstLine;
			firstLine = fullLine.substring(0, subIndex);
			String secondLine = fullLine.substring(subIndex, fullLine.length());
			int subIndex1 = firstLinePaint.breakText(secondLine, true, secondWidth, null);
			breakIndex = subIndex1;

			// breakIndex can never exceed the remainder's length, so the two branches cover every
			// case. If the whole remainder fits in secondWidth, it goes to contentText and the
			// extra line is hidden. Otherwise it is split again, and what does not fit goes to
			// secondLineText.
			if (breakIndex == secondLine.length()) {
				messageViewHolder.secondLineLayout.setVisibility(View.GONE);
				secondLine = secondLine.substring(0, subIndex1);
				messageViewHolder.contentText.setMaxWidth(secondWidth);
				messageViewHolder.firstLineText.setMaxWidth(firstWidth);
				messageViewHolder.firstLineText.setText(firstLine);
				messageViewHolder.contentText.setText(secondLine);
			} else if (breakIndex < secondLine.length()) {
				messageViewHolder.secondLineLayout.setVisibility(View.VISIBLE);
				// The remainder is broken again at indentWidth + secondWidth; secondLineText
				// receives everything left after that point, held only by its max width.
				subIndex1 = firstLinePaint.breakText(secondLine, true, indentWidth + secondWidth, null);
				breakIndex = subIndex1;
				String firstLineSecond = secondLine.substring(0, subIndex1);
				String secondLineSecond = secondLine.substring(subIndex1, secondLine.length());
				messageViewHolder.contentText.setMaxWidth(indentWidth + secondWidth);
				messageViewHolder.firstLineText.setMaxWidth(firstWidth);
				messageViewHolder.secondLineText.setMaxWidth(secondWidth + indentWidth);
				messageViewHolder.firstLineText.setText(firstLine);
				messageViewHolder.contentText.setText(firstLineSecond);
				messageViewHolder.secondLineText.setText(secondLineSecond);
			}

			// getPartner must be non-null for message rows, because it is dereferenced here and
			// below without a check.
			messageViewHolder.nameText.setText(appointmentMessage.getPartner().getName());
			messageViewHolder.flagText.setVisibility(appointmentMessage.getFlag() == 1 ? View.VISIBLE : View.GONE);
			int age1 = appointmentMessage.getPartner().getAge();
			messageViewHolder.ageText.setText(String.valueOf(age1));
			// The gender is unboxed for the comparison, so null throws NullPointerException; 0
			// selects the male styling and any other value the female styling.
			Integer p = appointmentMessage.getPartner().getGender();
			if (p == 0) {
				messageViewHolder.genderLayout.setBackgroundResource(R.drawable.chat_message_item_gender_l);
				messageViewHolder.genderIcon.setImageResource(R.drawable.ic_male_sign);
			} else {
				messageViewHolder.genderLayout.setBackgroundResource(R.drawable.chat_message_item_gender);
				messageViewHolder.genderIcon.setImageResource(R.drawable.ic_female_sign);
			}
			// A partner with at least one photo shows the photo icon; zero hides it.
			if (appointmentMessage.getPartner().getPhotoCount() > 0) {
				messageViewHolder.verifiedIcon.setVisibility(View.VISIBLE);
				messageViewHolder.verifiedIcon.setBackgroundResource(R.drawable.chat_message_theme_photo);
			} else {
				messageViewHolder.verifiedIcon.setVisibility(View.GONE);
			}
			if (appointmentMessage.getPartner().getCityIndex() != null) {
				// getCityIndex indexes MyApplication.tagArrayB directly, so it must lie within
				// that array's bounds; a null index hides the city text.
				String city = MyApplication.tagArrayB[appointmentMessage.getPartner().getCityIndex()];
				messageViewHolder.cityText.setText(city);
				messageViewHolder.cityText.setVisibility(View.VISIBLE);
			} else {
				messageViewHolder.cityText.setVisibility(View.GONE);
			}
			// getCount picks how the formatted time is shown. Values 1 to 5 append a status string
			// or are formatted into one, and 0 shows the full date and time instead. Any other
			// value leaves the previous row's time text.
			String time = TimeFormatter.formatTime(appointmentMessage.getDateTime());
			if (appointmentMessage.getCount() == 1) {
				messageViewHolder.timeText.setText(time + " " + context.getString(R.string.date_status_wait));
			} else if (appointmentMessage.getCount() == 2) {
				String timestatus = String.format(context.getString(R.string.date_status_unwait),time);
				messageViewHolder.timeText.setText(timestatus);
			} else if (appointmentMessage.getCount() == 3) {
				messageViewHolder.timeText.setText(time + " " + context.getString(R.string.date_are_friends));
			} else if (appointmentMessage.getCount() == 4) {
				messageViewHolder.timeText.setText(time + " " + context.getString(R.string.date_still_enjoy));
			} else if (appointmentMessage.getCount() == 5) {
				messageViewHolder.timeText.setText(time + " " + context.getString(R.string.date_was_fine));
			} else if (appointmentMessage.getCount() == 0) {
				messageViewHolder.timeText.setText(TimeFormatter.formatDateTime(appointmentMessage.getDateTime()));
			}
			// A non-zero timestamp is used as a theme id: the tag is highlighted, and tapping the
			// theme area opens the theme detail. Zero resets the style and removes the listener,
			// which a recycled row may still carry.
			if(appointmentMessage.getTimestamp()!=0){
				messageViewHolder.tagText.setBackgroundResource(R.drawable.chat_message_item_tag_jd);
				messageViewHolder.tagText.setTextColor(Color.parseColor("#ffffff"));
				ThemeDetailClickListener clickListener = new ThemeDetailClickListener(appointmentMessage.getTimestamp());
				messageViewHolder.themeClickLayout.setOnClickListener(clickListener);
			}else {
				messageViewHolder.tagText.setBackgroundResource(0);
				messageViewHolder.tagText.setTextColor(Color.parseColor("#a7a6a8"));
				messageViewHolder.themeClickLayout.setOnClickListener(null);
			}
			messageViewHolder.tagText.setText(appointmentMessage.getAddress());
			messageViewHolder.titleText.setText(appointmentMessage.getLocation());
			// getDiscount is unboxed by the comparison, so it must not be null. Zero hides the
			// reward layout and restores the normal colors. Any other value is shown through its
			// longValue on the red background, which both branches set to undo recycled state.
			if (appointmentMessage.getDiscount()==0) {
				messageViewHolder.rewardLayout.setVisibility(View.GONE);
				messageViewHolder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.chat_message_item_background));
				messageViewHolder.badgeLayout.setBackgroundResource(R.drawable.chat_message_item_badge_layout);
			} else {
				String discountStr = String.format(context.getResources().getString(R.string.chat_message_item_discount), appointmentMessage.getDiscount().longValue()+"");
				messageViewHolder.priceText.setText(discountStr);
				messageViewHolder.rewardLayout.setVisibility(View.VISIBLE);
				messageViewHolder.backgroundLayout.setBackgroundColor(context.getResources().getColor(R.color.chat_message_item_background_red));
				messageViewHolder.badgeLayout.setBackgroundResource(R.drawable.chat_message_item_badge_layout_reward);
			}
			// The distance is divided by 1000 before UrlUtils.formatAmount, so a value of 2500 is
			// passed in as 2.5; a null distance passes 0.0 to the format string instead.
			Double dd = appointmentMessage.getPartner().getDistance();
			String disString = String.format(context.getResources().getString(R.string.chat_message_distance),
					dd != null && dd != Double.NaN ? UrlUtils.formatAmount(dd / 1000) : Double.valueOf(0.0));
			messageViewHolder.distanceText.setText(disString);
			// Only VIP level 5 shows the VIP icon; every other level hides it.
			if (appointmentMessage.getPartner().getVipLevel() == 5) {
				messageViewHolder.vipIcon.setVisibility(View.VISIBLE);
			} else {
				messageViewHolder.vipIcon.setVisibility(View.GONE);
			}
			// 消息数量
			messageViewHolder.messageCountText.setText(appointmentMessage.getGender()+"");
			// Counts above 10 are capped in the text: 11 shows "10+", while 10 shows "10".
			if (appointmentMessage.getViewCount() > 10) {
				messageViewHolder.countText.setText("10+");
			} else {
				messageViewHolder.countText.setText(appointmentMessage.getViewCount() + "");
			}
			// 看数量
			messageViewHolder.viewCountText.setText(appointmentMessage.getAge()+"");
			// Rebuilt on each bind as the full URL of the partner's avatar path and loaded by
			// Fresco.
			avatarUrl = UrlUtils.getFullUrl(appointmentMessage.getPartner().getAvatar());
			// 使用fresco图片加载库加载图片
			messageViewHolder.avatarView.setImageURI(Uri.parse(avatarUrl));
			messageViewHolder.avatarView.setOnClickListener(new AppointmentClickListener3(this, appointmentMessage));
			// While the stored first-launch flag is true, or absent since it defaults to true,
			// binding row 0 posts message 1 to the handler. This repeats on every bind of row 0
			// until the flag is stored as false.
			if (PreferenceStore.getBoolean("datelist_isFirstLaunch", true) && position == 0) {
				handler.obtainMessage(1).sendToTarget();
			}
			break;
		case typeTheme:
			List<DateThemeInfo> themeInfoList = appointmentMessage.getThemeInfos();
			// A theme row whose list is null or empty is hidden with GONE.
			if (themeInfoList != null && themeInfoList.size() > 0) {
				view.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams lp = themeListHolder.themeContainer.getLayoutParams();
				// The pager height keeps a 312:672 ratio to the screen width minus 20 dp. For
				// example, (1080 - 60) * 312 / 672 = 473 px, where the multiplication comes first
				// so the integer division does not truncate early.
				lp.height = (MyApplication.screenInfo.width - MyApplication.screenInfo.dpToPx(20)) * 312 / 672;
				// A new ThemePagerAdapter is built on each bind and the pager is reset to page 0,
				// so a recycled strip never shows the previous record's pages.
				ThemePagerAdapter themePagerAdapter = new ThemePagerAdapter(context, handler, themeInfoList);
				themeListHolder.themePager.setAdapter(themePagerAdapter);
				themeListHolder.themePager.setCurrentItem(0);
				int themeCount = themeInfoList.size();
				// Indicator dots, and the page listener that moves the highlight between them, are
				// set up only when there is more than one theme.
				if (themeCount > 1) {
					themeListHolder.indicatorLayout.setVisibility(View.VISIBLE);
					List<ImageView> indicatorList = createIndicators(themeCount, themeListHolder.indicatorLayout);
					themeListHolder.themePager.setOnPageChangeListener(new PageChangeListener(themeCount, indicatorList));
				} else {
					themeListHolder.indicatorLayout.setVisibility(View.GONE);
				}
			} else {
				view.setVisibility(View.GONE);
			}
			break;
		case typeAd:
			Ad ad = appointmentMessage.getAd();
			// A missing ad hides the row. Image, title and subtitle are set only when non-empty,
			// so an empty field keeps what the recycled row showed before.
			if (ad != null) {
				view.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(ad.getImgUrl())) {
					adItemHolder.adImage.setImageURI(Uri.parse(UrlUtils.getFullUrl(ad.getImgUrl())));
				}
				if (!TextUtils.isEmpty(ad.getAppName())) {
					adItemHolder.adTitle.setText(ad.getAppName());
				}
				if (!TextUtils.isEmpty(ad.getAppDescription())) {
					adItemHolder.adSubtitle.setText(ad.getAppDescription());
				}
				view.setOnClickListener(new AdClickListener(this, ad));
			} else {
				view.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return view;
	}

	/**
	 * Rebuilds the dot row for count pages. Existing children are removed first so a recycled
	 * strip does not keep old dots, and the first dot starts selected. Each dot is 6 dp square
	 * with 8 px side margins. The returned list is in page order, so PageChangeListener can index
	 * it by page.
	 */
	private List<ImageView> createIndicators(int count, LinearLayout view) {
		List<ImageView> indicatorList = new ArrayList<ImageView>();
		view.removeAllViews();
		int indicatorWidth = MyApplication.screenInfo.dpToPx(6);
		for (int i = 0; i < count; i++) {
			ImageView indicator = new ImageView(context);
			if (i == 0) {
				indicator.setImageResource(R.drawable.chat_message_item_date_theme_indicator_s);
			} else {
				indicator.setImageResource(R.drawable.chat_message_item_date_theme_indicator_n);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(8, 0, 8, 0);
			lp.width = indicatorWidth;
			lp.height = indicatorWidth;
			indicator.setLayoutParams(lp);
			view.addView(indicator);
			indicatorList.add(indicator);
		}
		return indicatorList;
	}

	/**
	 * Keeps the dots in step with the pager: the selected page's dot gets the selected image and
	 * every other dot the normal one. selectedIndex stays below count because the pager and the
	 * dot list are built from the same theme list size.
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {
		int count;
		List<ImageView> indicatorList;

		public PageChangeListener(int count, List<ImageView> indicatorList) {
			this.count = count;
			this.indicatorList = indicatorList;
		}

		@Override
		public void onPageScrollStateChanged(int stateCode) {
		}

		@Override
		public void onPageScrolled(int curIndex, float posOffset, int posOffsetPiexls) {
		}

		@Override
		public void onPageSelected(int selectedIndex) {
			indicatorList.get(selectedIndex).setImageResource(R.drawable.chat_message_item_date_theme_indicator_s);
			for (int i = 0; i < count; i++) {
				if (i != selectedIndex) {
					indicatorList.get(i).setImageResource(R.drawable.chat_message_item_date_theme_indicator_n);
				}
			}
		}
	}

	/**
	 * 测量字符串的长度
	 */
	public float measureTextWidth(TextView textView, String text) {
		// Uses the TextView's own paint so the width matches its current font and text size.
		TextPaint paint = textView.getPaint();
		return paint.measureText(text);
	}

	/**
	 * 消息列表 ViewHolder
	 */
	public static class MessageViewHolder {
		/**
		 * Child views of one message row, looked up once at inflation and reused on every later
		 * bind of the same view.
		 */
		public LinearLayout badgeLayout;
		public RelativeLayout backgroundLayout;
		public TextView firstLineText;
		public LinearLayout secondLineLayout;
		public TextView secondLineText;
		public ImageView rankIcon;
		public TextView cityText;
		public LinearLayout extraLayout;
		public TextView extraText;
		public RelativeLayout heightLayout;
		/**
		 * 头像
		 */
		public SimpleDraweeView avatarView;
		/**
		 * 用户名
		 */
		public TextView nameText;
		private TextView flagText;
		/**
		 * 约会主题
		 */
		public TextView contentText;
		/**
		 * 约会时间
		 */
		public TextView timeText;
		public TextView tagText;
		/**
		 * 活动标题
		 */
		public TextView titleText;
		/**
		 * 价格
		 */
		public TextView priceText;
		public TextView countText;
		/**
		 * 性别
		 */
		private ImageView genderIcon;
		/**
		 * 年龄
		 */
		private TextView ageText;
		/**
		 * 已验证图标
		 */
		private ImageView verifiedIcon;
		/**
		 * 距离
		 */
		private TextView distanceText;
		/**
		 * 在线图标
		 */
		private ImageView onlineIcon;
		/**
		 * 消息数量
		 */
		private TextView messageCountText;
		/**
		 * 查看数量
		 */
		private TextView viewCountText;
		/**
		 * 性别信息布局
		 */
		private LinearLayout genderLayout;
		/**
		 * 悬赏信息布局
		 */
		private LinearLayout rewardLayout;
		/**
		 * 已验证信息布局
		 */
		private LinearLayout verifiedLayout;
		/**
		 * 约会主题信息布局
		 */
		private LinearLayout themeClickLayout;
		/**
		 * 照片布局
		 */
		private RelativeLayout photoContainer;
		/**
		 * 照片View
		 */
		private SimpleDraweeView photoView;
		/**
		 * 我的约会状态
		 */
		private LinearLayout statusLayout;
		/**
		 * 我的约会状态
		 */
		private TextView statusText;
		private RatingBar ratingBarSelf;
		private RatingBar ratingBarPartner;
		/**
		 * vip图标
		 */
		private ImageView vipIcon;
	}

	/**
	 * 主题列表ViewHolder
	 */
	class ThemeListHolder {
		/**
		 * 主题容器
		 */
		private RelativeLayout themeContainer;
		/**
		 * 主题 ViewPager
		 */
		private ViewPager themePager;
		/**
		 * 指示器布局
		 */
		private LinearLayout indicatorLayout;
	}

	/**
	 * DateList Ad ViewHolder
	 */
	class AdItemHolder {
		/**
		 * 广告图片
		 */
		private SimpleDraweeView adImage;
		/**
		 * 广告标题
		 */
		private TextView adTitle;
		/**
		 * 广告副标题
		 */
		private TextView adSubtitle;
	}

	/**
	 * Opens DateThemeDetailActivity with the id passed as a string extra named "theme_id"; for
	 * example, id 42 is sent as "42".
	 */
	class ThemeDetailClickListener implements View.OnClickListener {
		long themeId;
		public ThemeDetailClickListener(long themeId) {
			this.themeId = 0;
			this.themeId = themeId;
		}

		@Override
		public void onClick(View v) {
			IntentUtils.startActivity(context, DateThemeDetailActivity.class, "theme_id", themeId+"");
		}
	}

	/**
	 * A null list keeps the current data but still refreshes the view; a non-null list is used
	 * directly, not copied.
	 */
	public void setMessages(List<AppointmentMessage> messages) {
		if (messages != null) {
			this.messages = messages;
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Refreshes only when the size check passes. With 3 items, position 2 passes since 3 >= 3,
	 * while position 3 does nothing. A negative position also passes the check.
	 */
	public void notifyIfItemExists(int position) {
		if (this.messages != null && this.messages.size() >= (position + 1)) {
			this.notifyDataSetChanged();
		}
	}
}
