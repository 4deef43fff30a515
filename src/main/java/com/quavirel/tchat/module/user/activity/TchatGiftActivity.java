/*
 * Gift list page for the user whose id is stored under "gift_userId". isSelf marks the viewer's
 * own list: it hides the close button and makes back return a result. A GoodsListFragment shows
 * the shared goodsPage through a GoodsListAdapter that posts to the GiftHandler, as the popup's
 * name list does. Server replies 661, 662 and 663 update selectedGoods, the user's defined-goods
 * map or the list, and a "notify" extra removes one item on resume. Any change sets isChanged,
 * which returnResult reports as "isChange".
 */
package com.quavirel.tchat.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.adapter.GoodsListAdapter;
import com.quavirel.tchat.mall.fragment.GoodsListFragment;
import com.quavirel.tchat.option.adapter.StringListAdapter;
import com.quavirel.tchat.utils.MyApplication;

import frame.base.bean.PageList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import org.json.JSONObject;

public class TchatGiftActivity extends BaseActivity {

	private final int maxItems = 70;

	/**
	 * 弹出框
	 */
	PopupWindow popupWindow;

	LinearLayout bottomLayout;

	ImageView titleIcon;

	private LinearLayout topLayout;

	/**
	 * 商品页面
	 */
	private PageList<Goods> goodsPage = new PageList<>();

	/**
	 * 页面下标
	 */
	private int pageIndex = 0;

	/**
	 * 用户实体类
	 */
	TchatUser user;

	private Long userId;

	/**
	 * 标题
	 */
	TextView titleText;

	/**
	 * 名称链表
	 */
	List<String> nameList;

	/**
	 * 礼物适配器
	 */
	private GoodsListAdapter giftAdapter;

	/**
	 * 礼物页面
	 */
	private GoodsListFragment giftFragment;

	int[] levelOrder = new int[]{0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12};

	/**
	 * 自己为true，他人为false
	 */
	Boolean isSelf = false;

	private Boolean initialChanged = false;

	/**
	 * Starts false, through initialChanged, and becomes true after a removal in onResume or after
	 * any successful response handled below.
	 */
	private Boolean isChanged = initialChanged;

	/**
	 * 选择的礼物
	 */
	Goods selectedGoods;

	int fromIndex = -1;

	int toIndex = -1;

	/**
	 * 关闭按钮
	 */
	private ImageView closeButton;

	/**
	 * 礼物处理类
	 */
	Handler handler = new GiftHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_user_gift);
		this.userId = PreferenceStore.getLong("gift_userId");
		// Compared as primitive values; comparing the Long objects with == would test identity
		// instead.
		if(MyApplication.currentUser.getUserId().longValue() == this.userId.longValue()){
			this.isSelf = true;
		}else {
			this.isSelf = false;
		}
		initView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the own list reports the change flag; for another user's list, back closes without
		// this result.
		if (keyCode == KeyEvent.KEYCODE_BACK && isSelf) {
			returnResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so onResume reads the "notify" extra of the newest launch.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "notify" holds a goods id as a decimal string, and Long.parseLong throws on anything
		// else.
		String str = getIntent().getStringExtra("notify");
		Logger.debug("removeGoodId", "" + str);
		if (!TextUtils.isEmpty(str)) {
			// Removed first, so a later onResume does not handle the same notice again.
			getIntent().removeExtra("notify");
			long goodId = Long.parseLong(str);
			int index = -1;
			// Finds the first item with that id; if none matches, nothing changes.
			for(int i = 0;i < giftAdapter.getPageList().getList().size();i++){
				Goods g = (Goods) giftAdapter.getPageList().getList().get(i);
				if(goodId == g.getGoodsId()){
					index = i;
					break;
				}
			}
			if (-1 != index) {
				giftAdapter.getPageList().removeAt(index);
				giftAdapter.notifyDataSetChanged();
				giftFragment.refresh();
				isChanged = true;
			}
		}
	}

	/**
	 * 创建弹出框
	 */
	final PopupWindow createPopup() {
		View addPicturesView = LayoutInflater.from(getContext()).inflate(R.layout.common_component_picturespopwindow, null, false);
		popupWindow = new PopupWindow(addPicturesView, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// 设置名字
		List<String> names = new ArrayList<String>();
		// names is always empty here, so the names always come from MyApplication.tagArrayA.
		if (names.size() == 0) {
			names = loadDefaultNames();
		}
		ListView listView = (ListView) addPicturesView.findViewById(R.id.pic_listview);
		listView.setAdapter(new StringListAdapter(getContext(), handler, names));
		popupWindow.setOnDismissListener(new GiftPopupDismissListener(this));
		return popupWindow;
	}

	/**
	 * 加载默认名称
	 */
	private List<String> loadDefaultNames() {
		List<String> names = Arrays.asList(MyApplication.tagArrayA);
		// Copied into an ArrayList because Arrays.asList returns a fixed-size list; nameList keeps
		// this copy.
		nameList = new ArrayList<>(names);
		return nameList;
	}

	/**
	 * 加载Fragment
	 */
	protected void loadFragment(int index) {
		// Each call creates a new adapter and fragment over the same goodsPage and replaces any
		// previous fragment; later code reaches them through giftAdapter and giftFragment.
		giftAdapter = new GoodsListAdapter(getContext(), goodsPage, handler);
		giftFragment = new GoodsListFragment(giftAdapter, userId, index);
		FragmentTransaction t = getSupportFragmentManager().beginTransaction();
		t.replace(R.id.gift_lists_lay, giftFragment);
		t.commit();
	}

	/**
	 * 返回结果
	 */
	void returnResult() {
		Intent intent = new Intent();
		// The flag is the only data returned, and RESULT_OK is set even when nothing changed.
		intent.putExtra("isChange", isChanged);
		setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * 初始化View
	 */
	void initView() {
        this.bottomLayout = (LinearLayout) findViewById(R.id.pic_popwindow_layout);
        this.titleText    = (TextView) findViewById(R.id.pictures_title);
		this.titleText.setText(R.string.work_of_basic_gifts);
        this.titleIcon    = (ImageView) findViewById(R.id.pictures_icon);
        this.topLayout    = (LinearLayout) findViewById(R.id.top_for_close);

		this.titleText.setVisibility(View.VISIBLE);
		this.titleIcon.setVisibility(View.VISIBLE);

        this.topLayout.setOnClickListener(new GiftCloseListener(this));
        this.bottomLayout.setOnClickListener(new GiftDropdownListener(this));

		this.closeButton = (ImageView) findViewById(R.id.iv_close);
		// The close button is shown only when viewing another user's gifts.
		this.closeButton.setVisibility(this.isSelf?View.GONE:View.VISIBLE);
		closeButton.setOnClickListener(new GiftMallListener(this));
		// Relies on isSelf and userId, which onCreate sets before calling initView.
		loadFragment(0);
	}

	@Override
	public void onResponse(ApiResponse api, int requestCode) {
		dismissLoading();
		JSONObject jsonObject = api.getJson();
		// A non-zero "ret" shows the server message and skips every update, including worth_level.
		if (jsonObject.optInt("ret") != 0) {
			showToast("" + jsonObject.optString("msg"));
		} else {
			if (requestCode == 661) {
				// selectedGoods must already be set when replies 661 to 663 arrive. minBuy 0 marks
				// it as no longer defined, and its entry is removed by type.
				selectedGoods.setMinBuy(0);
				MyApplication.currentUser.definedGoodsMap.remove(Integer.valueOf(selectedGoods.getType()));
				giftAdapter.notifyDataSetChanged();
				isChanged = true;
				showToast(getString(R.string.cancle_define_success));
			}else if (requestCode == 662) {
				selectedGoods.setMinBuy(1);
				// The map is keyed by goods type, so defining another goods of the same type
				// replaces the entry.
				MyApplication.currentUser.definedGoodsMap.put(selectedGoods.getType(), selectedGoods);
				giftAdapter.notifyDataSetChanged();
				isChanged = true;
				showToast(getString(R.string.define_success));
			}else if (requestCode == 663){
				// The sent goods is added to the shared goodsList only when the receiver is
				// MyApplication.previousUser; the Vector is created on first use.
				if(user != null && MyApplication.previousUser != null && user.getUserId().longValue() == MyApplication.previousUser.getUserId().longValue()){
					if(MyApplication.goodsList == null){
						MyApplication.goodsList = new Vector<>();
					}
					MyApplication.goodsList.add(selectedGoods);
				}
				showToast(getString(R.string.presentSuccess));
				// Appended to the page list that the adapter and fragment display.
				goodsPage.addItem(selectedGoods);
				giftAdapter.notifyDataSetChanged();
				giftFragment.refresh();
				isChanged = true;
			}
			// optInt returns 0 when the key is missing, so the level is updated and saved only for
			// a positive value.
			int level = jsonObject.optInt("worth_level");
			if(level > 0){
				MyApplication.currentUser.setWorthLevel(Integer.valueOf(level));
				MyApplication.saveUserData();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
