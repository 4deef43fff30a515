/*
 * Shows one theme's dates, taken from the "theme_id" extra, in a list fragment filtered by a sex
 * type stored under prefKey: 2 for all, 1 for male, 0 for female. onCreate builds the floating
 * layer, which also sets up the views and restores the radio choice, then shows the fragment with
 * the saved type. The floating layer slides in and out over the content, and while it shows,
 * floatShowing makes the back key dismiss it instead of leaving. SameThemeDatesHandler reads the
 * same key to reload the fragment after the choice changes.
 */
package com.quavirel.tchat.module.date.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.AppointmentMessage;
import com.quavirel.tchat.module.date.adapter.PushListDateAdapter;
import com.quavirel.tchat.ui.widget.DateTabView;
import com.quavirel.tchat.meetlist.AppointmentListFragment2;

import core.util.PreferenceStore;

import frame.base.bean.PageList;

public class SameThemeDatesActivity extends BaseActivity {

    // view
    RelativeLayout contentLayout;
    private RelativeLayout sexFilterLayout;
    LinearLayout maskLayout;
    private RadioGroup sexGroup;
    private RadioButton allButton, maleButton, femaleButton;
    private Animation showAnimation, hideAnimation;
    private DateTabView floatView;
    // fragment
    AppointmentListFragment2 dateFragment;
    private android.support.v4.app.FragmentTransaction transaction;
    // var:
    String prefKey = "same_theme_dates_sex";
    Handler mHandler = new SameThemeDatesHandler(this);
    private PageList<AppointmentMessage> dateList;
    private PushListDateAdapter dateAdapter;
    private String themeId;
    private View.OnClickListener floatClickListener = new FloatClickListener(
            this);

    /**
     * True between showFloat and dismissFloat; handleKeyDown checks it.
     */
    boolean floatShowing = false;
    private int sexType = 2;

    private void initViews() {
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);

        sexFilterLayout = (RelativeLayout) findViewById(R.id.sex_filter_layout);
        maskLayout = (LinearLayout) findViewById(R.id.mask_layout);

        sexGroup = (RadioGroup) findViewById(R.id.sex_group);
        allButton = (RadioButton) findViewById(R.id.all);
        maleButton = (RadioButton) findViewById(R.id.male);
        femaleButton = (RadioButton) findViewById(R.id.female);

        restoreSexChoice();
        sexFilterLayout.setOnClickListener(new SexFilterClickListener(this));
        maskLayout.setOnClickListener(null);
        initAnimations();
    }

    /**
     * Maps the saved type to a button: 2, also the default, checks all, 1 checks male, and any
     * other value checks female. The local sexType hides the field of the same name.
     */
    private void restoreSexChoice() {
        int sexType = PreferenceStore.getInt(prefKey, 2);
        if (sexType == 2) {
            allButton.setChecked(true);
        } else if (sexType == 1) {
            maleButton.setChecked(true);
        } else {
            femaleButton.setChecked(true);
        }
    }

    /**
     * Show slides the view down from one parent height above into place over 200 ms; hide slides
     * it back up over 150 ms and reports its end to SameThemeHideAnimationListener.
     */
    private void initAnimations() {
        showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        showAnimation.setDuration(200);

        hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f, Animation.RELATIVE_TO_PARENT, -1.0f);
        hideAnimation.setDuration(150);
        hideAnimation.setAnimationListener(new SameThemeHideAnimationListener(this));
    }

    public void dismissFloat(View view) {
        // Cleared before the animation starts, so the back key is no longer intercepted during the
        // slide out.
        floatShowing = false;
        floatView.subtitleView.setVisibility(View.GONE);
        floatView.createButton.setVisibility(View.VISIBLE);
        view.startAnimation(hideAnimation);
    }

    /**
     * Also calls initViews, so the filter views and animations exist only after this runs;
     * showFloat and dismissFloat need floatView and the animations set up here.
     */
    void initFloatLayer() {
        floatView = new DateTabView(getContext(), findViewById(R.id.floating_layer));
        floatView.titleView.setText(2131559831);
        floatView.titleView.setVisibility(View.VISIBLE);
        floatView.tabGroup.setVisibility(View.GONE);
        floatView.container.setVisibility(View.VISIBLE);
        floatView.footerView.setVisibility(View.VISIBLE);
        floatView.createButton.setVisibility(View.VISIBLE);
        floatView.createButton
                .setImageResource(2131165327);
        floatView.subtitleView.setText(2131558472);
        floatView.footerView.setOnClickListener(floatClickListener);
        floatView.createButton.setOnClickListener(floatClickListener);
        floatView.subtitleView.setOnClickListener(floatClickListener);
        initViews();
    }

    /**
     * Inverse of restoreSexChoice: female stores 0, male 1, and anything else, including no
     * choice, stores 2.
     */
    public void saveSexChoice() {
        int choice = sexGroup.getCheckedRadioButtonId();
        int type = 2;
        switch (choice) {
            case R.id.female:
                type = 0;
                break;
            case R.id.male:
                type = 1;
                break;
            default:
                break;
        }
        PreferenceStore.putInt(prefKey, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131362126);
        themeId = getIntent().getStringExtra("theme_id");
        initFloatLayer();
        showDatesFragment(PreferenceStore.getInt(prefKey, 2));
    }

    // Lets the handler of this package show the dates fragment.
    static void callShowDatesFragment(SameThemeDatesActivity activity, int type) {
        activity.showDatesFragment(type);
    }

    /**
     * Each call builds a fresh empty list and adapter keyed "theme_date" plus themeId, e.g.
     * "theme_date7" for theme 7, and replaces the fragment in the content container.
     */
    private void showDatesFragment(int type) {
        dateList = new PageList<AppointmentMessage>();
        dateAdapter = new PushListDateAdapter(getContext(), dateList,
                "theme_date" + themeId);
        dateFragment = new AppointmentListFragment2(dateAdapter,
                "theme_date" + themeId, themeId, type);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, dateFragment);
        transaction.commit();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // While the layer shows, back only dismisses it and returns false without calling super.
        if (floatShowing) {
            dismissFloat(maskLayout);
            return false;
        }
        return super.handleKeyDown(keyCode, event);
    }

    /**
     * Makes contentLayout visible and swaps the create button for the subtitle before the view
     * slides in.
     */
    void showFloat(View view) {
        floatShowing = true;
        floatView.subtitleView.setVisibility(View.VISIBLE);
        floatView.createButton.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        view.startAnimation(showAnimation);
    }
}
