/*
 * Shows a bottom-anchored panel where the user picks a gift and a count and sends it to the room
 * passed in by launch. onCreate reads the extras, creates GiftModel with a GiftHandler and shows a
 * loading dialog, and onResume asks the model for gifts. The handler's replies then build the
 * pager, indicator and count list, and end the screen through finishWithResult. The selected gift
 * and the selected count index are shared by the adapters, which draw from them, and by onClick,
 * which sends them. Pages hold four gifts each, all built up front by GiftPagerAdapter.
 */
package com.quavirel.tchat.live.gift;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.host.utils.common.DpSpPxSwitch;
import com.boblive.host.utils.common.ILiveCloseListener;
import com.boblive.host.utils.common.OtherUtilities;
import com.boblive.host.utils.common.imageloader.ImageLoader;
import com.boblive.plugin.base.BaseManager;
import com.boblive.plugin.body.entity.Present;
import com.boblive.plugin.body.model.videodating.GiftModel;
import com.boblive.plugin.body.model.videodating.IGiftModel;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.live.LiveHostManager;
import com.quavirel.tchat.module.pay.activity.RechargeVoiceActivity;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class VideoGiftActivity extends BaseActivity implements
        View.OnClickListener, ILiveCloseListener {
    /**
     * Lists the count choices from numberArray, labelled from numberTextArray at the same index,
     * so the label array must be at least as long. Each item's id is the count itself.
     */
    class NumberAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return numberArray.length;
        }

        @Override
        public Object getItem(int paramInt) {
            return numberArray[paramInt];
        }

        @Override
        public long getItemId(int paramInt) {
            return numberArray[paramInt];
        }

        /**
         * Builds a fresh TextView on every call without reusing paramView, coloured to mark the
         * row at selectedNumberIndex.
         */
        @Override
        public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
            TextView textView = new TextView(VideoGiftActivity.this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (paramInt == selectedNumberIndex) {
                textView.setTextColor(Color.parseColor("#71C1C6"));
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
            }
            // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the text is 13sp.
            textView.setTextSize(2, 13.0F);
            int i = DpSpPxSwitch.dp2px(VideoGiftActivity.this, 10);
            textView.setPadding(i, i, i, i);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            // Joins count and label with 丨, e.g. a count of 10 gives "10丨" followed by its label.
            textView.setText(String.valueOf(numberArray[paramInt]) + "丨" + numberTextArray[paramInt]);
            return textView;
        }
    }

    /**
     * Draws one dot per gift page into the given container, with page 0 showing the selected-page
     * image at first.
     */
    class PageIndicator {
        private ViewGroup container;
        private ArrayList<ImageView> dots = new ArrayList();

        public PageIndicator(ViewGroup paramViewGroup) {
            this.container = paramViewGroup;
            // Clearing first means a rebuilt indicator does not keep the dots of an earlier one.
            this.container.removeAllViews();
            // The dot count is fixed from gifts at construction and does not follow later changes
            // to the list.
            for (int i = 0; i < getPageCount(); ++i) {
                ImageView localImageView = new ImageView(VideoGiftActivity.this);
                LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int j = DpSpPxSwitch.dp2px(VideoGiftActivity.this, 4);
                localLayoutParams.setMargins(j, 0, j, 0);
                localImageView.setLayoutParams(localLayoutParams);
                if (i == 0) {
                    localImageView.setImageResource(2131165661);
                } else {
                    localImageView.setImageResource(2131165660);
                }
                this.dots.add(localImageView);
                this.container.addView(localImageView);
            }
        }

        /**
         * Gives the dot at index the selected image and every other dot the plain one; an index
         * outside the list leaves all dots plain.
         */
        public void updateIndicator(int index) {
            for (int i = 0; i < dots.size(); ++i) {
                if (i != index)
                    dots.get(i).setImageResource(2131165660);
                else
                    this.dots.get(i).setImageResource(2131165661);
            }
        }
    }

    /**
     * Builds every page view eagerly from the current gifts list, four per page, and keeps them in
     * pageViews for reuse.
     */
    class GiftPagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews = new ArrayList();

        public GiftPagerAdapter() {
            for (int i = 0; i < getPageCount(); i++) {
                // Page i covers gifts [4i, 4i+4), clamped to the list size, e.g. 10 gifts give
                // slices 0–4, 4–8 and 8–10.
                int j = 4 * i;
                int k = j + 4;
                if (k > gifts.size()) {
                    k = gifts.size();
                }
                LayoutInflater localLayoutInflater = LayoutInflater.from(VideoGiftActivity.this);
                GridView gridView = (GridView)localLayoutInflater.inflate(2131361846, null);
                GiftGridAdapter localGiftGridAdapter = new GiftGridAdapter();
                // setGifts copies the sublist into the cell adapter's own list, so the page holds
                // its own gifts from here on.
                localGiftGridAdapter.setGifts(gifts.subList(j, k));
                gridView.setAdapter(localGiftGridAdapter);
                // On a tap, walks the grid's children by index, treating the index as the adapter
                // position. The tapped cell goes to onGiftSelected, and every other cell loses its
                // selected state and shows its price again.
                gridView.setOnItemClickListener((parent, view, position, id) -> {
                        for (int index = 0; index < parent.getCount(); index++) {
                            View childView = parent.getChildAt(index);
                            if (position == index) {
                                Present gift = (Present) localGiftGridAdapter.getItem(position);
                                onGiftSelected(gift, childView);
                            } else {
                                childView.findViewById(R.id.gift_selected).setSelected(false);
                                childView.findViewById(R.id.gift_price).setVisibility(View.VISIBLE);
                            }
                        }
                });
                pageViews.add(gridView);
            }
        }

        public ArrayList<View> getPageViews() {
            return pageViews;
        }

        /**
         * The page is only detached; it stays in pageViews so instantiateItem can attach the same
         * view again.
         */
        @Override
        public void destroyItem(ViewGroup paramViewGroup, int paramInt, Object paramObject) {
            paramViewGroup.removeView((View) paramObject);
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup paramViewGroup, int paramInt) {
            // The view itself is returned as the page key, which is why isViewFromObject compares
            // by identity.
            paramViewGroup.addView((View) pageViews.get(paramInt));
            return pageViews.get(paramInt);
        }

        @Override
        public boolean isViewFromObject(View paramView, Object paramObject) {
            return paramView == paramObject;
        }

        /**
         * Holds one page's gifts; its gifts field is separate from the activity's full list of the
         * same name.
         */
        class GiftGridAdapter
                extends BaseAdapter {
            List<Present> gifts = new ArrayList();

            private GiftGridAdapter() {
            }

            @Override
            public int getCount() {
                return this.gifts.size();
            }

            @Override
            public Object getItem(int paramInt) {
                return this.gifts.get(paramInt);
            }

            /**
             * Every item reports id 0; selection works through position and Present.equals
             * instead.
             */
            @Override
            public long getItemId(int paramInt) {
                return 0L;
            }

            @Override
            public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
                // Reuses a recycled cell when given one; a new cell is inflated and fixed at 100dp
                // high.
                if (paramView == null) {
                    LayoutInflater localLayoutInflater = LayoutInflater.from(VideoGiftActivity.this);
                    paramViewGroup = (ViewGroup) localLayoutInflater.inflate(R.layout.gift_cell_item, null);
                    paramViewGroup.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DpSpPxSwitch.dp2px(VideoGiftActivity.this, 100)));
                } else {
                    paramViewGroup = (ViewGroup) paramView;
                }
                TextView textView = (TextView)paramViewGroup.findViewById(R.id.gift_name);
                TextView textView3 = (TextView)paramViewGroup.findViewById(R.id.gift_price);
                SimpleDraweeView localSimpleDraweeView = (SimpleDraweeView)paramViewGroup.findViewById(R.id.gift_image);
                GenericDraweeHierarchy localBuilder = (GenericDraweeHierarchy)localSimpleDraweeView.getHierarchy();
                localBuilder.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                localSimpleDraweeView.setHierarchy(localBuilder);
                ImageLoader.getInstance().displayImage((DraweeView)localSimpleDraweeView, ((Present)this.gifts.get(paramInt)).getImageUrl());
                textView.setText(this.gifts.get(paramInt).getName());
                // The price is followed by a string resource referenced by its raw id.
                textView3.setText(this.gifts.get(paramInt).getPrice() + getResources().getString(2131559924));
                // A cell is highlighted when its gift equals selectedGift, so redrawing the grids
                // after a selection change moves the highlight.
                if ((selectedGift != null) && (selectedGift.equals(this.gifts.get(paramInt)))) {
                    paramViewGroup.findViewById(R.id.gift_selected).setBackgroundResource(R.drawable.img_gift_cell_selected_bg);
                } else {
                    paramViewGroup.findViewById(R.id.gift_selected).setBackgroundResource(R.color.transparent);
                }
                return paramViewGroup;
            }

            public void setGifts(List<Present> paramList) {
                this.gifts.clear();
                this.gifts.addAll(paramList);
                notifyDataSetChanged();
            }
        }
    }

    private View sendButton;
    String roomId;
    IGiftModel giftModel;
    /**
     * Created at field initialisation, so it posts to the looper of the thread constructing the
     * activity; GiftModel is given it in onCreate.
     */
    private Handler mHandler = new GiftHandler(this);
    private Present selectedGift;
    private TextView coinsText;
    private ViewPager viewPager;
    private ListView numberList = null;
    private ImageView arrowView;
    private SimpleDraweeView avatarView;
    private TextView nicknameText;
    private TextView numberText;
    private NumberAdapter numberAdapter = null;
    private Dialog loadingDialog;
    /**
     * Index into numberArray and numberTextArray, moved by taps in the count list.
     */
    private int selectedNumberIndex = 0;
    private String[] numberTextArray = new String[0];
    String avatarUrl = "";
    String nickname = "";
    private Integer[] numberArray = new Integer[0];
    ArrayList<Present> gifts = new ArrayList();
    GiftPagerAdapter pagerAdapter = null;
    PageIndicator pageIndicator;
    /**
     * Set while the recharge prompt is open and cleared by its dismiss listener, so a second
     * prompt is not opened over the first.
     */
    protected boolean dialogShowing = false;

    /**
     * Draws the avatar and nickname from the fields GiftHandler may update. The balance comes from
     * MyApplication.currentUser, truncated to an int (e.g. 12.9 shows as 12), after a string
     * resource referenced by raw id.
     */
    final void refreshUserInfo() {
        ImageLoader.getInstance().displayImage(avatarView, avatarUrl);
        nicknameText.setText(nickname);
        double coins = MyApplication.currentUser.getCoins();
        coinsText.setText(getResources().getString(2131559773) + (int) coins + " ");
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
    }

    @Override
    public void liveClosed() {
        finishWithResult(false);
    }

    @Override
    public void onClick(View view) {
        // The coin box opens the host's recharge screen. The count label toggles the count list,
        // with the arrow following its visibility. The send view sends the selected gift.
        switch (view.getId()) {
        case R.id.coin_box:
            HostCommUtils.getInstance().openRechargeActivity(this, 1);
            break;
        case R.id.gift_num_lable:
            numberList.setVisibility(numberList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            arrowView.setSelected(numberList.getVisibility() == View.VISIBLE);
            break;
        case R.id.send_gift_view:
            if (selectedGift != null) {
                // With an empty room id the tap does nothing and no message is shown.
                if (!TextUtils.isEmpty(roomId)) {
                    // The count chosen in the number selector; 1 while no choices are loaded.
                    selectedGift.setCount(numberArray.length > 0 ? numberArray[selectedNumberIndex].intValue() : 1);
                    sendGift();
                }
            } else {
                OtherUtilities.showToastText(this, getResources().getString(R.string.gift_none_selected));
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        BaseManager.getInstance().init(this.getApplication());
        // With no host user the welcome screen is requested, but onCreate carries on.
        if (HostCommUtils.getInstance().getmUserMode() == null) {
            LiveHostManager.getInstance().jumpToWelcome(this, true, true);
        }
        setContentView(R.layout.activity_gift_panel);
        Logger.debug("VideoGiftActivity", "onCreate");
        if (BaseManager.getInstance().getSpConfig() == null) {
            Logger.debug("VideoGiftActivity", "com.boblive.plugin.base.BaseManager.getInstance().getSpConfig()");
            // finish() does not stop onCreate, so the steps below still run for a closing
            // activity, as with the network check.
            finish();
        }
        if (!isNetworkConnected(this)) {
            Toast.makeText(getApplicationContext(), "Network connection error", 1).show();
            Logger.debug("VideoGiftActivity", "!isNetworkConnected");
            finish();
        }

        this.giftModel = new GiftModel(this.mHandler);
        LiveHostManager.getInstance().setActivity(this);
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // -2 is WRAP_CONTENT and gravity 80 is Gravity.BOTTOM, so the panel spans the screen width
        // at the bottom.
        localLayoutParams.height = -2;
        localLayoutParams.width = getResources().getDisplayMetrics().widthPixels;
        localLayoutParams.gravity = 80;
        getWindow().setAttributes(localLayoutParams);
        // getExtras() must not be null here; launch always supplies rcId, thumb, nickname and
        // callId.
        this.roomId = getIntent().getExtras().getString("rcId");
        this.avatarUrl = getIntent().getExtras().getString("thumb");
        this.nickname = getIntent().getExtras().getString("nickname");
        initViews();
        // The dialog stays up through GiftHandler codes 0 and 1 and is closed by codes 2 to 6.
        showLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        this.giftModel.destroyModel();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from recharge reloads the gifts and, through
        // handler code 0, rebuilds the pager.
        this.giftModel.loadGifts();
        refreshUserInfo();
    }

    // 每页 4 个礼物
    private int getPageCount() {
        // Rounds up: 9 gifts give 9/4 + 1 = 3 pages, 8 give 2, and none give 0.
        int i = this.gifts.size() % 4 == 0 ? 0 : 1;
        return this.gifts.size() / 4 + i;
    }

    private void initViews() {
        this.viewPager = ((ViewPager) findViewById(R.id.gift_vpg));
        this.coinsText = ((TextView) findViewById(R.id.coin_box));
        this.sendButton = findViewById(R.id.send_gift_view);
        this.avatarView = ((SimpleDraweeView) findViewById(R.id.user_avatar));
        this.arrowView = ((ImageView) findViewById(R.id.arrow_image));
        this.arrowView.setSelected(false);
        GenericDraweeHierarchy localBuilder = this.avatarView.getHierarchy();
        RoundingParams localRoundingParams = new RoundingParams();
        localRoundingParams.setRoundAsCircle(true);
        localBuilder.setRoundingParams(localRoundingParams);
        localBuilder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        localBuilder.setPlaceholderImage(R.drawable.default_avatar);
        this.avatarView.setHierarchy(localBuilder);
        this.nicknameText = ((TextView) findViewById(R.id.user_nick_name));
        this.viewPager.setPadding(DpSpPxSwitch.dp2px(this, 10), 0, 0, 0);
        this.coinsText.setOnClickListener(this);
        this.sendButton.setOnClickListener(this);
        this.numberList = ((ListView) findViewById(R.id.live_gift_num_selector));
        this.numberText = ((TextView) findViewById(R.id.gift_num_lable));
        this.numberText.setOnClickListener(this);
        // The count config may still be empty at this point; GiftHandler code 5 calls this again.
        initNumberSelector();
    }

    /**
     * Does nothing for a null or empty list. Otherwise it builds a new adapter and indicator and
     * preselects the first gift.
     */
    final void initGiftPager() {
        if ((gifts != null) && (gifts.size() > 0)) {
            this.pagerAdapter = new GiftPagerAdapter();
            selectedGift = gifts.get(0);
            selectedGift.setSelected(true);
            this.viewPager.setAdapter(this.pagerAdapter);
            this.pageIndicator = new PageIndicator((ViewGroup)findViewById(R.id.page_indicator_container));
            this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
        }
    }

    final void initNumberSelector() {
        Map localMap = this.giftModel.getNumConfig();
        // An empty config leaves numberArray and numberTextArray as they were.
        if (localMap.isEmpty()) {
            return;
        }
        this.numberArray = ((Integer[]) localMap.get("numArray"));
        this.numberTextArray = ((String[]) localMap.get("numTextArray"));
        // If either loaded array is empty, the label and list are not set up, though the arrays
        // have already been replaced.
        if ((this.numberArray.length == 0) || (this.numberTextArray.length == 0)) {
            return;
        }
        this.numberText.setText(this.numberArray[0] + "丨" + this.numberTextArray[0]);
        this.numberAdapter = new NumberAdapter();
        this.numberList.setAdapter(this.numberAdapter);
        // A tap stores the row, updates the label, redraws the rows so the new one is coloured,
        // and hides the list.
        this.numberList.setOnItemClickListener((parent, view, position, id) -> {
                selectedNumberIndex = position;
                numberText.setText(numberArray[position] + "丨" + numberTextArray[position]);
                numberAdapter.notifyDataSetChanged();
                numberList.setVisibility(View.GONE);
        });
    }

    private void sendGift() {
        showLoadingDialog();
        // Reads rcId again from the intent and drops its first character, as GiftHandler does with
        // roomId; the outcome arrives later as a handler message.
        this.giftModel.sendGift(this.selectedGift, getIntent().getExtras().getString("rcId").substring(1), getIntent().getExtras().getString("callId"));
    }

    /**
     * Skips dismissal while the activity is finishing; synchronized with showLoadingDialog, which
     * shares loadingDialog.
     */
    public synchronized void dismissLoadingDialog() {
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
            if (!isFinishing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    public synchronized void showLoadingDialog() {
        // Built once and reused. Back and outside touches cannot cancel it, so only
        // dismissLoadingDialog closes it.
        if (this.loadingDialog == null) {
            View localView = LayoutInflater.from(this).inflate(R.layout.loading_view, null);
            LinearLayout localLinearLayout = (LinearLayout) localView.findViewById(R.id.loading_parent_view);
            ImageView localImageView = (ImageView) localView.findViewById(R.id.load_image);
            // The spinner animation is started only when the dialog is first built.
            localImageView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_anim));
            this.loadingDialog = new Dialog(this, R.style.loading_dialog_style);
            this.loadingDialog.setContentView(localLinearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.setCancelable(false);
        }
        this.loadingDialog.show();
    }

    protected void showRechargeDialog() {
        if (this.dialogShowing) {
            return;
        }

        this.dialogShowing = true;
        AlertDialog localAlertDialog = new AlertDialog.Builder(this).create();
        View localView = LayoutInflater.from(this).inflate(R.layout.buy_dialog_item, null);
        // Buying closes the prompt, clears MyApplication.returnActivityClass and opens
        // RechargeVoiceActivity with an extra value of 3.
        localView.findViewById(R.id.yes_buy).setOnClickListener(v -> {
                localAlertDialog.dismiss();
                Intent localIntent = new Intent(VideoGiftActivity.this, RechargeVoiceActivity.class);
                localIntent.putExtra("int_jump_class_after_buy_coin_success", 3);
                MyApplication.returnActivityClass = null;
                startActivity(localIntent);
        });
        localView.findViewById(R.id.no_buy).setOnClickListener(v -> localAlertDialog.dismiss());
        localAlertDialog.setOnDismissListener(dialogInterface -> dialogShowing = false);
        WindowManager.LayoutParams localLayoutParams = localAlertDialog.getWindow().getAttributes();
        localLayoutParams.width = DpSpPxSwitch.dp2px(this, 300);
        localLayoutParams.height = DpSpPxSwitch.dp2px(this, 230);
        localAlertDialog.getWindow().setAttributes(localLayoutParams);
        localAlertDialog.setCanceledOnTouchOutside(false);
        // The prompt is not shown while the activity is finishing.
        if (!isFinishing()) {
            localAlertDialog.show();
            localAlertDialog.getWindow().setContentView(localView);
            localAlertDialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Starts the panel for a result with request code 10100. rcId must be at least one character
     * long, since its first character is dropped before use.
     */
    public static void launch(Activity activity, String rcId, String thumb, String nickname, String callId) {
        Intent localIntent = new Intent(activity, VideoGiftActivity.class);
        Bundle localBundle = new Bundle();
        localBundle.putString("rcId", rcId);
        localBundle.putString("thumb", thumb);
        localBundle.putString("nickname", nickname);
        localBundle.putString("callId", callId);
        localIntent.putExtras(localBundle);
        activity.startActivityForResult(localIntent, 10100);
    }

    /**
     * Returns true only for a non-null context whose active network exists and reports itself
     * available; "connectivity" is Context.CONNECTIVITY_SERVICE.
     */
    public boolean isNetworkConnected(Context context) {
        boolean bool1 = false;
        if (context != null) {
            NetworkInfo localNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (localNetworkInfo != null) {
                if (localNetworkInfo.isAvailable()) {
                    bool1 = true;
                }
            }
        }
        return bool1;
    }

    /**
     * Returns result code 10101, not RESULT_OK, with the isShowRechargeDialog flag. liveClosed and
     * handler codes 2 and 3 end the screen this way.
     */
    void finishWithResult(boolean paramBoolean) {
        Intent localIntent = new Intent();
        localIntent.putExtra("isShowRechargeDialog", paramBoolean);
        setResult(10101, localIntent);
        finish();
    }

    /**
     * While the count list is open, a tap only closes it and selects nothing. Otherwise the tapped
     * cell is highlighted at once. When the gift differs from selectedGift, the send button is
     * enabled, the selection is stored and all grids are redrawn so older highlights clear.
     */
    private void onGiftSelected(Present paramPresent, View view) {
        if (this.numberList.getVisibility() == View.VISIBLE) {
            this.numberList.setVisibility(View.GONE);
            this.arrowView.setSelected(false);
            return;
        }
        view.findViewById(R.id.gift_selected).setBackgroundResource(R.drawable.img_gift_cell_selected_bg);
        if ((this.selectedGift == null) || (!this.selectedGift.equals(paramPresent))) {
            this.sendButton.setEnabled(true);
            this.selectedGift = paramPresent;
            Iterator localIterator = this.pagerAdapter.getPageViews().iterator();
            while (localIterator.hasNext()) {
                GridView localGridView = (GridView) localIterator.next();
                ((VideoGiftActivity.GiftPagerAdapter.GiftGridAdapter)localGridView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
