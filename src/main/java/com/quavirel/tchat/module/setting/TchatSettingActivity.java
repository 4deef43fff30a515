/*
 * Main settings screen. It binds the rows to one SettingClickListener and starts a background
 * cache-size calculation whose result returns through CacheSizeHandler. It also refreshes the
 * phone binding state on each resume and handles the version-check reply. Helper classes in this
 * package read and write its package-private fields: the tap counters, phone fields, updateInfo,
 * updateDialog and the cache label. A reply with a higher version code stores a flag text and
 * opens an update dialog, whose listeners decide how a forced update behaves.
 */
package com.quavirel.tchat.module.setting;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiUrls;
import com.quavirel.tchat.bean.UpdateInfo;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.ui.widget.MessageDialog;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;
import common.util.Logger;
import core.util.PreferenceStore;

import java.io.File;

import org.json.JSONObject;

/**
 * Tchat模块设置界面
 */
public class TchatSettingActivity extends BaseActivity {
    // 标题连续点击次数
    int clickCount;
    // 标题上次开始计数的时间
    long lastClickTime;

    private ImageView backButton;
    private RelativeLayout blackListLayout;
    private RelativeLayout clearCacheLayout;
    // 手机绑定
    private RelativeLayout phoneBoundLayout;

    // 用户意见反馈
    private RelativeLayout feedbackLayout;
    private RelativeLayout updateLayout;
    // 联系方式提示
    private TextView phoneNumberText;

    // 电话号码
    String phoneNumber;
    // 手机号码绑定状态
    Boolean phoneBound = false;

    private View divider;

    private TextView loginStatusText;
    private ImageView loginStatusIcon;

    // 缓存大小更新状态处理器
    Handler mHandler = new CacheSizeHandler(this);

    // 计算缓存大小
    Thread cacheThread = new CacheSizeThread(this);

    private TextView versionTipText, versionNameText;
    private TextView versionInfoText, newVersionTag;
    private TextView titleText;
    // 版本更新信息
    UpdateInfo updateInfo;

    /**
     * Set from CacheSizeHandler once initView has bound it; the background threads post messages
     * and never write it.
     */
    TextView cacheSizeText;

    // 版本更新弹窗
    MessageDialog updateDialog;

    // 初始化控件
    void initView() {
        loginStatusText = (TextView) findViewById(R.id.login_status_text);
        loginStatusIcon = (ImageView) findViewById(R.id.login_status_icon);
        cacheSizeText = (TextView) findViewById(R.id.cache_size_text);
        newVersionTag = (TextView) findViewById(R.id.new_version_tag);

        //黑名单
        blackListLayout = (RelativeLayout) findViewById(R.id.black_list_layout);

        //顶部标题栏
        titleText = (TextView) findViewById(io.rong.imkit.R.id.title);
        blackListLayout.setOnClickListener(clickListener);
        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(clickListener);
        clearCacheLayout = (RelativeLayout) findViewById(R.id.clear_cache_layout);
        clearCacheLayout.setOnClickListener(clickListener);

        //显示手机绑定的事件按钮
        phoneBoundLayout = (RelativeLayout) findViewById(R.id.phone_bound_layout);
        phoneBoundLayout.setOnClickListener(clickListener);

        //意见反馈
        feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        feedbackLayout.setOnClickListener(clickListener);
        versionTipText = (TextView) findViewById(R.id.version_text_tip);
        versionNameText = (TextView) findViewById(R.id.version_text_name);
        divider = findViewById(R.id.divider);
        divider.setOnClickListener(clickListener);

        // A Thread can be started only once, so ClearCacheThread later reuses this same object by
        // calling its run() directly.
        cacheThread.start();
        // 版本名信息
        versionNameText.setText("" + MyApplication.getInstance().getVersionName());
        versionInfoText = (TextView) findViewById(R.id.update_tips);
        updateLayout = (RelativeLayout) findViewById(R.id.version_update_layout);
        updateLayout.setOnClickListener(clickListener);

        // The stored text doubles as the update flag. The tag is shown only when it equals
        // has_new_version_now, which onResponse writes when the server reports a newer code.
        String versionInfo = PreferenceStore.getString("versionInfo", "");
        versionInfoText.setText(versionInfo);
        if (versionInfo.equals(getString(R.string.has_new_version_now))) {
            newVersionTag.setVisibility(View.VISIBLE);
        } else {
            newVersionTag.setVisibility(View.GONE);
        }

        // The contact-number tip is shown only to users without a VIP level, and only when the
        // channel parses as an integer inside one of the listed ranges.
        if (!MyApplication.hasVipLevel()) {
            String telNumber = null;

            try {
                int channel = Integer.parseInt(ApiUrls.umengChannel);
                // For example, channel 3061060 falls in the first pair of ranges and 3061090 in
                // the second. A channel of 3061075, or one that is not numeric, leaves telNumber
                // null and the tip hidden.
                if (channel >= 3061051 && channel <= 3061070 || channel >= 3061121 && channel <= 3061140) {
                    telNumber = getString(R.string.contact_for_tel) + "100000001";
                }
                else if (channel >= 3061031 && channel <= 3061050 || channel >= 3061081 && channel <= 3061100) {
                    telNumber = getString(R.string.contact_for_tel) + "100000002";
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(telNumber)) {
                phoneNumberText = (TextView) findViewById(R.id.phone_number_tip);
                phoneNumberText.setVisibility(View.VISIBLE);
                phoneNumberText.setText(telNumber);
            }
        }
        // 连续快速点击标题时弹窗显示渠道号
        titleText.setOnClickListener(new DebugModeClickListener(this));
    }

    // 删除指定目录下文件及目录
    @Override
    public boolean deleteFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        // 是目录则先删除其中的文件
        if (file.isDirectory()) {
            // Removes direct entries only. File.delete returns false for a directory that still
            // holds files, and these results are ignored, so the method returns true whether or
            // not everything was removed.
            String[] filearr = file.list();
            for (int i = 0; i < filearr.length; i++) {
                new File(file, filearr[i]).delete();
            }
        }
        file.delete();
        return true;
    }

    // 弹出版本更新弹窗
    void showUpdateDialog() {
        // Must run after updateInfo is set: its message fills the dialog, and the listeners
        // attached here read isForce from it on each click or key.
        updateDialog = new MessageDialog(getContext(), R.style.MessageDialogStyle);
        updateDialog.messageView.setText(updateInfo.getMessage());
        updateDialog.titleView.setText(getString(R.string.has_new_version));
        updateDialog.cancelButton.setOnClickListener(new UpdateDialogListener(this));

        updateDialog.confirmButton.setOnClickListener(new UpdateDownloadListener(this));
        updateDialog.setOnKeyListener(new UpdateDialogKeyListener(this));
        updateDialog.show();
    }

    // 设置项点击监听
    View.OnClickListener clickListener = new SettingClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MyApplication.currentUser == null) {
            IntentUtils.startActivity(getContext(), TchatSettingActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_tchat_setting);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 显示绑定手机信息
        String phoneNum = PreferenceStore.getString("bound_phone_number");
        // Re-read on every resume, so a number saved while another screen was open shows here on
        // return and updates the phoneBound value SettingClickListener relies on.
        if (!TextUtils.isEmpty(phoneNum)) {
            phoneBound = true;
            phoneNumber = phoneNum;

            loginStatusText.setText(R.string.phone_bound_tip);
            loginStatusIcon.setImageResource(R.drawable.phone_bound_icon);
        } else {
            loginStatusText.setText(R.string.phone_not_bound_tip);
            loginStatusIcon.setImageResource(R.drawable.phone_unbound_icon);
            phoneBound = false;
        }

    }

    @Override
    public void onResponse(ApiResponse response, int sequence) {
        JSONObject object = response.getJson();
        // 版本更新请求结果
        if (sequence == 113) {
            // SettingClickListener showed the loading dialog for this request, so it is closed
            // before ret is checked.
            dismissLoading();
            int ret = object.optInt("ret");
            if (ret == 0) {
                updateInfo = ResponseParser.parseUpdateInfo(response.getJson());
                Logger.debug("xxx", updateInfo.getVersionCode() + "   当前" + MyApplication.getInstance().getVersionCode());
                // For example, a server code of 35 against an installed 34 stores
                // has_new_version_now and opens the dialog; an equal or lower code stores
                // version_update_tip.
                if (Integer.valueOf(updateInfo.getVersionCode()).intValue() > MyApplication.getInstance().getVersionCode()) {
                    PreferenceStore.putString("versionInfo", getString(R.string.has_new_version_now));
                    showUpdateDialog();
                } else {
                    PreferenceStore.putString("versionInfo", getString(R.string.version_update_tip));
                }
                // Reads back the value just stored and applies the same tag rule as initView.
                String versionInfo = PreferenceStore.getString("versionInfo", "");
                versionInfoText.setText(versionInfo);
                if (versionInfo.equals(getString(R.string.has_new_version_now))) {
                    newVersionTag.setVisibility(View.VISIBLE);
                } else {
                    newVersionTag.setVisibility(View.GONE);
                }
            } else {
                showToast(object.optString("msg"));
            }
        }

    }

}
