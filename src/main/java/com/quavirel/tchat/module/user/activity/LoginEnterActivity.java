/*
 * Entry screen for login and registration. On creation it sends a server time request (121) and a
 * random name request (122), and onResponse handles each reply by the action code it was sent
 * with. The server time sets the birthday calendar. The name reply supplies a default nickname and
 * decides whether the male button opens phone registration or the age wheel. Confirming an age
 * builds a January 1 birth date from the server date and sends one-key registration (111). On
 * success it stores the user, broadcasts start actions, opens the nearby screen and finishes; on
 * failure it re-enables the confirm button.
 */
package com.quavirel.tchat.module.user.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.net.http.ApiResponse;
import common.image.DraweeControllerFactory;
import common.util.Logger;
import core.util.PreferenceStore;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.api.ApiUrls;
import com.quavirel.tchat.module.freshfeel.activity.TchatNearbyActivity;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.recevier.Receiver;
import com.quavirel.tchat.utils.AlarmScheduler;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ServiceUtils;
import com.quavirel.tchat.utils.UrlUtils;
import com.quavirel.tchat.view.wheel.WheelView;

import frame.analytics.service.MyBackService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONObject;

public class LoginEnterActivity extends BaseActivity implements View.OnClickListener {

	private SimpleDraweeView avatarView;

	private ImageView registButton;

	private ImageView loginButton;

	/**
	 * Shared pattern used both to parse the server's "time4" value and to format the birth date
	 * sent at registration.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	private AlertDialog ageDialog;
	private WheelView ageWheel;

	private Button ageConfirmButton;
	/**
	 * Holds the server date once reply 121 is parsed; until then, or if that reply fails, it holds
	 * the device's current instant in GMT+8.
	 */
	private Calendar birthday;

	/**
	 * Local fallback names, used only when no name came back from the 122 request.
	 */
	private String[] randomNames;

	/**
	 * First name from the 122 reply; stays null if that reply failed or had an empty list.
	 */
	private String randomName;

	private Button maleRegistButton;

	private Button femaleRegistButton;

	private TextView loginLinkView;

	private RelativeLayout headerLayout;

	/**
	 * False until reply 122 says otherwise, so a tap on the male button before that reply shows
	 * the age picker.
	 */
	private boolean phoneRegisterOpen = false;

	private boolean femaleRegisterOpen = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_dialog);
		randomNames = this.getResources().getStringArray(R.array.randomnames);
		initView();
		requestServerTime();
		requestRandomName();
	}

	private void initView() {
		avatarView = (SimpleDraweeView) findViewById(R.id.avatar);
		DraweeController controller;
		controller = DraweeControllerFactory.create(avatarView, Uri.parse("res://com.quavirel.tchat/" + R.drawable.welcom_background),
				MyApplication.screenInfo.width / 2, MyApplication.screenInfo.height / 2);
		avatarView.setController(controller);
		registButton = (ImageView) findViewById(R.id.regist_button);
		loginButton = (ImageView) findViewById(R.id.login_button);
		registButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
		femaleRegistButton = (Button) findViewById(R.id.regist_button_female);
		maleRegistButton = (Button) findViewById(R.id.regist_button_male);
		loginLinkView = (TextView) findViewById(R.id.login_link);// 登录链接
		loginLinkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		loginLinkView.getPaint().setAntiAlias(true);// 抗锯齿

		femaleRegistButton.setOnClickListener(this);
		maleRegistButton.setOnClickListener(this);
		loginLinkView.setOnClickListener(this);
	}

	private void requestRandomName() {
		// The loading indicator is dismissed in case 122 of onResponse.
		showLoading(null);
		// Action code 122 routes the reply to the name branch of onResponse.
		ApiRequest.randomName().send(getContext(), 122, "RandomName");
	}

	/**
	 * 获取服务器时间，用于计算用户年龄
	 */
	private void requestServerTime() {
		// Assigned before the request is sent, so case 121 always has a calendar to set, whenever
		// the reply arrives.
		birthday = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
		ApiRequest.serverTime().send(getContext(), 121);
	}

	private void saveLoginDates() {
		// Today's date in the device's default zone is stored as both the register date and the
		// login date.
		String date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
		PreferenceStore.putString("userRegistDate", date);
		PreferenceStore.putString("userLoginDate", date);

		MyApplication.loggedInFlag = true;// 用户已经登录
		AnalyticsEvents.trackGroupP();
		AnalyticsEvents.trackUserRegistMode();
	}

	/**
	 * @description 一键注册
	 */
	private void oneKeyRegister() {

		// Fallback when the server sent no name: nextInt(length) picks an index from 0 to length -
		// 1, so with 5 names an index from 0 to 4.
		if (TextUtils.isEmpty(randomName)) {
			randomName = randomNames[new Random().nextInt(randomNames.length)];
		}
		String birthStr = dateFormat.format(birthday.getTime());
		showLoading(null);
		// The fixed 1 matches the "sex" value the male button passes to TchatRegistActivity. Code
		// 111 routes the reply to the registration branch.
		ApiRequest.oneKeyRegist(randomName, 1, birthStr, null).send(getContext(), 111, "akeyRegist");
		// Kept disabled until reply 111 or its error restores it, so repeated taps cannot send
		// several registrations.
		ageConfirmButton.setEnabled(false);
		ageConfirmButton.setBackgroundResource(R.drawable.orange_disabled);
		ageConfirmButton.setText(R.string.common_submit_progress);
	}

	/**
	 * @description 显示年龄日期选择对话框
	 */
	private void showAgePicker() {
		// Built once and then reshown, so the wheel keeps the last chosen position between
		// openings.
		if (ageDialog == null) {
			AlertDialog.Builder ageDialogBuilder = new AlertDialog.Builder(this);
			LayoutInflater inflater = LayoutInflater.from(this);
			View dialogView = inflater.inflate(R.layout.form_set_age_dialog, null);// 用布局填充对话框
			ageWheel = (WheelView) dialogView.findViewById(R.id.wheel_picker_age);
			ageConfirmButton = (Button) dialogView.findViewById(R.id.age_confirm);
			ageWheel.setAdapter(new AgeWheelAdapter());
			ageWheel.setCyclic(false);
			// Preselects the item at index 17 of the adapter.
			ageWheel.setCurrentItem(17);
			ageWheel.setItemColor(Color.parseColor("#4c4c4c"));
			ageWheel.setValueColor(Color.parseColor("#4c4c4c"));
			ageWheel.setItemSize(UrlUtils.sp2px(this, 12.0F));
			ageWheel.setValueSize(UrlUtils.sp2px(this, 15.0F));
			ageConfirmButton.setOnClickListener(this);
			ageDialog = ageDialogBuilder.create();
			ageDialog.setCanceledOnTouchOutside(true);
			ageDialog.setCancelable(true);
			Window window = ageDialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(0x00000000));// 设置对话框的背景色为透明色
			ageDialog.show();
			ageDialog.setContentView(dialogView);// 在show()之后设置内容视图
			android.view.WindowManager.LayoutParams params = window.getAttributes();
			params.width = UrlUtils.dip2px(this, 198.0F);
			params.gravity = Gravity.CENTER;
			window.setAttributes(params);
			window.setBackgroundDrawableResource(android.R.color.transparent);
		} else {
			ageDialog.show();
		}
	}

	@Override
	public void onResponse(ApiResponse request, int actionType) {
		// The actionType is the code passed to send(), so each case matches one request.
		JSONObject response = request.getJson();
		switch (actionType) {
		case 111:
			dismissLoading();
			// ret 0 is the only case treated as success; any other value takes the failure branch.
			if (response.optInt("ret") == 0) {
				showToast(getString(R.string.register_success));
				String token = response.optString("token");
				String rcToken = response.optString("rctoken");
				// Tokens are attached before the user is stored globally and saved, so the saved
				// data includes them.
				TchatUser tt = ResponseParser.parseUser(response);
				tt.setToken(token);
				tt.setRcToken(rcToken);
				MyApplication.currentUser = tt;
				MyApplication.saveUserData();
				MyApplication.connectRongIfLoggedIn();
				// 启动消息服务，消息通道
				Intent toggleServiceIntent = new Intent(LoginEnterActivity.this, Receiver.class);
				toggleServiceIntent.setAction("startNewsService");
				sendBroadcast(toggleServiceIntent);
				// 启动数据配置广播
				Intent toggleService = new Intent(LoginEnterActivity.this, Receiver.class);
				toggleService.setAction("startDataConfigService");
				Logger.debug("xxx", "登录成功开始发送请求运营配置数据广播");
				sendBroadcast(toggleService);

				// 启动弹窗计时广播
				Intent toggleServices10 = new Intent(LoginEnterActivity.this, Receiver.class);
				toggleServices10.setAction("startShowDialogTimer");
				sendBroadcast(toggleServices10);
				// The registration time is stored in milliseconds since the epoch.
				PreferenceStore.putLong("userRegisterTime", System.currentTimeMillis());
				// 通知MyBackService回传注册转化事件
				ServiceUtils.startService(this,
						new Intent(this, MyBackService.class).setAction("frame.analytics.service.MyBackService.OCPAConversion").putExtra("conversionType", "MOBILEAPP_REGISTER"));
				// 指定渠道开启客服
				if (Arrays.asList(ApiUrls.supportedVersions).contains(ApiUrls.umengChannel)) {
					PreferenceStore.putInt("CUSTOMER_SERVICE_OPEN_TAG", 1);
				}
				openActivity(TchatNearbyActivity.class);
				MyApplication.backupUser = null;

				PreferenceStore.putBoolean("is_regist_new", true);

				// The flag makes the alarm be set only the first time any registration succeeds
				// with this preference store.
				boolean alarmSet = PreferenceStore.getBoolean("isAlarmReceiver");
				if (!alarmSet) {
					PreferenceStore.putBoolean("isAlarmReceiver", true);
					AlarmScheduler.setAlarm(getContext(), System.currentTimeMillis());
				}

				// This sets the logged-in flag and the dates before finish() removes this screen
				// from the back stack.
				saveLoginDates();
				finish();
			} else {
				// Shows the server's msg, then restores the button to the same state
				// onRequestError uses.
				showToast(response.optString("msg"));
				ageConfirmButton.setEnabled(true);
				ageConfirmButton.setBackgroundResource(R.drawable.orange_focused);
				ageConfirmButton.setText(R.string.sure);
			}
			break;
		case 121:
			if (response.optInt("ret") == 0) {
				// parse(String) reads a yyyy-MM-dd date from the start of the text. On
				// ParseException birthday keeps its earlier value.
				String serverTimeStr = response.optString("time4");
				try {
					Date serverTime = dateFormat.parse(serverTimeStr);
					birthday.setTime(serverTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			break;
		case 122:
			dismissLoading();
			if (response.optInt("ret") == 0) {
				LinkedList<String> nameList = ResponseParser.parseNameList(response);
				// Only the first name in the list is used.
				if (!nameList.isEmpty()) {
					randomName = nameList.get(0);
				}
				// optBoolean yields false when the key is missing, so phone registration stays off
				// for the male button.
				phoneRegisterOpen = response.optBoolean("isOpenPhoneRegister");// 是否开启手机注册
				femaleRegisterOpen = response.optBoolean("isOpenFemaleRegister");// 是否开启女生注册
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onRequestError(int actionType) {
		super.onRequestError(actionType);
		switch (actionType) {
		case 111:
			ageConfirmButton.setEnabled(true);
			ageConfirmButton.setBackgroundResource(R.drawable.orange_focused);
			ageConfirmButton.setText(R.string.sure);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 男生手机注册
		case R.id.regist_button_male:
			if (phoneRegisterOpen) {
				// The caller's "jumpClass" extra is forwarded to every screen opened from here.
				openActivity(TchatRegistActivity.class, "sex", 1,"jumpClass",getIntent().getSerializableExtra("jumpClass"));

			} else {
				showAgePicker();
			}
			break;

		// 女生手机注册
		case R.id.regist_button_female:
			openActivity(TchatRegistActivity.class, "sex", 0,"jumpClass",getIntent().getSerializableExtra("jumpClass"));
			break;

		// 登录链接
		case R.id.login_link:
			openActivity(TchatLoginActivity.class, "jumpClass",getIntent().getSerializableExtra("jumpClass"));
			break;

		// 注册按钮
		case R.id.regist_button:
			openActivity(TchatRegistActivity.class, "jumpClass",getIntent().getSerializableExtra("jumpClass"));
			break;
		case R.id.login_button:
			openActivity(TchatLoginActivity.class, "jumpClass",getIntent().getSerializableExtra("jumpClass"));
			break;
		// 确定进入
		case R.id.age_confirm:
			// The selected item's text is read as a whole number of years.
			String value = ageWheel.getAdapter().getItem(ageWheel.getCurrentItem());
			// birthday is changed in place only for the request and then set back to the server
			// date, so a later confirm subtracts from the server date again.
			Calendar serverDate = (Calendar) birthday.clone();
			// Example: with a server date in June of year Y and value "18", the year becomes Y-18;
			// the month and day are then forced, giving January 1 of Y-18.
			birthday.add(Calendar.YEAR, -Integer.valueOf(value));
			birthday.set(Calendar.MONTH, 0);
			birthday.set(Calendar.DAY_OF_MONTH, 1);
			oneKeyRegister();
			birthday = serverDate;
			ageDialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug("onKeyDown", getIntent().getBooleanExtra("back", false)+"");
		// Key code 4 is the back key. The extra "back" defaults to false, so default handling
		// alone runs unless the caller set it to true.
		if (keyCode == 4 && getIntent().getBooleanExtra("back", false)) {
			MyApplication.getCurrentProcessName(getContext());
		}
		return super.onKeyDown(keyCode, event);
	}
}
