/*
 * Dispatches custom and system broadcasts by action string. Most custom actions build an Intent
 * for NewsService and either start it through ServiceUtils or stop it. The action set on that
 * Intent selects which job the service runs. A download-complete broadcast leads to installing the
 * downloaded APK. A package-added broadcast for a package that ApkHelper treats as an ad package
 * leads to reporting the install and clearing its download record.
 */
package com.quavirel.tchat.recevier;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.quavirel.tchat.service.NewsService;
import com.quavirel.tchat.utils.ApkHelper;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.ServiceUtils;

import common.util.Logger;

import frame.analytics.EventTracker;

import java.io.File;

/**
 * 监听自定义广播
 */
public class Receiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // getAction() must be non-null for the first three branches, since equals is called on it.
        // The later branches use TextUtils.equals, which accepts null.
        if (intent.getAction().equals("startNewsService")) {
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction(NewsService.class.getName());
            ServiceUtils.startService(context, serviceIntent);
        } else if (intent.getAction().equals("stopNewsService")) {
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction(NewsService.class.getName());
            context.stopService(serviceIntent);
        } else if (intent.getAction().equals("fromNewsService")) {
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction(NewsService.class.getName());
            if (!MyApplication.enabledFlag) {
                ServiceUtils.startService(context, serviceIntent);
            } else {
                context.stopService(serviceIntent);
            }
        } else if (TextUtils.equals(intent.getAction(), "startDataConfigService")) {
            Logger.debug("xxx", "Receiver 接收到广播");
            Intent serviceIntent = new Intent(context, NewsService.class);
            // The same NewsService handles several jobs, and each branch picks one through its
            // action string; this branch picks the data-config job.
            serviceIntent.setAction("com.quavirel.tchat.service.NewsService.MyDataConfig");
            ServiceUtils.startService(context, serviceIntent);
        } else if (TextUtils.equals(intent.getAction(), "startShowDialogTimer")) {
            // 启动计时器
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction("com.quavirel.tchat.service.NewsService.ShowDialogTimer");
            ServiceUtils.startService(context, serviceIntent);
        } else if (TextUtils.equals(intent.getAction(), "startAppActivateService")) {
            Logger.debug("xxx", "Receiver 接收到广播");
            Intent serviceIntent = new Intent(context, NewsService.class);
            serviceIntent.setAction("com.quavirel.tchat.service.NewsService.appActivateService");
            ServiceUtils.startService(context, serviceIntent);
        } else if (TextUtils.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE, intent.getAction())) {
            // A missing EXTRA_DOWNLOAD_ID yields -1. A null file from getDownloadedFile skips the
            // whole branch.
            File file = ApkHelper.getDownloadedFile(context, intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
            if (file != null) {
                String packageName = ApkHelper.getPackageNameFromFile(context, file.getPath());
                // Ad packages are checked first. They are installed and a download-complete event
                // is tracked, but their download record is only cleared later, when the
                // PACKAGE_ADDED branch sees the install.
                if (!TextUtils.isEmpty(packageName) && ApkHelper.isAdPackage(packageName)) {
                    ApkHelper.installApk(context, Uri.fromFile(file));
                    // 上报下载完成事件
                    EventTracker.trackADDownloadComplete(packageName);
                } else if (!TextUtils.isEmpty(packageName) && ApkHelper.isApkFileName(file.getName())) {
                    // 普通的下载数据直接安装
                    ApkHelper.installApk(context, Uri.fromFile(file));
                    // 标记已安装
                    ApkHelper.clearDownloadRecord(packageName);
                    // 删除安装包
                    ApkHelper.deleteFile(file.getName());
                }
            }
        } else if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
            // A package broadcast's data string has the form package:<name>, so index 1 after
            // splitting on ':' is the package name. For example, package:com.example.app gives
            // com.example.app.
            String expresId = intent.getDataString();
            if (expresId != null) {
                expresId = expresId.split(":")[1];
                if (ApkHelper.isAdPackage(expresId)) {
                    // 上报安装成功
                    ApkHelper.reportPackageAdded(context, expresId);
                    // 清除下载文件记录
                    ApkHelper.clearDownloadRecord(expresId);
                }
            }
        }

    }

}
