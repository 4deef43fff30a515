/*
 * Shows the signed-in user's backpack of goods in a list fragment, which can be filtered by type
 * through a dropdown popup. Goods can be put on or taken off sale, sent as a gift to another user,
 * or recycled for coin, each by a request whose reply arrives in onResponse under a numeric index.
 * Replies update goodsPage, the adapter's page list and the shared MyApplication user state, and
 * then redraw the list through applyFilter or by rebuilding the fragment. selectedGoods and user
 * must be set before the on-sale, off-sale and send replies arrive, because those branches act on
 * them.
 */
package com.quavirel.tchat.module.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.DiscountInfo;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.ScreenInfo;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.date.view.MessageDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.adapter.GoodsListAdapter;
import com.quavirel.tchat.ui.lists.GoodsRecordListFragment;
import com.quavirel.tchat.option.adapter.StringListAdapter;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import core.net.http.ApiResponse;

import frame.base.bean.PageList;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 背包
 */
public class PackageActivity extends BaseActivity {

	/**
	 * 背包分类
	 */
	int[] sortOrder = { 0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12 };

	// 填充背包数据
	private ListView listView;
	/**
	 * Replaced on every showGoodsFragment call, so lookups through it reach the adapter given to
	 * the current fragment.
	 */
	GoodsListAdapter adapter;

	TchatUser user;
	/**
	 * Goods acted on by the pending on-sale, off-sale or send request; the reply branches read it.
	 */
	Goods selectedGoods;

	// 顶部的筛选分类
	LinearLayout sortLayout;
	PopupWindow popupWindow;
	TextView titleView;
	ImageView arrowView;
	List<String> categories;

	private ScreenInfo appState;
	private View popupView;
	private LinearLayout filterLayout;
	private Button button;

	private GoodsRecordListFragment fragment;

	// 背包数据
	private PageList<Goods> goodsPage = new PageList<Goods>();

	/**
	 * 0 means no filter; any other value is matched against Goods.getType() in applyFilter.
	 */
	private int levelFilter = 0;
	int pageIndex = 0;
	int selectedPosition = -1;

	Handler handler = new PackageHandler(this);

	/**
	 * 按级别筛选
	 */
	private void applyFilter() {
		// With levelFilter 3, only goods whose type is 3 are copied into a new page, so goodsPage
		// itself is never narrowed and the filter can be changed or cleared later.
		if (levelFilter == 0) {
			adapter.updateGoods(goodsPage);
		} else {
			PageList<Goods> p = new PageList<Goods>();
			for (Goods good : goodsPage.getList()) {
				if (good.getType() == levelFilter) {
					p.getList().add(good);
				}
			}
			adapter.updateGoods(p);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		if (arg1 != Activity.RESULT_OK) {
			return;
		}
		// Rebuilds the fragment only when request 333 returns OK with isChange set, so the
		// backpack reloads only after something changed.
		if (arg0 == 333 && arg2.getBooleanExtra("isChange", false)) {
			showGoodsFragment(pageIndex);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getUserIdValue() == null) {
			IntentUtils.startActivity(getContext(), PackageActivity.class);
			finish();
			return;
		}
		setContentView(R.layout.chatplus);
		appState = MyApplication.screenInfo;
		initViews();
		listView = (ListView) findViewById(R.id.listview);
		adapter = new GoodsListAdapter(getContext(), goodsPage, handler);
		listView.setAdapter(adapter);
		// The fragment is created here, so the fragment.refresh calls in onResume and onResponse
		// depend on onCreate having run.
		pageIndex = 0;
		showGoodsFragment(pageIndex);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Storing the new intent lets the next onResume read a fresh notify extra.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.appSettings.setHasNewGoods(false);
		String notify = getIntent().getStringExtra("notify");
		if (!TextUtils.isEmpty(notify)) {
			// The extra is removed before use so that a later onResume does not remove the same
			// goods again.
			getIntent().removeExtra("notify");
			// The notify value is a goods id; only the first entry with that id is removed from
			// the adapter's page.
			long id = Long.parseLong(notify);
			for (int i = 0; i < adapter.getPageList().getList().size(); i++) {
				if (id == adapter.getPageList().getList().get(i).getGoodsId()) {
					adapter.getPageList().removeAt(i);
					break;
				}
			}
			adapter.notifyDataSetChanged();
			fragment.refresh();
		}
	}

	/**
	 * 显示背包碎片
	 * 
	 * @param sort
	 */
	protected void showGoodsFragment(int sort) {
		// A new adapter and a new fragment are built over the current goodsPage;
		// commitAllowingStateLoss lets the swap go through even after the state is saved, such as
		// when it is called from onActivityResult.
		adapter = new GoodsListAdapter(getContext(), goodsPage, handler);
		fragment = new GoodsRecordListFragment(adapter, MyApplication.getUserIdValue(), sort);
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
		fTransaction.replace(R.id.fragmentContainer, fragment);
		fTransaction.commitAllowingStateLoss();
	}

	@Override
	public void onResponse(ApiResponse response, int index) {
		dismissLoading();
		JSONObject jsonObject = response.getJson();
		// Any non-zero ret shows the server message and skips every branch below, so no local
		// state changes on a failed reply.
		if (jsonObject.optInt("ret") != 0) {
			showToast("" + jsonObject.optString("msg"));
			return;
		}
		if (index == 444) {
			PageList<Goods> page = ResponseParser.parseGoodsPage(jsonObject);
			ConcurrentHashMap<Integer, Goods> goodsMap = new ConcurrentHashMap<Integer, Goods>();
			for (Goods goods : page.getList()) {
				// Goods with minBuy 1 are indexed by type; if two share a type, the later one in
				// the page overwrites the earlier.
				if (goods.getMinBuy() == 1) {
					goodsMap.put(goods.getType(), goods);
				}
			}
			MyApplication.currentUser.setGoodsMap(goodsMap);
			MyApplication.saveUserData();
			goodsPage = page;
			applyFilter();
		} else if (index == 601) {

			DiscountInfo discount = ResponseParser.parseRateInfo(response.getJson());
			double total = 0;
			for (Goods goods : adapter.getPageList().getList()) {
				total += goods.getOriginalPrice();
			}
			// The discount is floored before it is subtracted: a total of 1000 at rate 0.15 leaves
			// 1000 − 150 = 850, which the "#,##0" format shows as "850"; 12345.6 at rate 0 shows
			// as "12,346".
			total = total - Math.floor(discount.getRate() * total);
			MessageDialog dialog = new MessageDialog(this, R.style.MyDialog);
			dialog.titleView.setText(String.format(getString(R.string.goods_desc), new DecimalFormat("#,##0").format(total)));
			dialog.confirmButton.setOnClickListener(new RecycleConfirmClickListener(this, dialog));
			dialog.cancelButton.setOnClickListener(new RecycleCancelClickListener(this, dialog));
			dialog.show();
		}

		else if (index == 602) {
			showToast(String.format(getString(R.string.goods_desc_recycle_coin), UrlUtils.formatAmount(jsonObject.optDouble("sum_recycle_price"))));
			MyApplication.updateBalance(null, Double.valueOf(jsonObject.optDouble("sum_fcoin")), null);
			MyApplication.saveUserData();
			// After recycling, the balance is updated from sum_fcoin and the fragment is rebuilt
			// so the list reloads.
			showGoodsFragment(pageIndex);
		}

		else {
			if (index == 662) { // 上下架
				selectedGoods.setMinBuy(1);
				MyApplication.currentUser.goodsMap.put(selectedGoods.getType(), selectedGoods);
				for (int i = 0; i < goodsPage.size(); i++) {
					// Putting one item on sale clears minBuy on every other item of the same type,
					// so goodsMap and the list keep at most one on-sale item per type.
					if (selectedGoods.getType() == goodsPage.get(i).getType() && selectedGoods.getGoodsId() != goodsPage.get(i).getGoodsId()) {
						goodsPage.get(i).setMinBuy(0);
					}
				}
				applyFilter();
				showToast(getString(R.string.goods_desc_on_sell));

			} else if (index == 661) { // 上下架
				selectedGoods.setMinBuy(0);
				MyApplication.currentUser.goodsMap.remove(Integer.valueOf(selectedGoods.getType()));
				applyFilter();
				showToast(getString(R.string.goods_desc_off_sell));

			} else if (index == 663) {

				// The sent goods are added to MyApplication.goodsList only when the recipient is
				// the same user as MyApplication.previousUser; the list is created on first use.
				if (user != null && MyApplication.previousUser != null && user.getUserId().longValue() == MyApplication.previousUser.getUserId().longValue()) {
					if (MyApplication.goodsList == null) {
						MyApplication.goodsList = new Vector<Goods>();
					}
					MyApplication.goodsList.add(selectedGoods);
				}

				showToast(getString(R.string.goods_desc_send));
				long notifyTime = jsonObject.optLong("end_timgstamp");
				long giftId = jsonObject.optLong("gift_id");
				sendGiftMessage(notifyTime, giftId);

				// 刷新
				int index3 = -1;
				for (int i = 0; i < adapter.getPageList().getList().size(); i++) {
					if (adapter.getPageList().get(i).getGoodsId() == selectedGoods.getGoodsId()) {
						index3 = i;
						break;
					}
				}
				// The sent item is removed from the adapter's page only if its id is still
				// present, so a repeat reply does nothing here.
				if (index3 != -1) {
					adapter.getPageList().removeAt(index3);
				}
				applyFilter();
				fragment.refresh();
			}

			// This runs after any reply index other than 444, 601 and 602; optInt gives 0 when
			// worth_level is absent, which the check below skips.
			int newLevel = jsonObject.optInt("worth_level");
			if (newLevel > 0) { // worth_level 可能为空
				MyApplication.currentUser.setWorthLevel(Integer.valueOf(newLevel));
				MyApplication.saveUserData();
			}
		}
	}

	protected void sendGiftMessage(final long notifyTime, final long giftId) {

		String extraInfo = buildGiftExtra(selectedGoods, notifyTime, giftId);
		String desc = getString(R.string.goods_desc_gift);
		RichContentMessage payload = RichContentMessage.obtain(selectedGoods.getName(), desc, selectedGoods.getImage());

		payload.setExtra(extraInfo);
		RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIM.getInstance().getCurrentConnectionStatus();
		// The gift message goes out only while the IM connection is CONNECTED and a recipient is
		// set; otherwise nothing is sent and nothing is reported.
		if (connectionStatus.equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) && user != null) {
			RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, "" + user.getUserId().longValue(), payload, "", "",
					new PackageSendCallback(this), null);
		}
	}

	private String buildGiftExtra(Goods selectedGoods, long notifyTime, long giftId) {
		JSONObject extra_info = new JSONObject();
		try {
			extra_info.put("extratype", "hello_gift");
			extra_info.put("send_user_name", MyApplication.currentUser.getName());
			extra_info.put("end_timgstamp", notifyTime);
			extra_info.put("id", giftId);
			extra_info.put("gift_name", selectedGoods.getName());
			extra_info.put("gift_level", selectedGoods.getStatus());
			extra_info.put("gift_img", selectedGoods.getImage());
			// A quantity of 1 puts the price under price_coin; any other quantity puts it under
			// price_fcoin, and the other field is 0.
			if (selectedGoods.getQuantity() == 1) {
				extra_info.put("price_coin", selectedGoods.getOriginalPrice());
				extra_info.put("price_fcoin", 0);
			} else {
				extra_info.put("price_coin", 0);
				extra_info.put("price_fcoin", selectedGoods.getOriginalPrice());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return extra_info.toString();
	}

	final PopupWindow createPopupWindow() {
		// The popup and its view are inflated once and reused; the list adapter and dismiss
		// listener are set again on each call.
		if (popupWindow == null) {
			// 初始化内建视图
			popupView = LayoutInflater.from(getContext()).inflate(R.layout.titles_spinner, null, false);
			// 新建视图
			popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
			// 设置 Outside 为 true 就可以了（如果弹出窗口有背景的情况）
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// 加载数据
		List<String> data = new ArrayList<String>();
		// The list starts empty, so the categories are reloaded from MyApplication.tagArrayA on
		// every call.
		if (data.size() == 0) {
			data = loadCategories();
		}
		// 适配器加载
		StringListAdapter adapter = new StringListAdapter(getContext(), handler, data);
		ListView list = (ListView) (popupView.findViewById(R.id.titles_spinner_listview));
		list.setAdapter(adapter);
		popupWindow.setOnDismissListener(new PopupDismissListener(this));
		return popupWindow;
	}

	private List<String> loadCategories() {
		// Copied into an ArrayList so that the stored categories list can be changed without
		// touching the shared array.
		categories = new ArrayList<String>(Arrays.asList(MyApplication.tagArrayA));
		return categories;
	}

	private void initViews() {
		filterLayout = (LinearLayout) findViewById(R.id.sort_title_layout_filter);
		sortLayout = (LinearLayout) findViewById(R.id.sort_title_layout);

		titleView = (TextView) findViewById(R.id.sort_title_txt);
		titleView.setText(R.string.filter_all);

		arrowView = (ImageView) findViewById(R.id.sort_title_down);
		arrowView.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);

		sortLayout.setOnClickListener(new PackageDropdownClickListener(this));
		filterLayout.setOnClickListener(new PackageCloseClickListener(this));

		button = (Button) findViewById(R.id.iv_backpack_recycle);
		button.setOnClickListener(new RecycleClickListener(this));
	}
}
