/*
 * Handles clicks on the create-date form by writing each choice straight into the activity's
 * fields, such as chargeType, chargeMode, firstDialog, file and cd. Later steps, such as
 * fillCreateDate and the request builders, read those fields. The three charge buttons act as a
 * single-choice group, and the address button is a toggle. Publishing runs validateForm, then
 * either sends a create request directly or uploads the cover image first, depending on the cover
 * tag and file. When the user's publish quota is used up, the filled form is cached and the charge
 * screen is opened instead.
 */
package com.quavirel.tchat.module.date.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.date.view.DateChoiceDialog;
import com.quavirel.tchat.module.user.view.PromptDialog;
import com.quavirel.tchat.utils.AnalyticsEvents;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;
import core.util.ObjectCache;

import java.io.File;
import java.io.FileNotFoundException;

class CreateDateClickListener implements View.OnClickListener {

    final CreateDateActivity activity;

    CreateDateClickListener(CreateDateActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publish_create_back_btn:
                activity.finish();
                break;
            // Each charge button repaints all three buttons so exactly one looks selected. The
            // values do not follow button order: time sets chargeType 0, member sets 1 and date
            // sets 2.
            case R.id.btn_time_pick:
                activity.pickTimeText.setBackgroundResource(R.drawable.bg_shape_radio_selected);
                activity.pickDateText.setBackgroundResource(R.drawable.bg_shape_radio_normal);
                activity.pickMemberText.setBackgroundResource(R.drawable.bg_shape_radio_normal);
                activity.pickTimeText.setTextColor(activity.getResources().getColor(R.color.green));
                activity.pickDateText.setTextColor(activity.getResources().getColor(R.color.gray));
                activity.pickMemberText.setTextColor(activity.getResources().getColor(R.color.gray));
                activity.chargeType = 0;
                break;
            case R.id.btn_date_pick:
                activity.pickTimeText.setBackgroundResource(R.drawable.bg_shape_radio_normal);
                activity.pickDateText.setBackgroundResource(R.drawable.bg_shape_radio_selected);
                activity.pickMemberText.setBackgroundResource(R.drawable.bg_shape_radio_normal);
                activity.pickTimeText.setTextColor(activity.getResources().getColor(R.color.gray));
                activity.pickDateText.setTextColor(activity.getResources().getColor(R.color.green));
                activity.pickMemberText.setTextColor(activity.getResources().getColor(R.color.gray));
                activity.chargeType = 2;
                break;
            case R.id.btn_member_pick:
                activity.pickTimeText.setBackgroundResource(R.drawable.bg_shape_radio_normal);
                activity.pickDateText.setBackgroundResource(R.drawable.bg_shape_radio_normal);
                activity.pickMemberText.setBackgroundResource(R.drawable.bg_shape_radio_selected);
                activity.pickTimeText.setTextColor(activity.getResources().getColor(R.color.gray));
                activity.pickDateText.setTextColor(activity.getResources().getColor(R.color.gray));
                activity.pickMemberText.setTextColor(activity.getResources().getColor(R.color.green));
                activity.chargeType = 1;
                break;
            case R.id.upload_layout:
            // Both this layout and the second id open the same prompt dialog. Its listener
            // receives this click listener so it can reach the activity.
            case 2131233104:
                final PromptDialog promptDialog = new PromptDialog(activity, R.style.Theme_CustomDialog);

                promptDialog.show();
                promptDialog.setListener(new CreateDatePromptListener(this));
                break;
            case R.id.location_button:
                // The map opens only when the permission check returns true; otherwise the click
                // does nothing more.
                if (activity.requestLocationPermission()) {
                    activity.openMap();
                }
                break;
            case R.id.btn_address_pick:
                // Each click flips chargeMode between 0 and 1, and the button's text color and
                // background follow the new value.
                if (activity.chargeMode == 1) {
                    activity.pickAddressText.setTextColor(activity.getResources().getColor(R.color.gray));
                    activity.pickAddressText.setBackgroundResource(R.drawable.bg_shape_radio_normal);
                    activity.chargeMode = 0;
                } else {
                    activity.pickAddressText.setTextColor(activity.getResources().getColor(R.color.green));
                    activity.pickAddressText.setBackgroundResource(R.drawable.bg_shape_radio_selected);
                    activity.chargeMode = 1;
                }
                break;
            case R.id.submit_button:
                // An invalid form stops here, before the loading indicator is shown, so this path
                // needs no dismissLoading.
                if (!activity.validateForm()) {
                    return;
                }
                activity.showLoading(activity.getString(R.string.label_publishing));
                // The upload path is taken only when the cover view is tagged "canUpload" and a
                // file is set. Otherwise the date is created without an image.
                if (!"canUpload".equals((String) activity.coverImage.getTag()) || activity.file == null) {
                    Logger.debug("xxx", "发布限制次数=  " + MyApplication.userDataConfig.getPublishLimit() + "    已发布=  " + MyApplication.userDataConfig.getPublishedCount());
                    // A limit of -1 means unlimited. Otherwise publishing is allowed only while
                    // the published count is below the limit: a limit of 3 with 2 published
                    // passes, but 3 with 3 does not.
                    if (MyApplication.userDataConfig.getPublishLimit() == -1 || MyApplication.userDataConfig.getPublishLimit() > MyApplication.userDataConfig.getPublishedCount()) {
                        activity.fillCreateDate();
                        // fillCreateDate must run first because the request is built from
                        // activity.cd. The reply arrives with code 112 and tag "createdate".
                        ApiRequest request = ApiRequest.createDate(activity.cd);
                        request.send(activity.getContext(), 112, "createdate");
                    } else {
                        activity.dismissLoading();
                        activity.fillCreateDate();
                        // The form data is cached under a fixed key before the charge screen
                        // opens. Loading is dismissed here because no request will answer it.
                        ObjectCache.put("jm_create_date_common_data", activity.cd);
                        AnalyticsEvents.trackPublishLimitReached();
                        activity.openCharge();
                    }
                } else {
                    if (MyApplication.userDataConfig.getPublishLimit() == -1 || MyApplication.userDataConfig.getPublishLimit() > MyApplication.userDataConfig.getPublishedCount()) {
                        try {
                            final File imageFile = activity.file;
                            // Only the image upload is sent in this branch, with code 333 and tag
                            // "upload_img"; no create request is sent here.
                            final ApiRequest request = ApiRequest.uploadImage(imageFile);
                            request.send(activity.getContext(), 333, "upload_img");
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            activity.dismissLoading();
                            activity.showToast(e.getMessage());
                        }
                    } else {
                        activity.dismissLoading();
                        activity.fillCreateDate();
                        // When the quota is reached, both the chosen image file and the form data
                        // are cached before the charge screen opens.
                        ObjectCache.put("jm_create_date_uploadimg_file", activity.file);
                        ObjectCache.put("jm_create_date_common_data", activity.cd);
                        AnalyticsEvents.trackPublishLimitReached();
                        activity.openCharge();
                    }
                }
                break;
            case R.id.fields_layout:
                // The theme dialog is built on first use and then reused. Its selection is passed
                // to the activity through ThemeSelectListener.
                if (activity.firstDialog == null) {
                    activity.firstDialog = new DateChoiceDialog(activity, R.style.Theme_CustomDialog);
                    activity.firstDialog.setOnSelectListener(new ThemeSelectListener(activity));
                }
                activity.firstDialog.show();
                break;
            // dateDialog and optionDialog are shown without a null check, so the activity must
            // create them before these buttons can be clicked.
            case R.id.date_btn:
                activity.dateDialog.show();
                break;
            case R.id.time_btn:
                activity.optionDialog.show();
                break;
            default:
        }
    }

}
