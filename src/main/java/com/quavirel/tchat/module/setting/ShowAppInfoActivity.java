/*
 * Test screen that shows the app channel value, stores a location-switch choice as an integer, and
 * restarts or logs out the app after confirmation. The choice is kept in PreferenceStore under
 * "TestLocationTag". restoreLocationChoice maps the stored code to a radio button, and
 * onCheckedChanged maps the checked button back to its code, so both tables must use the same
 * pairs. The restart and logout buttons open confirmation dialogs whose positive actions are
 * RestartAppListener and LogoutRestartListener.
 */
package com.quavirel.tchat.module.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.api.ApiUrls;

import core.util.PreferenceStore;

/**
 * 应用程序信息展示界面
 * 
 */
public class ShowAppInfoActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private TextView versionText;
    private TextView restartButton;
    private TextView logoutButton;
    private LinearLayout backLayout;
    private RadioGroup locationGroup;

    private void initView() {
        backLayout = (LinearLayout) findViewById(R.id.app_info_back_layout);
        versionText = (TextView) findViewById(R.id.version_text);

        locationGroup = (RadioGroup) findViewById(R.id.location_group);
        restartButton = (TextView) findViewById(R.id.app_restart);
        logoutButton = (TextView) findViewById(R.id.app_logout);

        // 显示渠道号
        versionText.setText(ApiUrls.umengChannel + "");
        backLayout.setOnClickListener(this);

        restartButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // The listener is attached before onCreate calls restoreLocationChoice, so restoring a
        // choice can fire onCheckedChanged and write its code back.
        locationGroup.setOnCheckedChangeListener(this);
    }

    // 查看保存的定位切换值
    private void restoreLocationChoice() {
        // Codes 1 to 12 each select one button, while 0 and any other value select auto_select.
        // For example, a stored 13 checks auto_select, and onCheckedChanged can then overwrite it
        // with 0.
        int c = PreferenceStore.getInt("TestLocationTag", 0);
        switch (c) {
        case 1:
            locationGroup.check(R.id.BLWG);
            break;
        case 2:
            locationGroup.check(R.id.BJWG);
            break;
        case 3:
            locationGroup.check(R.id.BJKD);
            break;
        case 4:
            locationGroup.check(R.id.SHWG);
            break;
        case 5:
            locationGroup.check(R.id.SHKD);
            break;
        case 6:
            locationGroup.check(R.id.BLKD);
            break;
        case 7:
            locationGroup.check(R.id.BJSJK);
            break;
        case 8:
            locationGroup.check(R.id.BJSJW);
            break;
        case 9:
            locationGroup.check(R.id.SHSJK);
            break;
        case 10:
            locationGroup.check(R.id.blAPI);
            break;
        case 11:
            locationGroup.check(R.id.SHTAW);
            break;
        case 12:
            locationGroup.check(R.id.SJAPI);
            break;
        case 0:
            locationGroup.check(R.id.auto_select);
            break;

        default:
            locationGroup.check(R.id.auto_select);
            break;
        }
    }

    // 切换定位切换操作
    @Override
    public void onCheckedChanged(RadioGroup arg0, int id) {
        // Inverse of restoreLocationChoice: each button stores its own code, and auto_select or an
        // unknown id stores 0. The restart dialog suggests restarting after changing this.
        switch (id) {
        case R.id.BLKD:
            PreferenceStore.putInt("TestLocationTag", 6);
            break;
        case R.id.BLWG:
            PreferenceStore.putInt("TestLocationTag", 1);
            break;
        case R.id.BJKD:
            PreferenceStore.putInt("TestLocationTag", 3);
            break;
        case R.id.BJWG:
            PreferenceStore.putInt("TestLocationTag", 2);
            break;
        case R.id.SHKD:
            PreferenceStore.putInt("TestLocationTag", 5);
            break;
        case R.id.SHWG:
            PreferenceStore.putInt("TestLocationTag", 4);
            break;
        case R.id.BJSJK:
            PreferenceStore.putInt("TestLocationTag", 7);
            break;
        case R.id.blAPI:
            PreferenceStore.putInt("TestLocationTag", 10);
            break;
        case R.id.SHTAW:
            PreferenceStore.putInt("TestLocationTag", 11);
            break;
        case R.id.BJSJW:
            PreferenceStore.putInt("TestLocationTag", 8);
            break;
        case R.id.SHSJK:
            PreferenceStore.putInt("TestLocationTag", 9);
            break;
        case R.id.SJAPI:
            PreferenceStore.putInt("TestLocationTag", 12);
            break;
        case R.id.auto_select:
            PreferenceStore.putInt("TestLocationTag", 0);
            break;
        default:
            PreferenceStore.putInt("TestLocationTag", 0);
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.app_info_back_layout:// 返回按钮监控
            finish();
            break;
        case R.id.app_restart:// 重启app
            // Cancel has a null listener, so it only closes the dialog; the restart itself happens
            // in RestartAppListener.
            new AlertDialog.Builder(ShowAppInfoActivity.this).setTitle("重新启动").setMessage("确认重启应用吗？建议在切换定位开关后执行此操作。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new RestartAppListener(ShowAppInfoActivity.this)).show();
            break;
        case R.id.app_logout:// 注销重启app
            // Confirming hands off to LogoutRestartListener, which clears the user session before
            // relaunching.
            new AlertDialog.Builder(ShowAppInfoActivity.this).setTitle("注销当前账号")
                    .setMessage("确认注销当前账号吗？执行此操作将清除当前用户信息，并重启应用。建议在切换定位开关后执行此操作。").setNegativeButton("取消", null)
                    .setPositiveButton("确定", new LogoutRestartListener(ShowAppInfoActivity.this)).show();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info_layout);
        initView();
        // Must follow initView, which binds locationGroup and its listener.
        restoreLocationChoice();
    }

}
