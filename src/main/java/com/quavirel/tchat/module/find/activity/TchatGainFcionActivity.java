/*
 * Shows the user's fcoin balance and entries for sign-in, recharge and exchange, with taps going
 * to GainFcionClickListener. On creation, a logged-in non-VIP user who has not signed today is
 * signed in automatically with request code 88. onResponse fills signDialog through
 * showSignResult, shows it, and records today in the sign_day preference so the automatic sign-in
 * does not repeat. onResume refreshes the balance text each time the screen returns.
 */
package com.quavirel.tchat.module.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.bean.SignBean;
import com.quavirel.tchat.h.sign.dialog.CommonDialog;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import lib.image.ImageLoader3;
import core.util.PreferenceStore;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TchatGainFcionActivity extends BaseActivity {
    private CommonDialog signDialog;
    private Button rechargeButton;
    private LinearLayout backLayout;
    private RelativeLayout signLayout;//签到
    private SignBean signBean;
    private RelativeLayout exchangeLayout;//兑换选项
    private TextView balanceText;

    View.OnClickListener clickListener = new GainFcionClickListener(this);

    private void initViews() {
        // 返回
        backLayout = (LinearLayout) findViewById(R.id.gain_fcion_back_view);
        backLayout.setOnClickListener(clickListener);
        // 签到
        signLayout = (RelativeLayout) findViewById(R.id.get_fcion_sign);
        signLayout.setOnClickListener(clickListener);
        // 余额
        balanceText = (TextView)findViewById(R.id.get_fcion_value);
        // 充值杠杠币
        rechargeButton = (Button) findViewById(R.id.get_gangb_button);
        // The button is hidden only when all three hold: no VIP level, a loaded userDataConfig,
        // and a recharge switch of 0. With userDataConfig still null it stays visible.
        if(!MyApplication.hasVipLevel() && MyApplication.userDataConfig != null && MyApplication.userDataConfig.getRechargeSwitch()==0){
            rechargeButton.setVisibility(View.GONE);//非VIP且充值开关关闭时不显示充值
        }else {
            rechargeButton.setVisibility(View.VISIBLE);
            rechargeButton.setOnClickListener(clickListener);
        }
        // 兑换选项
        exchangeLayout = (RelativeLayout) findViewById(R.id.exchange);
        exchangeLayout.setOnClickListener(clickListener);
    }


    /**
     * 判断用户是否签到
     *
     * @return true，今天未签到 false，今天已签到或未登录
     */
    private Boolean isSignedToday() {
        if (MyApplication.currentUser != null) {
            // The key is the yyyy-MM-dd date with the user id appended and no separator. A
            // different user on the same device, or a new day, therefore never matches the stored
            // value.
            String todayString = (new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserId());
            String lastSignDay = PreferenceStore.getString("sign_day");
            if (todayString.equals(lastSignDay)) {
                //今天已签
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出签到
     */
    @Override
    public void onResponse(ApiResponse response, int requestCode) {
        // This dismisses the loading shown in onCreate before the automatic sign request.
        if (requestCode == 88) {//签到
            dismissLoading();
            // ret 0 is a fresh sign-in. ret 2 only stores today's key, so later launches skip the
            // request, and any other code shows the server message.
            if (response.getJson().optInt("ret") == 0) {
                signBean = ResponseParser.parseSignBean(response.getJson());
                showSignResult(signBean,response.getJson().optString("msg"));
                // showSignResult must run first so the dialog opens with this response's content.
                signDialog.show();
                if (!MyApplication.appSettings.isSigned()) {
                    MyApplication.appSettings.setSigned(Boolean.valueOf(true));
                }
                //修改签到标志位
                String todayString = (new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserId());
                PreferenceStore.putString("sign_day", todayString);
            } else if (response.getJson().optInt("ret") == 2) {
                //设置标志位今天已签
                String todayString = (new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + MyApplication.currentUser.getUserId());
                PreferenceStore.putString("sign_day", todayString);
            } else {
                showToast(response.getJson().optString("msg"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), TchatGainFcionActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_tchat_gain_fcoin);
        initViews();
        // The dialog is created before the automatic request is sent, because onResponse fills and
        // shows this instance.
        signDialog = new CommonDialog(R.style.TransparentDialog, this);
        //签到
        if (isSignedToday() && MyApplication.currentUser != null) {//当前未登录或者已签到就不自动签到
            if(MyApplication.hasVipLevel()) {
                //VIP不自动签到
                return;
            }
            showLoading("Sign");
            ApiRequest.sign().send(getContext(), 88);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pattern "#,##0" groups thousands and drops decimals, for example 12345 becomes
        // "12,345".
        balanceText.setText(""+new DecimalFormat("#,##0").format(MyApplication.currentUser.getFcoin()));
    }

    /**
     * 设置签到显示内容
     */
    protected void showSignResult(SignBean signBean,String msg) {
        // The count chooses one of three layouts. -1 shows the title, buttons and score text; 0
        // hides the title, shows the score and credits it to the balance. Any other count hides
        // the buttons and loads the content image into rightIcon.
        if (signBean.getCount() == -1) {
            signDialog.buttonLayout.setVisibility(View.VISIBLE);
            signDialog.titleText.setVisibility(View.VISIBLE);
            // The (int) cast truncates the score, so 12.8 is shown as "12" followed by
            // star_or_coin.
            signDialog.contentText.setText((int) signBean.getScore() + getString(R.string.star_or_coin));
            signDialog.titleText.setText("" + signBean.getTitle());
            signDialog.leftIcon.setVisibility(View.VISIBLE);
            signDialog.rightIcon.setVisibility(View.GONE);
        } else if (signBean.getCount() == 0) {
            signDialog.buttonLayout.setVisibility(View.VISIBLE);
            signDialog.titleText.setVisibility(View.GONE);
            signDialog.contentText.setText((int) signBean.getScore() + getString(R.string.star_or_coin));
            signDialog.leftIcon.setVisibility(View.VISIBLE);
            signDialog.rightIcon.setVisibility(View.GONE);

            //更新客户端数据
            if (signBean.getScore() > 0) {
                // The balance is raised locally by the score, for example 500 plus 20 gives 520,
                // and the label is redrawn at once instead of waiting for onResume.
                MyApplication.updateBalance(null, MyApplication.currentUser.getFcoin() + signBean.getScore(), null);
                balanceText.setText(""+new DecimalFormat("#,##0").format(MyApplication.currentUser.getFcoin()));
            }

            // The server message replaces the cancel text only for non-VIP users and only when it
            // is non-empty.
            if(!MyApplication.hasVipLevel() && !TextUtils.isEmpty(msg)) {
                signDialog.cancelText.setText(msg);//非VIP显示返回的提示
            }

        } else {
            signDialog.buttonLayout.setVisibility(View.GONE);
            signDialog.titleText.setVisibility(View.VISIBLE);
            signDialog.titleText.setText("" + signBean.getTitle());
            signDialog.leftIcon.setVisibility(View.GONE);
            signDialog.rightIcon.setVisibility(View.VISIBLE);
            new ImageLoader3(
                    signBean.getContent(),
                    null)
                    .load(signDialog.rightIcon, 300);
        }
    }

    /**
     * Sizes a ListView to fit all its rows, returning early when there is no adapter. Each row is
     * built and measured with unspecified size constraints, and the heights are summed. One
     * divider is added between each pair of rows, for example 3 rows of 100px with a 2px divider
     * give 304px.
     */
    public static void setListViewHeight(ListView lv) {
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, lv);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.height = totalHeight + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        lv.setLayoutParams(params);
    }

}
