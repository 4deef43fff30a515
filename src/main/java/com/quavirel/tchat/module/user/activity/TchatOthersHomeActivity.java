/*
 * Shows another user's profile page and drives what a viewer can do there: follow, private chat or
 * say hello, a paid voice call, agreeing to their date, blacklisting and reporting, and opening
 * the gift, album, dynamic and mall pages. onCreate reads the target user id from PreferenceStore,
 * binds the views and sends the profile request. onResponse routes each reply by its request code,
 * updates homeInfo and user, and calls refreshView to redraw. Several PersonalHome fields hold
 * page state under unrelated names, such as getHeight for the follow state and getWeight for the
 * blacklist state. Gift state passes between pages through MyApplication.previousUser and
 * goodsList, which onRestart merges back in.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.Statistics.LogSDKEvent;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.Agora;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.Greet;
import com.quavirel.tchat.bean.PersonalHome;
import com.quavirel.tchat.bean.PicInfo;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.ui.call.permission.CallPermissionChecker;
import com.quavirel.tchat.module.agoracall.activity.ChatSingleCallActivity;
import com.quavirel.tchat.module.base.activity.ImageDetailActivity;
import com.quavirel.tchat.module.date.activity.DetailTestActivitiy;
import com.quavirel.tchat.module.date.activity.PublishDateActivity;
import com.quavirel.tchat.module.date.view.AgreeDialog;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicMyselfActivity;
import com.quavirel.tchat.module.mall.activity.TchatMallActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.module.pay.view.BuyCoinDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.TimeFormatter;
import com.quavirel.tchat.utils.UrlUtils;
import com.umeng.analytics.MobclickAgent;

import lib.image.ImageLoader3;
import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.ObjectCache;
import core.util.PreferenceStore;
import lib.widget.CouponReceiveClickListener;
import frame.analytics.EventTracker;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 他人详情页面
 */
public class TchatOthersHomeActivity extends BaseActivity implements View.OnClickListener {
  /**
   * The profile owner's id, read from PreferenceStore in onCreate. It is null if nothing was
   * stored, and it feeds every request and every preference key this page writes.
   */
  Long userId;
  private LinearLayout backLayout;
  private TextView locationText;
  private TextView distanceText;
  private TextView introText;
  private RelativeLayout moreLayout;
  private TextView fanCountText;
  private LinearLayout infoLayout;
  private TextView followText;
  private LinearLayout followLayout;
  private TextView nameText;
  private ImageView genderIcon;
  private TextView ageText;
  private LinearLayout maleAgeLayout;
  private TextView femaleAgeText;
  private LinearLayout femaleAgeLayout;
  private TextView levelText;
  private RelativeLayout levelLayout;
  private TextView incomeText;
  private ImageView followButton;
  private TextView signText;
  private SimpleDraweeView avatarView;
  private TextView vipMarkText;
  private ImageView photoImage0;
  private ImageView photoBadge0;
  private ImageView photoImage1;
  private ImageView photoBadge1;
  private ImageView photoImage2;
  private ImageView photoBadge2;
  private LinearLayout albumLayout;
  private RelativeLayout photoEmptyLayout;
  private TextView vipText;
  private TextView idText;
  private RelativeLayout idLayout;
  private TextView occupationText;
  private RelativeLayout occupationLayout;
  private TextView heightWeightText;
  private RelativeLayout heightWeightLayout;
  private TextView bioText;
  private RelativeLayout bioLayout;
  private TextView cityText;
  private RelativeLayout cityLayout;
  private TextView tagText;
  private RelativeLayout tagLayout;
  private TextView hobbyText;
  private RelativeLayout hobbyLayout;
  private TextView greetCountText;
  private TextView titleText;
  private TextView statusText;
  private TextView lastActiveText;
  private TextView subtitleText;
  private TextView detailText;
  private LinearLayout emptyDateLayout;
  private RelativeLayout dateLayout;
  private ImageView dateImage;
  private TextView dateTitleText;
  private TextView dateNameText;
  private LinearLayout wantGoLayout;
  private ImageView situationImage;
  private TextView situationText;
  private TextView situationDetailText;
  private LinearLayout situationLayout;
  private TextView giftCountText;
  private ImageView giftImage0;
  private ImageView giftImage1;
  private ImageView giftImage2;
  private LinearLayout giftEmptyLayout;
  private RelativeLayout giftLayout;
  private TextView remarkText;
  private LinearLayout actionLayout;
  private ImageView sayHelloIcon;
  private TextView sayHelloText;
  private LinearLayout actionBar;
  private ImageView audioIcon;
  private LinearLayout callLayout;
  private LinearLayout chatLayout;
  private RelativeLayout vipLayout;
  private RelativeLayout testLayout;
  private LinearLayout greetLayout;

  /**
   * Starts as an empty PersonalHome rather than null, so null checks on homeInfo pass before the
   * profile arrives. The reply to code 111 replaces it with the parsed data.
   */
  PersonalHome homeInfo = new PersonalHome();

  private ObjectCache<ConcurrentHashMap<String, Object>> dataCache = new ObjectCache<ConcurrentHashMap<String, Object>>();
  ConcurrentHashMap<String, Object> paramsMap;

  private Handler mHandler;

  /**
   * Gates the trackGroupA2 analytics call after a successful agree reply (code 119).
   */
  private boolean needClear = true;

  /**
   * A copy of the profile user's sex, taken on code 111 and passed to WantGoActivity as
   * wantgo_sex. It is 0 until the profile loads.
   */
  private int wantGoSex;

  /**
   * Guards against sending say hello twice. onClick clears it before request 118 is sent, and it
   * returns to true only when that request fails (a non-zero ret or onRequestError). A success
   * leaves it false, so a second tap does nothing.
   */
  Boolean sayHelloEnabled = true;

  /**
   * The profile user taken from homeInfo on code 111. It is null until then, which is why
   * refreshView returns early when onCreate calls it.
   */
  TchatUser user;
  /**
   * Coin amounts for the price dialog. discountCoin is the part the discount covers, totalCoin the
   * full price, usedCoin the discount actually applied and coinToPay what is left to pay.
   * refreshPrice and updatePayState set all of them.
   */
  private long discountCoin;
  private long totalCoin;
  private long usedCoin;
  private long coinToPay;
  /**
   * onResume and the code 119 handler check this for null before use, but refreshPrice uses it
   * without a check.
   */
  private AgreeDialog priceDialog;

  /**
   * Set from a code 110 reply, or, for a matched call on code 331, from the channel reply that is
   * then passed to the call screen.
   */
  private Agora agoraInfo;

  /**
   * Collects result extras while the page is open. finish returns it with RESULT_OK only when
   * isQAOver or removeBlack is true.
   */
  Intent resultIntent = new Intent();

  /**
   * Binds every view, routes most clicks to onClick and sizes the album row. It must run after
   * setContentView and before any refreshView or response handling, since those use the fields
   * without null checks.
   */
  private void initView() {
    backLayout = (LinearLayout) findViewById(R.id.backLayout);
    locationText = (TextView) findViewById(R.id.line13);
    distanceText = (TextView) findViewById(R.id.line24);
    introText = (TextView) findViewById(R.id.line32);
    moreLayout = (RelativeLayout) findViewById(R.id.line33);
    fanCountText = (TextView) findViewById(R.id.line41);
    infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
    followText = (TextView) findViewById(R.id.line43);
    followLayout = (LinearLayout) findViewById(R.id.followLayout);
    nameText = (TextView) findViewById(R.id.line52);
    genderIcon = (ImageView) findViewById(R.id.line53);
    ageText = (TextView) findViewById(R.id.line542);
    maleAgeLayout = (LinearLayout) findViewById(R.id.line54);
    femaleAgeText = (TextView) findViewById(R.id.line5522);
    femaleAgeLayout = (LinearLayout) findViewById(R.id.line55);
    levelText = (TextView) findViewById(R.id.line62);
    levelLayout = (RelativeLayout) findViewById(R.id.line61);
    incomeText = (TextView) findViewById(R.id.line72);
    followButton = (ImageView) findViewById(R.id.line51);
    signText = (TextView) findViewById(R.id.line4);
    avatarView = (SimpleDraweeView) findViewById(R.id.headImage);
    vipMarkText = (TextView) findViewById(R.id.headVipText);
    photoImage0 = (ImageView) findViewById(R.id.grid1);
    photoBadge0 = (ImageView) findViewById(R.id.iv0);
    photoImage1 = (ImageView) findViewById(R.id.grid2);
    photoBadge1 = (ImageView) findViewById(R.id.iv1);
    photoImage2 = (ImageView) findViewById(R.id.grid3);
    photoBadge2 = (ImageView) findViewById(R.id.iv2);
    albumLayout = (LinearLayout) findViewById(R.id.grids);
    photoEmptyLayout = (RelativeLayout) findViewById(R.id.photoEmptyLayout);
    vipText = (TextView) findViewById(R.id.line201);
    idText = (TextView) findViewById(R.id.line202);
    idLayout = (RelativeLayout) findViewById(R.id.idLayout);
    occupationText = (TextView) findViewById(R.id.line211);
    occupationLayout = (RelativeLayout) findViewById(R.id.occupationLayout);
    heightWeightText = (TextView) findViewById(R.id.line221);
    heightWeightLayout = (RelativeLayout) findViewById(R.id.heightWeightLayout);
    bioText = (TextView) findViewById(R.id.line231);
    bioLayout = (RelativeLayout) findViewById(R.id.bioLayout);
    cityText = (TextView) findViewById(R.id.line241);
    cityLayout = (RelativeLayout) findViewById(R.id.cityLayout);
    tagText = (TextView) findViewById(R.id.line251);
    tagLayout = (RelativeLayout) findViewById(R.id.tagLayout);
    hobbyText = (TextView) findViewById(R.id.line261);
    hobbyLayout = (RelativeLayout) findViewById(R.id.hobbyLayout);
    greetCountText = (TextView) findViewById(R.id.greetCountText);
    titleText = (TextView) findViewById(R.id.line82);
    statusText = (TextView) findViewById(R.id.line83);
    lastActiveText = (TextView) findViewById(R.id.line91);
    subtitleText = (TextView) findViewById(R.id.line92);
    detailText = (TextView) findViewById(R.id.line11);
    emptyDateLayout = (LinearLayout) findViewById(R.id.emptyDateLayout);
    dateLayout = (RelativeLayout) findViewById(R.id.noDateLayout);
    dateImage = (ImageView) findViewById(R.id.line12);
    dateTitleText = (TextView) findViewById(R.id.dateTitleText);
    dateNameText = (TextView) findViewById(R.id.dateNameText);
    wantGoLayout = (LinearLayout) findViewById(R.id.wantGoLayout);
    situationImage = (ImageView) findViewById(R.id.situationImage);
    situationText = (TextView) findViewById(R.id.situationText);
    situationDetailText = (TextView) findViewById(R.id.line1022);
    situationLayout = (LinearLayout) findViewById(R.id.line10);
    giftCountText = (TextView) findViewById(R.id.giftText);
    giftImage0 = (ImageView) findViewById(R.id.giftPic1);
    giftImage1 = (ImageView) findViewById(R.id.giftPic2);
    giftImage2 = (ImageView) findViewById(R.id.giftPic3);
    giftEmptyLayout = (LinearLayout) findViewById(R.id.giftEmptyLayout);
    giftLayout = (RelativeLayout) findViewById(R.id.noGiftLayout);
    remarkText = (TextView) findViewById(R.id.line102);
    actionLayout = (LinearLayout) findViewById(R.id.line101);
    sayHelloIcon = (ImageView) findViewById(R.id.line01);
    sayHelloText = (TextView) findViewById(R.id.line02);
    actionBar = (LinearLayout) findViewById(R.id.line0x);
    audioIcon = (ImageView) findViewById(R.id.line0xx2);
    callLayout = (LinearLayout) findViewById(R.id.line0xx1);
    chatLayout = (LinearLayout) findViewById(R.id.line0xx);
    vipLayout = (RelativeLayout) findViewById(R.id.vipLayout);
    testLayout = (RelativeLayout) findViewById(R.id.testLayout);
    greetLayout = (LinearLayout) findViewById(R.id.CheckGreetLayou);
    avatarView.setOnClickListener(this);
    backLayout.setOnClickListener(this);
    moreLayout.setOnClickListener(this);
    infoLayout.setOnClickListener(this);
    followLayout.setOnClickListener(this);
    followButton.setOnClickListener(this);
    albumLayout.setOnClickListener(this);
    dateLayout.setOnClickListener(this);
    wantGoLayout.setOnClickListener(this);
    situationLayout.setOnClickListener(this);
    giftLayout.setOnClickListener(this);
    actionLayout.setOnClickListener(this);
    actionBar.setOnClickListener(this);
    // The call button is registered through a CouponReceiveClickListener built with this activity
    // and 1000, not directly like the other views.
    callLayout.setOnClickListener(new CouponReceiveClickListener(this, 1000));
    chatLayout.setOnClickListener(this);
    vipLayout.setOnClickListener(this);
    testLayout.setOnClickListener(this);
    // The album row height is one third of the screen width minus 94dp. At 1080px wide and density
    // 3, 94dp is (int)(282 + 0.5) = 282px, which leaves 798px, so each photo slot and the empty
    // placeholder get 266px.
    int contentWidth = this.getWindowManager().getDefaultDisplay().getWidth() - dpToPx(this, 94);
    int girdWidth = (contentWidth) / 3;
    albumLayout.getLayoutParams().height = girdWidth;
    photoEmptyLayout.getLayoutParams().height = girdWidth;
    // The gift section is hidden whenever MyApplication.isConfigDisabled() is true, and
    // refreshView repeats this check on each redraw.
    giftLayout.setVisibility(MyApplication.isConfigDisabled() ? View.GONE : View.VISIBLE);
  }

  /**
   * Builds the extra attached to the agree greet message: type agree_date, and date_id as the
   * string form of homeInfo's createTime. It must be called before the code 119 handler zeroes
   * createTime.
   */
  private String buildExtraJson() {
    JSONObject json = new JSONObject();
    try {
      json.put("extratype", "agree_date");
      json.put("date_id", "" + homeInfo.getCreateTime());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json.toString();

  }

  /**
   * Asks RongIM for the two latest messages in the private conversation with this user, and
   * SayHelloHistoryCallback receives them. It uses user without a check, so it relies on the guard
   * at the top of refreshView.
   */
  private void loadLatestMessages() {
    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE , "" + user.getUserId().longValue(), 2,
        new SayHelloHistoryCallback(this));
  }

  /**
   * Recomputes the dialog prices from homeInfo's score, which gives both the discount and the full
   * price. The hint shows discountCoin times 10 next to discountCoin. coinToPay is reset to the
   * full price before updatePayState applies the selector's current tag.
   */
  private void refreshPrice() {
    discountCoin = UrlUtils.roundToLong(Double.valueOf(homeInfo.getScore()));
    totalCoin = Long.parseLong(UrlUtils.formatAmount(homeInfo.getScore()));
    priceDialog.bottomHintText.setText(UrlUtils.formatString(getContext(), new String[] { (discountCoin * 10) + "", discountCoin + "" }, R.string.date_beans_amount_pay));
    coinToPay = totalCoin;
    priceDialog.balanceText.setText(UrlUtils.formatString(getContext(), new String[] { totalCoin + "" }, R.string.agree_all_pay_beans));
    updatePayState(priceDialog.selectIcon.getTag());
  }

  /**
   * The tag on selectIcon picks the price. "unselected" pays totalCoin with no discount,
   * "selected" pays totalCoin minus discountCoin, and any other tag keeps the previous coinToPay.
   * For example, a total of 50 and a discount of 5 gives 45 when selected.
   */
  private void updatePayState(Object object) {
    String pay = (String) object;
    if (TextUtils.equals(pay, "unselected")) {
      coinToPay = totalCoin;
      usedCoin = 0;
      priceDialog.selectIcon.setImageResource(R.drawable.btn_discount_unselected_n);
      priceDialog.totalText.setText(coinToPay + getString(R.string.beans));
    } else if (TextUtils.equals(pay, "selected")) {
      coinToPay = totalCoin - discountCoin;
      usedCoin = discountCoin;
      priceDialog.selectIcon.setImageResource(R.drawable.btn_discount_selected_n);
      priceDialog.totalText.setText(coinToPay + getString(R.string.beans));
    }
    priceDialog.totalText.setText(coinToPay + getString(R.string.beans));
    // The viewer's balance goes through the same formatAmount-then-parseLong path as totalCoin. If
    // it covers coinToPay the button is tagged "pay"; otherwise it is tagged "charge" and the
    // top-up hint is shown.
    if (Long.parseLong(UrlUtils.formatAmount(MyApplication.currentUser.getCoins().doubleValue())) >= coinToPay) {
      priceDialog.chargeHint.setVisibility(View.GONE);
      priceDialog.actionButton.setText(R.string.agree_pay_order_button);
      priceDialog.actionButton.setTag("pay");
    } else {
      priceDialog.chargeHint.setVisibility(View.VISIBLE);
      priceDialog.actionButton.setText(R.string.agree_charge_order_button);
      priceDialog.actionButton.setTag("charge");
    }
  }

  /**
   * The result is set only when one of the two flags is true. A removeBlack of false, written when
   * the user is added back to the blacklist (code 115), leaves the result unset unless isQAOver is
   * also true.
   */
  @Override
  public void finish() {
    if (resultIntent.getBooleanExtra("isQAOver", false) || resultIntent.getBooleanExtra("removeBlack", false)) {
      setResult(RESULT_OK, resultIntent);
    }
    super.finish();
  }

  /**
   * Redraws the whole page from homeInfo and user, and can run many times: on create (where it
   * returns at the guard), after the profile loads, after follow changes and after onRestart
   * merges gifts. Each pass resets badges, photo backgrounds and gift images before showing
   * current data, and ends by reloading the latest chat messages.
   */
  void refreshView() {
    if (homeInfo == null || user == null) return;
    avatarView.setImageURI(UrlUtils.getFullUrl(homeInfo.getUser().getAvatarThumbUrl()));
    vipMarkText.setVisibility(homeInfo.getRank() == 1 ? View.VISIBLE : View.GONE);
    nameText.setText(homeInfo.getUser().getName());
    // A null or zero badge flag hides the icon; any other value shows the green_sex drawable.
    if (homeInfo.getUser().getBadgeFlag() == null || homeInfo.getUser().getBadgeFlag().intValue() == 0) {
      genderIcon.setVisibility(View.GONE);
    } else {
      genderIcon.setVisibility(View.VISIBLE);
      genderIcon.setImageResource(R.drawable.green_sex);
    }
    // Sex 0 shows the age in maleAgeLayout and any other value shows it in femaleAgeLayout, so
    // exactly one of the two is visible.
    if (homeInfo.getUser().getSex().intValue() == 0) {
      maleAgeLayout.setVisibility(View.VISIBLE);
      femaleAgeLayout.setVisibility(View.GONE);
      ageText.setText(homeInfo.getUser().getAge() + "");
    } else {
      maleAgeLayout.setVisibility(View.GONE);
      femaleAgeLayout.setVisibility(View.VISIBLE);
      femaleAgeText.setText(homeInfo.getUser().getAge() + "");
    }
    // The level is used directly as an index into MyApplication.tagArrayB, so a level of 3 shows
    // tagArrayB[3]. A null or 0 level hides the row and clears its text.
    if (homeInfo.getUser().getLevel() == null || homeInfo.getUser().getLevel().intValue() == 0) {
      levelLayout.setVisibility(View.GONE);
      levelText.setText("");
    } else {
      levelLayout.setVisibility(View.VISIBLE);
      levelLayout.setBackgroundResource(R.drawable.couple_red);
      levelText.setText(MyApplication.tagArrayB[homeInfo.getUser().getLevel().intValue()]);
    }
    if (!TextUtils.isEmpty(homeInfo.getUser().getBirthday())) {
      // The birthday string goes through MeHomeActivity.zodiacOf; an empty birthday clears the
      // text.
      incomeText.setText(MeHomeActivity.zodiacOf(homeInfo.getUser().getBirthday()));
    } else {
      incomeText.setText("");
    }
    // homeInfo's height holds the follow state here. 0 shows the white heart (not yet followed)
    // and 1 the gray heart; null or any other value leaves the image unchanged. Codes 113 and 114
    // flip this value.
    if (homeInfo.getHeight() != null && homeInfo.getHeight().intValue() == 0)
      followButton.setImageResource(R.drawable.heart_white);
    else if (homeInfo.getHeight() != null && homeInfo.getHeight().intValue() == 1) followButton.setImageResource(R.drawable.couple_gray_heart);
    if (!TextUtils.isEmpty(homeInfo.getUser().getSignature())) signText.setText(homeInfo.getUser().getSignature());
    vipText.setText("(" + getString(R.string.beans_vip_dialog_vip_enabled) + ")");
    // getCount holds personaldata_audit, copied on code 111, and only a value of 1 shows this
    // note.
    vipText.setVisibility(homeInfo.getCount() == 1 ? View.VISIBLE : View.GONE);
    idText.setText(userId + "");
    idLayout.setVisibility(View.VISIBLE);
    if (user.getOccupation() != null) {
      occupationLayout.setVisibility(View.VISIBLE);
      // Occupation codes 1 to 5 map to occupation_item0 to occupation_item4. Any other code hides
      // the row, and so does null.
      switch (user.getOccupation().intValue()) {
      case 1:
        occupationText.setText(R.string.occupation_item0);
        break;
      case 2:
        occupationText.setText(R.string.occupation_item1);
        break;
      case 3:
        occupationText.setText(R.string.occupation_item2);
        break;
      case 4:
        occupationText.setText(R.string.occupation_item3);
        break;
      case 5:
        occupationText.setText(R.string.occupation_item4);
        break;
      default:
        occupationLayout.setVisibility(View.GONE);
        break;
      }
    } else {
      occupationLayout.setVisibility(View.GONE);
    }
    // Height and weight must both be present. The text then reads, for example, the height label +
    // "170cm " + the weight label + "60kg".
    if (user.getHeight() != null && user.getWeight() != null) {
      heightWeightLayout.setVisibility(View.VISIBLE);
      heightWeightText.setText(getString(R.string.height) + user.getHeight() + "cm " + getString(R.string.weight) + user.getWeight() + "kg");
    } else {
      heightWeightLayout.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(user.getBio())) {
      bioLayout.setVisibility(View.VISIBLE);
      bioText.setText(user.getBio());
    } else {
      bioLayout.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(user.getHometownProvince()) && !TextUtils.isEmpty(user.getHometownCity())) {
      cityLayout.setVisibility(View.VISIBLE);
      cityText.setText(user.getHometownProvince() + "-" + user.getHometownCity());
    } else {
      cityLayout.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(user.getTags())) {
      tagLayout.setVisibility(View.VISIBLE);
      tagText.setText(user.getTags());
    } else {
      tagLayout.setVisibility(View.GONE);
    }
    if (!TextUtils.isEmpty(user.getHobby())) {
      hobbyLayout.setVisibility(View.VISIBLE);
      hobbyText.setText(user.getHobby());
    } else {
      hobbyLayout.setVisibility(View.GONE);
    }
    // getVisitCount drives the date card. It shows the count (0 when null), and the card appears
    // only when an appointment exists and the count is above 0; otherwise the empty placeholder
    // shows.
    Integer greetCount = homeInfo.getVisitCount();
    greetCountText.setText(greetCount == null ? "0" : greetCount + "");
    if (homeInfo.getAppointment() == null || greetCount == null || greetCount <= 0) {
      emptyDateLayout.setVisibility(View.VISIBLE);
    } else {
      emptyDateLayout.setVisibility(View.GONE);
      titleText.setText(homeInfo.getAppointment().getTitle());
      String time = TimeFormatter.formatTime(homeInfo.getAppointment().getTime());
      // The online status picks the time line: 1 busy, 2 online_at_time with the time inserted, 3
      // offline, 4 online, 5 on the phone, and 0 the full date and time. Any other value keeps the
      // previous text.
      if (homeInfo.getAppointment().getOnlineStatus() == 1) {
        lastActiveText.setText(time + " " + getString(R.string.userstatus_busy));
      } else if (homeInfo.getAppointment().getOnlineStatus() == 2) {
        lastActiveText.setText(String.format(getString(R.string.online_at_time), time));
      } else if (homeInfo.getAppointment().getOnlineStatus() == 3) {
        lastActiveText.setText(time + " " + getString(R.string.offline));
      } else if (homeInfo.getAppointment().getOnlineStatus() == 4) {
        lastActiveText.setText(time + " " + getString(R.string.charm_rank_online));
      } else if (homeInfo.getAppointment().getOnlineStatus() == 5) {
        lastActiveText.setText(time + " " + getString(R.string.onphone));
      } else if (homeInfo.getAppointment().getOnlineStatus() == 0) {
        lastActiveText.setText(TimeFormatter.formatDateTime(homeInfo.getAppointment().getTime()));
      }
      subtitleText.setText(homeInfo.getAppointment().getSubtitle());
      detailText.setText(homeInfo.getAppointment().getDetail());
      // State 0 shows pending, 1 in progress and 2 ended; an unknown state keeps the earlier
      // status text.
      switch (homeInfo.getAppointment().getState()) {
      case 0:
        statusText.setText(R.string.status_pending);
        break;
      case 1:
        statusText.setText(R.string.status_ing);
        break;
      case 2:
        statusText.setText(R.string.status_end);
        break;
      default:
        break;
      }
      ScreenInfo screenInfo = MyApplication.screenInfo;
      // Caps the title width at the screen width minus 180dp, converted with dpToPx.
      titleText.setMaxWidth(screenInfo.screenWidth - dpToPx(getContext(), 180));
    }
    // homeInfo's level is the gift count here. Zero or null shows the empty-gift placeholder.
    // Otherwise the count is shown and up to three gift images from getTags load, one per slot,
    // and a fourth or later tag is not shown.
    if (homeInfo.getLevel() == null || homeInfo.getLevel().intValue() == 0) {
      giftLayout.setVisibility(MyApplication.isConfigDisabled() ? View.GONE : View.VISIBLE);
      giftEmptyLayout.setVisibility(MyApplication.isConfigDisabled() ? View.GONE : View.VISIBLE);
    } else {
      giftLayout.setVisibility(MyApplication.isConfigDisabled() ? View.GONE : View.VISIBLE);
      giftEmptyLayout.setVisibility(View.GONE);
      giftCountText.setText(homeInfo.getLevel() + "");
      // All three gift slots are hidden first, so a redraw with a shorter tag list does not leave
      // older images showing.
      giftImage0.setVisibility(View.GONE);
      giftImage1.setVisibility(View.GONE);
      giftImage2.setVisibility(View.GONE);
      for (int i = 0; i < homeInfo.getTags().length; i++) {
        switch (i) {
        case 0:
          giftImage0.setVisibility(View.VISIBLE);
          new ImageLoader3(homeInfo.getTags()[0], homeInfo.getTags()[0] + i, 1000).load(giftImage0, 200);
          break;
        case 1:
          giftImage1.setVisibility(View.VISIBLE);
          new ImageLoader3(homeInfo.getTags()[1], homeInfo.getTags()[1] + i, 1000).load(giftImage1, 200);
          break;
        case 2:
          giftImage2.setVisibility(View.VISIBLE);
          new ImageLoader3(homeInfo.getTags()[2], homeInfo.getTags()[2] + i, 1000).load(giftImage2, 200);
          break;
        default:
          break;
        }
      }
    }
    // A null latest dynamic hides the section. When it exists, its image loads only if the image
    // URL is non-null.
    if (homeInfo.getLatestDynamic() == null) {
      situationLayout.setVisibility(View.GONE);
    } else {
      situationLayout.setVisibility(View.VISIBLE);
      if (homeInfo.getLatestDynamic().getImageUrl() != null) {
        new ImageLoader3(homeInfo.getLatestDynamic().getImageUrl(), homeInfo.getLatestDynamic().getImageUrl() + "situation", 1000)
            .load(situationImage, 450);
      }
      // When replace content is present, it replaces every @REPLACE_CONTENT@ marker in the text;
      // otherwise the text is shown as it is.
      if (homeInfo.getLatestDynamic().getReplaceContent() != null) {
        situationText.setText(homeInfo.getLatestDynamic().getText().replace("@REPLACE_CONTENT@", homeInfo.getLatestDynamic().getReplaceContent()));
      } else {
        situationText.setText(homeInfo.getLatestDynamic().getText());
      }
      situationDetailText.setText(homeInfo.getLatestDynamic().getDetail());
    }
    if (homeInfo.getTheme() == null) {
      wantGoLayout.setVisibility(View.GONE);
    } else {
      wantGoLayout.setVisibility(View.GONE);
      dateNameText.setText(homeInfo.getTheme().getName());
      dateTitleText.setText(homeInfo.getTheme().getTitle());
      new ImageLoader3(homeInfo.getTheme().getImageUrl(), Integer.valueOf(200)).load(dateImage, 450);
    }

    // The remark line puts the remark label in front of the hobby, and is cleared when there is no
    // hobby.
    if (user == null || TextUtils.isEmpty(user.getHobby())) {
      remarkText.setText("");
    } else {
      remarkText.setText(getString(R.string.others_home_page_label_remark) + user.getHobby());
    }
    // Badges are hidden and default backgrounds set before the loop, so a slot with no picture
    // shows the default photo and no badge.
    photoBadge0.setVisibility(View.GONE);
    photoBadge1.setVisibility(View.GONE);
    photoBadge2.setVisibility(View.GONE);
    photoImage0.setBackgroundResource(R.drawable.default_album_photo);
    photoImage1.setBackgroundResource(R.drawable.default_album_photo);
    photoImage2.setBackgroundResource(R.drawable.default_album_photo);

    // With no pictures, the empty placeholder shows and all three slots are hidden. With any
    // pictures, all three slots become visible: with one picture, slot 0 loads it and slots 1 and
    // 2 keep the default background. Pictures past the third are not shown.
    if (homeInfo.getPics() == null || homeInfo.getPics().size() <= 0) {
      photoEmptyLayout.setVisibility(View.VISIBLE);
      photoImage0.setVisibility(View.GONE);
      photoImage1.setVisibility(View.GONE);
      photoImage2.setVisibility(View.GONE);
    } else {
      for (int i = 0; i < homeInfo.getPics().size(); i++) {
        photoEmptyLayout.setVisibility(View.GONE);
        photoImage0.setVisibility(View.VISIBLE);
        photoImage1.setVisibility(View.VISIBLE);
        photoImage2.setVisibility(View.VISIBLE);
        switch (i) {
        case 0:
          new ImageLoader3(((PicInfo) homeInfo.getPics().get(0)).getUrl(), ((PicInfo) homeInfo.getPics().get(i)).getUrl() + "0")
              .display(photoImage0, R.drawable.default_album_photo, 200);
          // A picture type of 1 shows that slot's badge, as on MeHome. The badges were hidden
          // above, so a redraw never keeps a stale badge.
          if (((PicInfo) homeInfo.getPics().get(0)).getType() == 1) photoBadge0.setVisibility(View.VISIBLE);
          break;
        case 1:
          new ImageLoader3(((PicInfo) homeInfo.getPics().get(1)).getUrl(), ((PicInfo) homeInfo.getPics().get(i)).getUrl() + "1")
              .display(photoImage1, R.drawable.default_album_photo, 200);
          if (((PicInfo) homeInfo.getPics().get(1)).getType() == 1) photoBadge1.setVisibility(View.VISIBLE);
          break;
        case 2:
          new ImageLoader3(((PicInfo) homeInfo.getPics().get(2)).getUrl(), ((PicInfo) homeInfo.getPics().get(i)).getUrl() + "2")
              .display(photoImage2, R.drawable.default_album_photo, 200);
          if (((PicInfo) homeInfo.getPics().get(2)).getType() == 1) photoBadge2.setVisibility(View.VISIBLE);
          break;
        }
      }
    }
    // The fan and follow counts come from user, and the location line joins city and country
    // through UrlUtils.joinLocation.
    if (user != null) {
      fanCountText.setText("" + user.getFansCount());
      followText.setText("" + user.getFollowCount());
      String countriy = user.getCountry();
      String city = user.getCity();
      locationText.setText(UrlUtils.joinLocation(city, countriy));
    }
    if (user != null && !TextUtils.isEmpty(user.getIntroduction())) {
      introText.setText(user.getIntroduction());
    }
    if (user != null) {
      // The distance is divided by 1000 for the km label, so 2500 becomes 2.5 before formatAmount.
      // With no distance, distanceText keeps its existing visibility and text.
      if (user.getDistance() != null) {
        // distance in kilometres
        final double distance = user.getDistance().doubleValue() / 1000.0;
        distanceText.setVisibility(View.VISIBLE);
        distanceText.setText(UrlUtils.formatAmount(distance) + "km");
      }
    }
    // Runs at the end of every redraw, so each refresh asks RongIM again for the latest messages.
    loadLatestMessages();
  }

  /**
   * Builds a new focusable popup for the more button on each call. homeInfo's weight is the
   * blacklist state: 0 offers to blacklist and any other value offers to remove from the
   * blacklist. Callers must make sure getWeight is non-null, as onClick does.
   */
  private PopupWindow createMorePopup() {
    View moreView = LayoutInflater.from(getContext()).inflate(R.layout.tchat_user_others_more, null, false);

    PopupWindow morePopWindow = new PopupWindow(moreView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

    // 举报黑名单
    LinearLayout blackListLayout = (LinearLayout) moreView.findViewById(R.id.blacklistLayout);
    LinearLayout impeachLayout = (LinearLayout) moreView.findViewById(R.id.impeachLayout);
    TextView blackListText = (TextView) moreView.findViewById(R.id.line311);
    if (homeInfo.getWeight().intValue() == 0) {
      blackListText.setText(R.string.blacklist);
    } else {
      blackListText.setText(R.string.blacklist_cancel);
    }
    morePopWindow.setBackgroundDrawable(new BitmapDrawable());
    morePopWindow.setOnDismissListener(new OthersHomeDismissListener(this));
    // Both item listeners receive the popup along with the activity.
    blackListLayout.setOnClickListener(new BlackListClickListener(this, morePopWindow));
    impeachLayout.setOnClickListener(new ImpeachClickListener(this, morePopWindow));

    return morePopWindow;
  }

  /**
   * Shows the loading state and sends request 118 with the user's id, sex and greet state. If that
   * request fails, onResponse or onRequestError sets sayHelloEnabled back to true.
   */
  protected void sendSayHello() {
    showLoading(null);
    ApiRequest.sayHello("" + user.getUserId().longValue(), "" + user.getSex().intValue(), user.getGreetState().intValue())
        .send(getContext(), 118, "obtain_sayHello_info");

  }

  /**
   * Sends the default greet text as a RongIM private message with the agree_date extra, and
   * ContactStateCallback receives the send result. The code 119 handler calls this only after an
   * agree succeeds.
   */
  protected void sendGreetMessage() {
    TextMessage msg = TextMessage.obtain(getString(R.string.message_default_greet_new));
    msg.setExtra(buildExtraJson());
    RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), msg, null, null,
        new ContactStateCallback(this), null);
  }

  /**
   * Dispatches clicks by view id. Most branches log a MobclickAgent event, store an id in
   * PreferenceStore under a key, and open the next page; the others send API requests whose
   * replies reach onResponse by request code.
   */
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.line51:// 关注按钮
      MobclickAgent.onEvent(getContext(), " yonghu_zhuye_guanzhu_01");
      // Follow sends request 113 only when the state is 0. State 1 makes the button unclickable,
      // and an unloaded state (null) shows the loading toast. This button never sends an unfollow.
      if (homeInfo != null && homeInfo.getHeight() != null && homeInfo.getHeight().intValue() == 0) {
        followButton.setClickable(true);
        showLoading("follow");
        ApiRequest.follow(userId.longValue()).send(getContext(), 113, "follow");
      } else if (homeInfo != null && homeInfo.getHeight() != null && homeInfo.getHeight().intValue() == 1) {
        followButton.setClickable(false);
      } else {
        showToast(getString(R.string.warn_string_loading));
      }
      break;
    case R.id.backLayout:// 返回按钮
      finish();
      break;
    case R.id.line0xx:
      MobclickAgent.onEvent(getContext(), "yonghu_zhuye_siliao_01");
      // Caches the name and avatar in userInfoCache before any chat action. Without loaded data it
      // shows a toast and stops.
      if (homeInfo != null && user != null) {
        MyApplication.userInfoCache.put("" + userId, new UserInfo("" + userId, user.getName(), Uri.parse(user.getAvatarThumbUrl())));
      } else {
        showToast(getString(R.string.warn_string_user_info));
        break;
      }
      // The tag set by updateSayHelloState picks the action. private_chat opens the chat, and
      // say_hello sends a greet only while sayHelloEnabled is true. already_say_hello, or no tag
      // at all, does nothing beyond the caching above.
      if ("private_chat".equals(chatLayout.getTag())) {
        RongIM.getInstance().startPrivateChat(TchatOthersHomeActivity.this, "" + userId, user.getName());
      } else if ("say_hello".equals(chatLayout.getTag()) && sayHelloEnabled) {
        sayHelloEnabled = false;
        AnalyticsEvents.trackSayHello();
        sendSayHello();
      }
      break;
    case R.id.line0xx1:
      // With call permission off, a toast is shown. Otherwise the recharge dialog opens with from
      // 1 when the viewer's call count has reached the configured limit, or with from 2 plus an
      // audio-talk event. The call itself is requested later through requestCallTalk.
      if (CallPermissionChecker.isCallAllowed()) {
        if (MyApplication.currentUser.getCallTimes() >= MyApplication.userDataConfig.getCallTimesLimit()) {
          showRechargeDialog(1, 1);
        } else {
          EventTracker.trackAudioTalkEnterCoinBlock();
          showRechargeDialog(2, 1);
        }
      } else {
        showToast(getString(R.string.video_permission_not_enabled));
      }
      break;
    case R.id.noDateLayout:// 约会详情
      // Opens the date page only under the same condition that shows the date card: an appointment
      // exists and the visit count is above 0.
      if (homeInfo != null && homeInfo.getAppointment() != null && homeInfo.getVisitCount().intValue() > 0) {
        MobclickAgent.onEvent(getContext(), "yonghu_zhuye_yuehui_01");
        PreferenceStore.putLong("PublishDate_userid", userId.longValue());
        openActivity(PublishDateActivity.class);
      }
      break;
    case R.id.line10:// 动态
      MobclickAgent.onEvent(getContext(), "yonghu_zhuye_dongtai_01");
      PreferenceStore.putLong("DynamicMyself_userid", userId.longValue());
      openActivity(TchatDynamicMyselfActivity.class);
      break;
    case R.id.vipLayout:
      AnalyticsEvents.trackListTypeEvent(3);
      // An agree limit of -1 skips the count check and sends request 119 at once. Otherwise, when
      // the viewer's agree count has reached the limit, MemberActivity opens with this class as
      // the page to return to; below the limit, request 119 is sent.
      if (MyApplication.userDataConfig.getAgreeLimit() == -1) {
        agreeAppointment("" + homeInfo.getUpdateTime(), homeInfo.getCreateTime(), null, null, 119);
      } else {
        if (MyApplication.userDataConfig.getAgreeCount() >= MyApplication.userDataConfig.getAgreeLimit()) {
          openActivity(MemberActivity.class, "jump_class_after_openvip_success", TchatOthersHomeActivity.class);
        } else {
          agreeAppointment("" + homeInfo.getUpdateTime(), homeInfo.getCreateTime(), null, null, 119);
        }
      }
      break;
    case R.id.testLayout: {// 参与测试按钮
      // Stores homeInfo's createTime as the appointment id, and the viewer's own id as issueID,
      // for DetailTestActivitiy.
      PreferenceStore.putLong("appointmentID", homeInfo.getCreateTime());
      PreferenceStore.putLong("issueID", MyApplication.currentUser.getUserId().longValue());
      PreferenceStore.putString("pageTag", "OthersHome");
      openActivity(DetailTestActivitiy.class);
      break;
    }
    case R.id.headImage:// 头像
      MobclickAgent.onEvent(getContext(), "yonghu_zhuye_touxiang_01");
      // Opens the full-size avatar with its thumbnail. The VIP mark text is passed only when rank
      // is 1, the same rule that shows vipMarkText.
      if (homeInfo.getUser() != null) {
        Intent intent = new Intent(getContext(), ImageDetailActivity.class);
        intent.putExtra("photoUri", Uri.parse(UrlUtils.getFullUrl(homeInfo.getUser().getAvatarUrl())));
        intent.putExtra("thumbUri", Uri.parse(UrlUtils.getFullUrl(homeInfo.getUser().getAvatarThumbUrl())));
        intent.putExtra("textMark", homeInfo.getRank() == 1 ? getString(R.string.beans_vip_dialog_vip_enabled) : null);
        startActivity(intent);
      } else {
        showToast(getString(R.string.warn_string_head_image));
      }
      break;
    case R.id.noGiftLayout:// 礼物详情
      // Before opening the gift page, it sets previousUser and an empty goodsList. Later,
      // onRestart reads any gifts added there for this user.
      if (!MyApplication.isConfigDisabled()) {
        MobclickAgent.onEvent(getContext(), "yonghu_zhuye_liwu_01");
        PreferenceStore.putLong("gift_userId", userId.longValue());
        MyApplication.previousUser = user;
        MyApplication.goodsList = new Vector<Goods>();
        openActivity(TchatGiftActivity.class);
      } else {
        showToast(getString(R.string.gift_disabled_tip));
      }
      break;
    case R.id.grids:
      // The album opens only when there is at least one picture, the same condition that hides the
      // empty placeholder.
      if (homeInfo != null && homeInfo.getPics() != null && homeInfo.getPics().size() > 0) {
        MobclickAgent.onEvent(getContext(), "yonghu_zhuye_xiangce_01");
        PreferenceStore.putLong("videoAndPhoto_userId", userId.longValue());
        openActivity(VideoAndPhotoActivity.class);
      }
      break;
    case R.id.line33:// 更多按钮
      // Requires the blacklist state to be loaded, because createMorePopup reads getWeight without
      // a check.
      if (homeInfo != null && homeInfo.getWeight() != null) {
        PopupWindow popup = createMorePopup();
        popup.showAsDropDown(moreLayout);
      } else {
        showToast(getString(R.string.warn_string_loading));
      }
      break;
    case R.id.wantGoLayout:
      MobclickAgent.onEvent(getContext(), "yonghu_zhuye_xiangqu_01");
      // Passes the user id and the sex copied on code 111; before the profile loads, wantGoSex is
      // 0.
      openActivity(WantGoActivity.class, "wantgo_person_id", userId, "wantgo_sex", Integer.valueOf(wantGoSex));
      break;
    default:
      break;
    }
  }

  /**
   * Without a signed-in user, the page starts itself again and finishes. The target id must
   * already be stored under othersHome_userId, and viewing one's own id redirects to
   * MeHomeActivity.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tchat_user_others_home);
    if (MyApplication.currentUser == null) {
      IntentUtils.startActivity(getContext(), TchatOthersHomeActivity.class);
      finish();
      return;
    }
    userId = PreferenceStore.getLong("othersHome_userId");
    if (userId != null && MyApplication.currentUser.getUserId().longValue() == userId.longValue()) {
      openActivity(MeHomeActivity.class);
      finish();
      return;
    }
    mHandler = new MallHandler();
    initView();
    showLoading(null);
    // The profile request uses code 111, and its tag includes the viewer's own id. The refreshView
    // call right after it returns at its guard, since user is still null.
    ApiRequest.getOthersHome(userId).send(getContext(), 111, "others_home_" + MyApplication.getUserIdValue());
    refreshView();
    EventTracker.trackOthersHomeShown();
  }

  /**
   * Merges gifts sent from the gift or mall page into the profile without reloading it, but only
   * when previousUser has this profile's id. With goodsList [A, B] and existing tags [X], the new
   * tags are [B, A, X] and the gift count rises by 2. Both global fields are then cleared, so a
   * later restart does not add the same gifts again.
   */
  @Override
  protected void onRestart() {
    super.onRestart();
    // gifts sent from the gift page are shown first
    if (homeInfo != null && MyApplication.goodsList != null && MyApplication.goodsList.size() > 0 && MyApplication.previousUser != null
        && userId != null && userId.longValue() == MyApplication.previousUser.getUserId().longValue()) {
      List<String> images = new ArrayList<String>();
      for (int j = 0; j < MyApplication.goodsList.size(); j++) {
        images.add(MyApplication.goodsList.get(MyApplication.goodsList.size() - 1 - j).getImage());
      }
      if (homeInfo.getTags() != null && homeInfo.getTags().length > 0) {
        for (int i = 0; i < homeInfo.getTags().length; i++) {
          images.add(homeInfo.getTags()[i]);
        }
      }
      String[] tags = new String[images.size()];
      for (int i = 0; i < images.size(); i++) {
        tags[i] = images.get(i);
      }
      homeInfo.setTags(tags);
      // getLevel must be non-null here, and the count rises by exactly the number of gifts merged.
      homeInfo.setLevel(Integer.valueOf(homeInfo.getLevel().intValue() + MyApplication.goodsList.size()));
      MyApplication.previousUser = null;
      MyApplication.goodsList = new Vector<Goods>();
      refreshView();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    MobclickAgent.onEvent(getContext(), "yonghu_zhuye_01");
    // Only an open price dialog is recomputed on resume, so its pay or charge choice is checked
    // against the current balance.
    if (priceDialog != null && priceDialog.isShowing()) {
      refreshPrice();
    }
  }

  /**
   * Each call creates a new BuyCoinDialog, and RechargeDialogListener receives the dialog together
   * with both from values.
   */
  private void showRechargeDialog(int from, int fromType) {
    BuyCoinDialog buyCoinDialog = new BuyCoinDialog(getContext(), from);
    buyCoinDialog.setListener(new RechargeDialogListener(this, buyCoinDialog, from, fromType));
    buyCoinDialog.show();
  }

  // Accessors used by the listener classes of this package
  static void updateSayHelloState(TchatOthersHomeActivity activity, boolean z) {
    activity.updateSayHelloState(z);
  }

  /**
   * Forwards to the instance method, which sends request 331 only when calls are allowed.
   */
  static void requestCallTalk(TchatOthersHomeActivity activity, int operation, int mode) {
    activity.requestCallTalk(operation, mode);
  }

  /**
   * Rounds to the nearest pixel: 94dp at density 2.0 is 188 + 0.5, which the cast turns into 188.
   */
  public int dpToPx(Context context, float dp) {
    float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  /**
   * Sends the agree request under the given code. onClick passes homeInfo's updateTime as the
   * string, its createTime as the long and a null location, under code 119.
   */
  protected void agreeAppointment(String alertMsg, long updateTime, Double longitude, Double latitude, int requestCode) {
    showLoading("agree_am");
    ApiRequest.agreeReply(alertMsg, updateTime, longitude, latitude).send(getContext(), requestCode, "agree_am");
  }

  @Override
  public void onResponse(ApiResponse response, int code) {
    super.onResponse(response, code);
    dismissLoading();
    // ret is read once here, though some branches read it again from the JSON.
    int ret = response.getJson().optInt("ret");
    // Code 331 is the call-talk reply; every other code goes through the switch.
    if (code != 331) {
      switch (code) {
      // Code 110 carries the Agora state requested after a failed call request, and only a ret of
      // 0 replaces agoraInfo.
      case 110:
        if (response.getJson().optInt("ret") == 0) {
          agoraInfo = ResponseParser.parseAgora(response.getJson());
          Logger.debug("add", "Service_state=" + agoraInfo.getUid().intValue());
        }
        break;
      case 111:
        if (ret == 0) {
          JSONObject jsonObject = response.getJson();
          homeInfo = ResponseParser.parsePersonalHome(jsonObject);
          user = homeInfo.getUser();
          // When both the viewer and the profile user have sex 1, the page shows a notice and
          // closes without drawing.
          if (MyApplication.currentUser.getSex().intValue() == 1 && user.getSex().intValue() == 1) {
            showToast(getString(R.string.attention_others_home_page));
            finish();
          } else {
            MyApplication.userInfoCache.put("" + userId, new UserInfo("" + userId, user.getName(), Uri.parse(user.getAvatarThumbUrl())));
            // An updateTime above 0 shows greetLayout in place of the action bar.
            updateActionVisibility(homeInfo.getUpdateTime());
            wantGoSex = user.getSex();
            JSONObject json = jsonObject.optJSONObject("user");
            if (json != null) {
              // The audit flags from the raw user object go into rank and count. refreshView reads
              // them for the VIP mark (rank 1) and the note next to vipText (count 1).
              homeInfo.setRank(json.optInt("headimg_audit"));
              homeInfo.setCount(json.optInt("personaldata_audit"));
            }
            refreshView();
          }
        } else {
          showToast(response.getJson().optString("msg"));
        }
        break;
      case 112:
        if (ret == 0) {
          showToast(getString(R.string.report_success_tip));
        } else {
          showToast(response.getJson().optString("msg"));
        }
        break;
      case 113:
        if (ret == 0) {
          // A successful follow sets the state to 1 and adds one fan before redrawing; code 114
          // does the reverse.
          homeInfo.setHeight(Integer.valueOf(1));
          user.setFansCount(Integer.valueOf(user.getFansCount().intValue() + 1));
          refreshView();
          showToast(getString(R.string.toast_attention_camp));
          followButton.setImageResource(R.drawable.couple_gray_heart);
        } else {
          showToast(response.getJson().optString("msg"));
        }
        break;
      case 114:
        if (ret == 0) {
          homeInfo.setHeight(Integer.valueOf(0));
          user.setFansCount(Integer.valueOf(user.getFansCount().intValue() - 1));
          refreshView();
          showToast(getString(R.string.toast_remove_camp));
          followButton.setImageResource(R.drawable.heart_white);
        } else {
          showToast(response.getJson().optString("msg"));
        }
        break;
      case 115:
        if (ret == 0) {
          // Adding to the blacklist (115) sets weight to 1 and removeBlack to false. Removal (116)
          // sets weight to 0 and removeBlack to true, which makes finish return a result.
          homeInfo.setWeight(Integer.valueOf(1));
          resultIntent.putExtra("removeBlack", false);
          showToast(getString(R.string.blacklist_add));
        } else {
          showToast(response.getJson().optString("msg"));
        }
        break;
      case 116:
        if (ret == 0) {
          homeInfo.setWeight(Integer.valueOf(0));
          resultIntent.putExtra("removeBlack", true);
          showToast(getString(R.string.toast_remove_camp));
        } else {
          showToast(response.getJson().optString("msg"));
        }
        break;
      case 117:
        if (ret == 0) {
          showToast(getString(R.string.impeach_success_tip));
        } else {
          showToast(response.getJson().optString("msg"));
        }
        break;
      case 118:
        // A successful greet sets isQAOver for the result, sets sayHelloState to 0 and sends the
        // server-built greet through sendGreet. sayHelloEnabled stays false.
        if (ret == 0) {
          resultIntent.putExtra("isQAOver", true);
          user.setSayHelloState(Integer.valueOf(0));
          Greet greet = ResponseParser.parseGreet(response.getJson());
          sendGreet(greet);
          EventTracker.trackGreetSuccess();
          LogSDKEvent.logGreet();
        } else {
          sayHelloEnabled = true;
          showToast(response.getJson().optString("msg"));
        }
        break;
      case 119: {
        JSONObject json = response.getJson();
        if (json.optInt("ret") == 0) {
          showToast(getString(R.string.put_appointment_success_value));
          // Zeroing updateTime and score and calling updateActionVisibility(0) swaps greetLayout
          // for the action bar.
          homeInfo.setUpdateTime(0L);
          homeInfo.setScore(0.0);
          updateActionVisibility(0L);

          if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
          }

          // The agree count grows only when a limit applies, matching the -1 check in onClick.
          if (MyApplication.userDataConfig.getAgreeLimit() != -1) {
            MyApplication.userDataConfig.setAgreeCount(MyApplication.userDataConfig.getAgreeCount() + 1);
          }
          if (needClear)
            AnalyticsEvents.trackGroupA2();
          // The balance is updated from the coin and fcoin fields; JSONObject.optDouble returns
          // NaN for a missing field.
          MyApplication.updateBalance(Double.valueOf(json.optDouble("coin")), Double.valueOf(json.optDouble("fcoin")), null);
          // The greet message is sent only after the agree request succeeds. Its extra carries the
          // createTime that is read before it is zeroed below.
          sendGreetMessage();
          homeInfo.setCreateTime(0L);
        } else {
          showToast(json.optString("msg"));
        }
        break;
      }
      default:
        break;
      }
    } else {
      // call-talk request
      dismissLoading();
      JSONObject jsonObject = response.getJson();
      if (jsonObject.optInt("ret") == 0) {
        // agora_operation 1 is the matched case. Any other value with ret 0 logs a failure and
        // shows the server message, or the default call-failed text when the message is empty.
        if (jsonObject.optInt("agora_operation") == 1) {
          EventTracker.trackAudioTalkMatchSuccessed();
          agoraInfo = ResponseParser.parseAgoraChannel(response.getJson());
          // When the token equals the app id, a toast says the other party is busy and the method
          // returns early, which skips the fcoin update below.
          if (TextUtils.equals(agoraInfo.getToken(), agoraInfo.getAppId())) {
            showToast(getString(R.string.talk_chatting_other_party));
            return;
          }
          // Sets the call state to 1 on user and opens ChatSingleCallActivity with the user, the
          // channel info, the delay flag set to false, and signaling 1002.
          user.setCallState(1);
          openActivity(ChatSingleCallActivity.class,
              "showCallUserInfo", user,
              "showCallAgoraInfo", agoraInfo,
              "bool_audio_talk_delay", Boolean.valueOf(false),
              "key_signaling", Integer.valueOf(1002));
        } else {
          EventTracker.trackAudioTalkMatchFailed();
          String message = jsonObject.optString("msg");
          showToast(TextUtils.isEmpty(message) ? getString(R.string.talk_call_failed) : message);
        }
        // fcoin is updated only when the field is present and not null, whether or not the call
        // matched.
        if (!jsonObject.isNull("fcoin")) {
          MyApplication.updateBalance(null, Double.valueOf(jsonObject.optDouble("fcoin")), null);
        }
      } else {
        // A non-zero ret shows a waiting toast and requests the Agora state, whose reply comes
        // back as code 110.
        showToast(getString(R.string.talk_waiting_for_screening_call));
        ApiRequest.requestAgoraState(2, 4, System.currentTimeMillis(), 0, 0).send(getContext(), 110, "requestAgoraState");
      }
    }
  }

  /**
   * An updateTime above 0 hides the action bar and shows greetLayout. Otherwise the action bar and
   * chat button show, and the call button and audio icon appear only with call permission and a
   * VIP level.
   */
  private void updateActionVisibility(long updateTime) {
    if (updateTime > 0) {
      actionBar.setVisibility(View.GONE);
      greetLayout.setVisibility(View.VISIBLE);
    } else {
      actionBar.setVisibility(View.VISIBLE);
      chatLayout.setVisibility(View.VISIBLE);
      if (CallPermissionChecker.isCallAllowed() && MyApplication.hasVipLevel()) {
        callLayout.setVisibility(View.VISIBLE);
        audioIcon.setVisibility(View.VISIBLE);
      } else {
        callLayout.setVisibility(View.GONE);
        audioIcon.setVisibility(View.GONE);
      }
      greetLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Only a failure of request 118 turns say hello back on; any other request error gets only the
   * base handling.
   */
  @Override
  public void onRequestError(int what) {
    super.onRequestError(what);
    if (what == 118) {
      sayHelloEnabled = true;
    }
  }

  /**
   * The greet's title becomes the message text and its content becomes the extra. Its count goes
   * to SayHelloCallback with the activity.
   */
  protected void sendGreet(Greet greet) {
    greet.getStatus();
    Integer userPriceList = greet.getCount();
    TextMessage message = TextMessage.obtain(greet.getTitle());
    message.setExtra(greet.getContent());
    RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), message, null, null,
        new SayHelloCallback(this, userPriceList), null);
  }

  /**
   * A null user, or a null or non-zero greet state, always resets to the say_hello state. With
   * greet state 0, true switches to private chat, and false marks the greet as already said, in
   * gray and with no icon. onClick acts on the tag set here.
   */
  void updateSayHelloState(boolean disabled) {
    if (user == null || user.getGreetState() == null || user.getGreetState().intValue() != 0) {
      sayHelloText.setText(R.string.say_hello_someone2);
      sayHelloIcon.setImageResource(R.drawable.new_chat_pressed_btn);
      chatLayout.setTag("say_hello");
      return;
    }
    if (disabled) {
      sayHelloText.setText(R.string.private_chat);
      sayHelloIcon.setImageResource(R.drawable.message);
      chatLayout.setTag("private_chat");
    } else {
      sayHelloText.setText(R.string.message_tab_app_said_hello);
      sayHelloText.setTextColor(getResources().getColor(R.color.gray_dark));
      sayHelloIcon.setImageDrawable(null);
      chatLayout.setTag("already_say_hello");
    }
  }

  /**
   * Sends request 331 for this user only when calls are allowed; otherwise it does nothing. The
   * 331 branch of onResponse dismisses the loading state.
   */
  void requestCallTalk(int operation, int mode) {
    if (CallPermissionChecker.isCallAllowed()) {
      showLoading("requestCallTalk");
      ApiRequest.requestCallTalk(user.getUserId().longValue(), operation, mode).send(getContext(), 331, "requestCallTalk");
    }
  }

  /**
   * Created in onCreate as mHandler. Message 33 opens the mall after setting previousUser and an
   * empty goodsList, the same state the gift branch sets and onRestart merges back. Without a
   * loaded profile it shows the loading toast instead.
   */
  public class MallHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      // 33: open the mall for this user
      if (msg.what == 33) {
        MobclickAgent.onEvent(TchatOthersHomeActivity.this.getContext(), "yonghu_zhuye_daoju_o1");
        if (TchatOthersHomeActivity.this.homeInfo != null && TchatOthersHomeActivity.this.user != null) {
          MyApplication.previousUser = TchatOthersHomeActivity.this.user;
          MyApplication.goodsList = new Vector<Goods>();
          TchatOthersHomeActivity.this.openActivity(TchatMallActivity.class);
        } else {
          TchatOthersHomeActivity activity = TchatOthersHomeActivity.this;
          activity.showToast(activity.getString(R.string.warn_string_loading));
        }
      }
    }
  }
}
