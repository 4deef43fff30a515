/*
 * Hosts the dates tab screen. A ViewPager has two pages: page 0 is a VIP web page when date VIP is
 * enabled in config and the user has a VIP level, otherwise the city date list; page 1 is the
 * theme list. A header shows the filter city label and two toggles kept in step with the current
 * tab. A filter menu is inflated lazily from a ViewStub and slid in or out below an overlay.
 * onCreate either asks for a location, with handler message 50 sent after 5 s at the latest, or
 * sends message 50 at once. Each resume may request the daily sign-in status. Scroll direction
 * fades the publish button out or shows it again.
 */
package com.quavirel.tchat.module.date.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseWithRedActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.SignBean;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.bean.UserDataConfig;
import com.quavirel.tchat.module.date.adapter.FragmentListAdapter;
import com.quavirel.tchat.module.date.view.ListPickerDialog;
import com.quavirel.tchat.module.user.activity.WantGoActivity;
import com.quavirel.tchat.module.user.view.ProfileEditDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.meetlist.CityDateListFragment;
import com.quavirel.tchat.meetlist.ThemeListFragment;
import com.quavirel.tchat.meetlist.WebViewFragment;
import com.quavirel.tchat.ui.splash.LocationResultListener;
import com.quavirel.tchat.ui.widget.HomeHeaderView;
import com.quavirel.tchat.h.sign.dialog.CommonDialog;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.LocationHelper;
import com.quavirel.tchat.utils.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import core.net.http.ApiResponse;
import lib.image.ImageLoader3;
import common.util.Logger;
import core.util.PreferenceStore;
import lib.widget.CouponReceiveClickListener;

import org.json.JSONObject;

/**
 * 约会列表
 */
public class DateListActivity extends BaseWithRedActivity implements ThemeListFragment.OnThemeSelectedListener,
        CityDateListFragment.OnItemRemovedListener, ViewStub.OnInflateListener, View.OnClickListener {

    // 发布按钮
    RelativeLayout publishButton;
    // tab内容区域
    ViewPager viewPager;
    // tab页适配器
    private FragmentListAdapter adapter;

    // 同城约会列表
    CityDateListFragment datelistfragment;
    // 主题约会页面
    ThemeListFragment theDateFragment;
    // vip管理页
    WebViewFragment vipUserFragment;
    /**
     * Created in setupHeader; updateCityText, setupFragments and setTab all depend on it existing.
     */
    HomeHeaderView headerView;

    // 过滤type dialog
    private ListPickerDialog typeDialog;
    // 修改城市对话框
    ProfileEditDialog cityDialog;
    private SignBean signBean;
    private CommonDialog dialog;

    // 当前约会类型
    TextView cityText;

    // 蒙层
    RelativeLayout overlayLayout;
    // 菜单状态
    boolean isMenuOpen = false;

    private LinearLayout cityLayout;
    private RelativeLayout topMaskLayout;
    private LinearLayout wantGoLayout;
    private View contentView;
    private boolean locationSuccess;
    private ViewStub lazyViewStub;
    private boolean viewStubInflated;
    private long lastResumeTime;
    /**
     * Read from preferences when the activity is built, but onCreate resets it and the stored
     * value to -1.
     */
    int dateType = PreferenceStore.getInt("date_type_local", -1);
    TchatUser currentUser = new TchatUser();
    private int initialTab = 1;
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /**
     * typeNames and typeValues are parallel: updateTypeLabel uses the index found in typeValues to
     * read typeNames, so the string array needs at least as many entries as the 13 values.
     */
    public String[] typeNames = MyApplication.getInstance().getResources().getStringArray(R.array.type);
    public int[] typeValues = {-1, 1, 2, 13, 14, 3, 4, 6, 15, 9, 16, 17, 0};
    /**
     * When 0, confirming the filter menu persists dateType under "date_type_local".
     */
    int savedType = 0;
    Handler uiHandler = new DateListHandler(this);
    ViewPager.OnPageChangeListener pageChangeListener = new DatePageChangeListener(this);
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new DateListCheckListener(this);
    private TranslateAnimation slideInAnimation;
    private Animation fadeOutAnimation;
    /**
     * Starts at 0, so a first setTab(0) returns early without touching the toggles.
     */
    private int currentTab = 0;
    int lastFirstVisibleItem = 0;
    int lastItemTop = 0;
    boolean scrolledUp = false;
    int scrollDistance = 0;
    /**
     * Read by showPublishButton: while true, a show request sets pendingShow and cancels the
     * running fade.
     */
    boolean isHiding = false;
    boolean pendingShow = false;
    public AbsListView.OnScrollListener scrollListener = new DateListScrollListener(this);
    private TranslateAnimation slideOutAnimation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 未登录进入
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), DateListActivity.class);
            DateListActivity.this.finish();
            return;
        }


        setContentView(R.layout.activity_datelist);
        initView();
        setupHeader();
        initFadeAnimation();
        dialog = new CommonDialog(R.style.Dialog_Fullscreen, this);
        // Because && binds tighter than ||, a location is requested when the intent does not
        // report success and either both coordinates are empty or the city is empty. For example,
        // stored coordinates with an empty city still trigger a request, while a true
        // "isLocationSuccess" extra skips straight to message 50.
        locationSuccess = getIntent().getBooleanExtra("isLocationSuccess", false);
        if (!locationSuccess && (TextUtils.isEmpty(MyApplication.getLatitude()) && TextUtils.isEmpty(MyApplication.getLongitude()) ||
                TextUtils.isEmpty(MyApplication.getCity()))) {
            requestLocation();
        } else {
            uiHandler.obtainMessage(50).sendToTarget();
        }

        // Each new screen starts with no type filter: -1 is the first entry of typeValues, and it
        // is also written back to preferences.
        dateType = -1;
        PreferenceStore.putInt("date_type_local", -1);
    }

    private void requestLocation() {
        // Locates as the splash does; with no address within 5 s, message 50 goes out without one
        uiHandler.sendEmptyMessageDelayed(50, 5000L);
        LocationHelper.getInstance().requestAddress(MyApplication.getInstance(), 1000L, new LocationResultListener(this, uiHandler));
    }

    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        overlayLayout = (RelativeLayout) findViewById(R.id.content_mask);
        topMaskLayout = (RelativeLayout) findViewById(R.id.mask_layout);
        lazyViewStub = (ViewStub) findViewById(R.id.more_menu_stub);

        publishButton = (RelativeLayout) findViewById(R.id.publish_buttton);
        publishButton.setOnClickListener(new CouponReceiveClickListener(this, 500));

        // 主页底部Tab
        mainTabView = new com.quavirel.tchat.ui.widget.MainTabView(this, findViewById(R.id.column_bottom));
        mainTabView.setListener(new DateTabListener(this));

        // Registers the inflate callback before anything calls ensureFilterView, because only
        // onInflate sets viewStubInflated.
        setupViewStubListener();
    }

    private void initCityViews() {
        cityText = (TextView) findViewById(R.id.title_text);
        cityLayout = (LinearLayout) findViewById(R.id.item_city);

    }

    /**
     * mFragments is cleared first, so repeated calls rebuild two pages rather than appending more.
     * In the VIP branch, datelistfragment is never assigned, so the iconTwoView filter toggle has
     * no effect there.
     */
    final void setupFragments() {
        mFragments.clear();
        UserDataConfig config = MyApplication.userDataConfig;
        if (config != null && config.isDateVipEnabled() && MyApplication.hasVipLevel()) {
            vipUserFragment = WebViewFragment.newInstance(0);
            mFragments.add(vipUserFragment);
            headerView.filterFemaleButton.setText(R.string.me_dating_vipmanage);
            // 隐藏新建按钮
            publishButton.setVisibility(View.GONE);
        } else {
            datelistfragment = CityDateListFragment.newInstance(0);
            mFragments.add(datelistfragment);
        }
        // 主题页面配置
        theDateFragment = ThemeListFragment.newInstance(1);
        mFragments.add(theDateFragment);

        // A new adapter replaces any earlier one, and the pager is reset to page 0.
        adapter = new FragmentListAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
    }

    private void setupHeader() {
        headerView = new HomeHeaderView(this, findViewById(R.id.custom_header));
        headerView.tipIconView.setImageResource(R.drawable.ic_push_coupon);
        // Called only after headerView exists, since updateCityText writes into its tipTextView.
        updateCityText();
        headerView.containerThree.setVisibility(View.GONE);
        headerView.tipContainer.setVisibility(View.VISIBLE);
        headerView.containerTwo.setVisibility(View.VISIBLE);
        headerView.filterFemaleButton.setText(R.string.roll_date_me);
        headerView.filterOtherButton.setText(R.string.roll_date_me_all);
        headerView.filterGroup.setVisibility(View.GONE);
        headerView.filterContainer.setVisibility(View.VISIBLE);
        headerView.containerOne.setVisibility(View.VISIBLE);

        headerView.tipContainer.setOnClickListener(this);
        headerView.titleView.setOnClickListener(this);
        headerView.iconTwoView.setOnClickListener(this);
        // Both toggles share one listener, so the listener must tell them apart by the button it
        // receives.
        headerView.filterFemaleButton.setOnCheckedChangeListener(checkedChangeListener);
        headerView.filterOtherButton.setOnCheckedChangeListener(checkedChangeListener);

        wantGoLayout = (LinearLayout) findViewById(R.id.city_layout);
        wantGoLayout.setOnClickListener(this);
    }

    private void initFadeAnimation() {
        // A 500 ms fade from opaque to transparent; DateListAnimationListener reacts when it ends.
        fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
        fadeOutAnimation.setDuration(500L);
        fadeOutAnimation.setAnimationListener(new DateListAnimationListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tipContainer:
                // The first tap creates, wires and shows the dialog; later taps reuse it by
                // posting a ShowDialogRunnable with a 100 ms delay instead of showing it directly.
                if (cityDialog == null) {
                    cityDialog = new ProfileEditDialog(this, R.style.Dialog_Fullscreen, "直辖市");
                    cityDialog.setCallback(new ProfileUpdateListener(this));
                    cityDialog.show();
                } else {
                    Handler handler = new Handler();
                    Runnable sh = new ShowDialogRunnable(this);
                    handler.postDelayed(sh, 100L);
                }
                break;
            case R.id.item_city:
                // A new picker is built on every tap over the same typeNames and typeValues pair.
                typeDialog = new ListPickerDialog(this, R.style.Dialog_Fullscreen, typeNames, typeValues);
                typeDialog.setOnItemSelectListener(new FilterSelectionListener(this));
                typeDialog.show();
                break;
            case R.id.mask_layout:
                isMenuOpen = false;
                // Slides the menu from its place to one parent height above it.
                hideTextAndSlide(ensureFilterView(), 0, 0, 0, -1);
                break;
            case R.id.publish_buttton:
                // 发布约会
                PreferenceStore.putString("date_theme_adress", null);
                // All five theme keys are written as null before CreateDateActivity opens, so no
                // value from an earlier theme choice remains under them.
                PreferenceStore.putString("date_theme_latitude", null);
                PreferenceStore.putString("date_theme_longitude", null);
                PreferenceStore.putString("date_theme_id", null);
                PreferenceStore.putString("date_theme_img_url", null);
                openActivity(CreateDateActivity.class);
                break;
            case R.id.city_layout:
                MobclickAgent.onEvent(getContext(), "yuehui_yuena_wodexiangqu_01");
                openActivity(WantGoActivity.class);
                break;
            case 2131232630:
                // 菜单打开时关闭菜单并应用所选类型
                if (isMenuOpen) {
                    isMenuOpen = false;
                    hideTextAndSlide(ensureFilterView(), 0, 0, 0, -1);
                    // The filter is applied 250 ms after the 200 ms slide-out starts, so the menu
                    // is already out of view when FilterApplyRunnable runs.
                    if (savedType == 0) {
                        PreferenceStore.putInt("date_type_local", dateType);
                    }
                    uiHandler.postDelayed(new FilterApplyRunnable(this), 250L);
                }
                break;
            case R.id.iconTwoView:
                // The menu toggles only when the city list page exists, so it has no effect in the
                // VIP layout or after onResume swaps page 0 out.
                if (datelistfragment != null) {
                    if (isMenuOpen == false) {
                        isMenuOpen = true;
                        // Slides down from one parent height above into place.
                        showMaskAndSlideIn(ensureFilterView(), 0, 0, -1, 0);
                    } else {
                        isMenuOpen = false;
                        hideTextAndSlide(ensureFilterView(), 0, 0, 0, -1);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the stub once, then caches the content view so its click wiring and label run only
     * on the first call. onPause and the back key call this too, so the first pause inflates the
     * menu even if it was never opened.
     */
    public View ensureFilterView() {
        if (!viewStubInflated) {
            lazyViewStub.inflate();
            initCityViews();
        }
        if (contentView == null) {
            contentView = findViewById(R.id.city_layout_items);

            setupCityClick();

            updateTypeLabel(0);
        }

        return contentView;
    }


    /**
     * Static entry point that lets helper classes reach the instance method.
     */
    static void onScrollDirection(DateListActivity activity, boolean flag) {
        activity.onScrollDirection(flag);
    }

    /**
     * 收起筛选菜单的位移动画
     */
    private void slideOut(View view, float fromXDelta, float toXDelta,
                          float fromYDelta, float toYDelta) {
        // Deltas are fractions of the parent's size: a toYDelta of -1 moves the view up by one
        // full parent height over 200 ms.
        slideOutAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta,
                Animation.RELATIVE_TO_PARENT, fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
        slideOutAnimation.setDuration(200L);
        slideOutAnimation.setAnimationListener(new HideAnimationListener(this));
        view.startAnimation(slideOutAnimation);
    }

    /**
     * 展开筛选菜单的位移动画
     */
    private void slideIn(View view, float fromXDelta, float toXDelta,
                         float fromYDelta, float toYDelta) {
        // Takes 300 ms with no end listener; the view stays at its layout position once the
        // animation finishes.
        slideInAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT,
                toXDelta, Animation.RELATIVE_TO_PARENT, fromYDelta, Animation.RELATIVE_TO_PARENT, toYDelta);
        slideInAnimation.setDuration(300L);
        view.startAnimation(slideInAnimation);
    }

    void showMaskAndSlideIn(View view, float fromXDelta, float toXDelta,
                            float fromYDelta, float toYDelta) {
        // The overlay is shown here, but hideTextAndSlide does not hide it.
        overlayLayout.setVisibility(View.VISIBLE);
        headerView.titleView.setText(getString(R.string.filter_city_title));
        headerView.titleView.setVisibility(View.VISIBLE);
        slideIn(view, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    // 更新约会类型
    private void updateTypeLabel(int category) {
        // A linear search with no early exit; for example, dateType 13 matches index 3 and shows
        // typeNames[3]. With no match, the label keeps its old text.
        for (int cnt = 0; cnt < typeValues.length; cnt++) {
            if (dateType == typeValues[cnt]) {
                cityText.setText(typeNames[cnt]);
            }
        }
    }

    // 去掉市字符
    private String stripCitySuffix(String cityName) {
        // Removes one trailing 市 character; null, empty, or names without the suffix are returned
        // unchanged.
        return !TextUtils.isEmpty(cityName) && cityName.endsWith("市") ?
                cityName.substring(0, cityName.length()-1) : cityName;
    }

    final void updateCityText() {
        // With no filter city set, the label is cleared rather than falling back to the located
        // city.
        if (!TextUtils.isEmpty(MyApplication.getFilterCity())) {
            headerView.tipTextView.setText(buildCityLabel());
        } else {
            headerView.tipTextView.setText("");
        }
    }

    private String buildCityLabel() {
        String sexLabel = "";

        // Sex 0 selects the female label and any other non-null value the male label; a null sex
        // leaves the label empty, so only the city is shown.
        if (MyApplication.currentUser.getSex() != null) {
            sexLabel = getString(MyApplication.currentUser.getSex() == 0 ? R.string.filter_sex_female : R.string.filter_sex_male);
        }


        String cityName = stripCitySuffix(MyApplication.getFilterCity());

        if (!TextUtils.isEmpty(sexLabel)) {
            // For example, a city ending in 市 with sex 1 becomes the city without 市, a middle dot,
            // then the male filter label.
            return cityName + "·" + sexLabel;
        } else {
            return cityName;
        }
    }

    private void startFadeOut() {
        publishButton.startAnimation(fadeOutAnimation);
    }

    private void showPublishButton() {
        // Cancels a running fade so the button becomes visible at once and records that a show was
        // requested mid-fade.
        if (isHiding) {
            pendingShow = true;
            publishButton.clearAnimation();
        }
        publishButton.setVisibility(View.VISIBLE);
    }



    private void setupCityClick() {
        // Registers this activity for both the top mask and the type row; onClick handles each by
        // view id.
        topMaskLayout.setOnClickListener(this);

        String cityName = "";

        if (!TextUtils.isEmpty(MyApplication.getFilterCity())) {
            cityName = MyApplication.getFilterCity();
        } else {
            cityName = MyApplication.getCity();
        }

        if (!TextUtils.isEmpty(cityName) && cityName.endsWith("市")) {
            cityName = cityName.substring(0, cityName.length() - 1);
        }

        cityLayout.setOnClickListener(this);
    }

    private void setupViewStubListener() {
        lazyViewStub.setOnInflateListener(this);
    }

    protected void setTab(int tab) {
        // Selecting the tab that is already current does nothing, so the toggles are not
        // rewritten.
        if (currentTab == tab) {
            return;
        }

        currentTab = tab;
        // Both toggles are cleared first so that only the one for the new tab ends up checked.
        headerView.filterFemaleButton.setChecked(false);
        headerView.filterOtherButton.setChecked(false);

        switch (currentTab) {
            case 0:
                headerView.filterFemaleButton.setChecked(true);
                wantGoLayout.setVisibility(View.GONE);
                break;
            case 1:
                // Entering tab 1 clears the tip flag and hides the tip icon, so the icon does not
                // return on later refreshes.
                if (MyApplication.appSettings.isTipVisible()) {
                    MyApplication.appSettings.setTipVisible(false);
                    headerView.filterIconView.setVisibility(View.GONE);
                }
                headerView.filterOtherButton.setChecked(true);
                wantGoLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 提示信息view处理
     */
    @Override
    public void refreshBadges() {
        Logger.debug("xxx", MyApplication.appSettings.isTipVisible() + "  haha");
        // The icon shows only when the tip flag is set and the "all" toggle is unchecked; in any
        // other case, the flag is also cleared.
        if (MyApplication.appSettings.isTipVisible() && !headerView.filterOtherButton.isChecked()) {
            headerView.filterIconView.setVisibility(View.VISIBLE);
        } else {
            MyApplication.appSettings.setTipVisible(false);
            headerView.filterIconView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        // Reports the time since the last resume in whole seconds; for example, 95,400 ms becomes
        // 95.
        MobclickAgent.onEventValue(getContext(), "yuehui_tingliu_01", null, Integer.parseInt(((System.currentTimeMillis() - lastResumeTime) / 1000 + "")));
        this.isMenuOpen = false;
        // Closes the filter menu on every pause, which inflates it first if needed.
        hideTextAndSlide(ensureFilterView(), 0, 0, 0, -1);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            MobclickAgent.onEvent(getContext(), "yuehui_01");
        }
        lastResumeTime = System.currentTimeMillis();
        // onNewIntent stores each new intent, so this reads the extra from the latest launch; any
        // non-empty tag checks the "all" toggle.
        String tag = getIntent().getStringExtra("tab_tag");
        if (!TextUtils.isEmpty(tag)) {
            headerView.filterAllButton.setChecked(true);
        }

        mainTabView.selectTab(mainTabView.liveTab);
        refreshBadges();

        if (shouldSignToday()) {
            signIn();
        }

        // The flag is consumed once. Page 0 is swapped for the VIP web page only if date VIP is
        // enabled and page 0 is not already a web page; the city list reference is then dropped.
        if (PreferenceStore.getBoolean("BuyVipSuccessOfDate")) {
            PreferenceStore.putBoolean("BuyVipSuccessOfDate", false);
            UserDataConfig config = MyApplication.userDataConfig;
            if (config != null && config.isDateVipEnabled() &&
                    mFragments != null && !mFragments.isEmpty() && !(mFragments.get(0) instanceof WebViewFragment)) {
                vipUserFragment = WebViewFragment.newInstance(0);
                mFragments.set(0, vipUserFragment);
                adapter.notifyDataSetChanged();
                headerView.filterFemaleButton.setText(R.string.me_dating_vipmanage);


                // 隐藏新建按钮
                publishButton.setVisibility(View.GONE);
                datelistfragment = null;
            }

        }
    }


    @Override
    public void onResponse(ApiResponse response, int api) {
        switch (api) {
            case 666:
                dismissLoading();
                // The ret value is read and discarded; code 666 only dismisses the loading view.
                response.getJson().optInt("ret");
                break;
            case 88: {
                dismissLoading();
                JSONObject json = response.getJson();

                if (json.optInt("ret") == 0) {
                    // On success, the sign dialog is filled and shown, and today's key is stored
                    // so shouldSignToday reports false until the day or the user changes.
                    signBean = ResponseParser.parseSignBean(json);
                    showSignResult(signBean);
                    dialog.show();
                    if (MyApplication.appSettings.isPopupShown() == false) {
                        MyApplication.appSettings.setPopupShown(true);
                    }
                    PreferenceStore.putString("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserNo());
                } else if (response.getJson().optInt("ret") == 2) {
                    // ret 2 stores the same key without any dialog; other non-zero codes only show
                    // the message.
                    PreferenceStore.putString("sign_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserNo());
                } else {
                    showToast(response.getJson().optString("msg"));
                }
            }

            break;

            default:
                break;
        }
    }


    protected void showSignResult(SignBean bean) {
        // count -1 shows title, score text, buttons and the left icon; count 0 shows the same
        // without a title. Any other count hides the buttons and loads the image from bean content
        // into the right icon.
        if (bean.getCount() == -1) {
            dialog.buttonLayout.setVisibility(View.VISIBLE);
            dialog.titleText.setVisibility(View.VISIBLE);
            dialog.contentText.setText(((int) bean.getScore()) + getString(R.string.sign_score));
            dialog.titleText.setText(bean.getTitle() + "");
            dialog.leftIcon.setVisibility(View.VISIBLE);
            dialog.rightIcon.setVisibility(View.GONE);
        } else if (bean.getCount() == 0) {
            dialog.buttonLayout.setVisibility(View.VISIBLE);
            dialog.titleText.setVisibility(View.GONE);
            dialog.contentText.setText(((int) bean.getScore()) + getString(R.string.sign_score));
            dialog.leftIcon.setVisibility(View.VISIBLE);
            dialog.rightIcon.setVisibility(View.GONE);
        } else {
            dialog.buttonLayout.setVisibility(View.GONE);

            dialog.titleText.setVisibility(View.VISIBLE);
            dialog.titleText.setText(bean.getTitle() + "");

            dialog.leftIcon.setVisibility(View.GONE);
            dialog.rightIcon.setVisibility(View.VISIBLE);
            new ImageLoader3(bean.getContent(), null).load(dialog.rightIcon, 300);
        }
    }


    /**
     * The stored key is today's yyyy-MM-dd string followed by the user number, so a new day or a
     * different user makes this return true.
     */
    private Boolean shouldSignToday() {
        if (MyApplication.currentUser != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // 取当天时间
            String time = dateFormat.format(new Date()) + MyApplication.currentUser.getUserNo();
            // 与本地存储时间对比
            String signDay = PreferenceStore.getString("sign_day");

            if (!time.equals(signDay)) {
                return true;
            }
        }
        return false;
    }

    private void signIn() {
        // Only users with a VIP level send the status request; for others, nothing is stored, so
        // this check repeats on every resume.
        if (MyApplication.currentUser != null && MyApplication.hasVipLevel()) {
            ApiRequest.signStatus().send(getContext(), 88);
        }
    }


    @Override
    public void onThemeSelected(int position) {
        // Position 0 hides the filter icon, 1 shows it, and -1 only logs an event; other positions
        // are ignored.
        switch (position) {
            case 0:
                headerView.filterIconView.setVisibility(View.GONE);
                break;
            case 1:
                headerView.filterIconView.setVisibility(View.VISIBLE);
                break;
            case -1:
                MobclickAgent.onEvent(getContext(), "yuehui_yuena_zhuti_01");
                break;
        }
    }

    @Override
    public void onItemRemoved(int position) {
        if(position==-1){
            MobclickAgent.onEvent(getContext(), "yuehui_chakan_01");
        }
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // When the menu is open, back closes it and returns false; otherwise, handleBack runs and
        // true is returned.
        if (this.isMenuOpen == true) {
            this.isMenuOpen = false;
            hideTextAndSlide(ensureFilterView(), 0, 0, 0, -1);
            return false;
        } else {
            handleBack();
            return true;
        }
    }

    public void hideTextAndSlide(View view, float fromXDelta, float toXDelta,
                                 float fromYDelta, float toYDelta) {
        // Only the title is hidden here; the slide-out end is handled by HideAnimationListener.
        headerView.titleView.setVisibility(View.GONE);
        slideOut(view, fromXDelta, toXDelta, fromYDelta, toYDelta);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        // Only the filter menu stub sets the flag that ensureFilterView checks.
        if (stub.getId() == R.id.more_menu_stub) {
            viewStubInflated = true;
        }
    }

    void onScrollDirection(boolean b) {
        Logger.debug("isScrollToUp", b ? "上滑" : "下滑!!!");
        // true fades the publish button out; false makes it visible again and cancels any fade in
        // progress.
        if (b) {
            startFadeOut();
        } else {
            showPublishButton();
        }
    }

    protected void trackCityClick() {
        MobclickAgent.onEvent(getContext(), "yuehui_chengshi_01");
    }

    @Override
    public void onReload() {
    }

    /**
     * super is not called, so no view or fragment state is written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }
}
