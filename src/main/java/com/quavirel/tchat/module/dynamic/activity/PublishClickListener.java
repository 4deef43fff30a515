/*
 * Click handler for the publish screen. The image button opens the pick dialog unless the image
 * limit is reached, and back hides the keyboard and finishes. The right-hand top-bar button fills
 * publishBean according to publishType: 2 carries video fields, 1 carries images, and anything
 * else is forced to text only. It then collects topics from the filtered text with the "#" pattern
 * and queues the bean in PublishStateHolder, removing the old state first when republishing.
 * Rejected input stops with a toast before anything is queued.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quavirel.tchat.R;
import com.quavirel.tchat.h.upload.PublishStateHolder;
import com.quavirel.tchat.module.dynamic.bean.PublishImgFileBean;

import lib.image.BitmapScaler;

import java.util.Iterator;

class PublishClickListener implements View.OnClickListener {
    final TchatPublishDynamicActivity activity;

    PublishClickListener(TchatPublishDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_image /*2131231388*/:
                // The limit check uses >=, so with a maxImageCount of 9, nine paths show the
                // toast, which is formatted with that count, while eight paths go on.
                if (this.activity.imagePaths.size() >= this.activity.maxImageCount) {
                    this.activity.showToast(String.format(this.activity.getString(R.string.publish_pic_only), new Object[]{Integer.valueOf(this.activity.maxImageCount)}));
                    return;
                } else if (this.activity.pickDialog != null && !this.activity.pickDialog.isShowing()) {
                    if (this.activity.publishType.intValue() == 1 || this.activity.addMode == 1) {
                        this.activity.pickDialog.showImageOptions();
                    } else {
                        this.activity.pickDialog.showAllOptions();
                    }
                    this.activity.pickDialog.show();
                    return;
                } else {
                    return;
                }
            case R.id.iv_back /*2131231389*/:
                ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.contentEdit.getWindowToken(), 0);
                this.activity.finish();
                return;
            case R.id.topbar_tv_right /*2131231396*/:
                // The filtered text is used for the empty check, as the published text and as the
                // source of topics.
                String content = this.activity.filterContent(this.activity.contentEdit.getText().toString());
                String regex = "#";
                if (this.activity.publishType.intValue() == 2) {
                    this.activity.publishBean.setVideoPath(this.activity.videoPath);
                    this.activity.publishBean.setVideoDuration(this.activity.videoDuration);
                    this.activity.publishBean.setVideoCover(this.activity.videoCover);
                    // On a republish with the same video path, the old state's video and cover
                    // URLs and ids are carried over into the new bean.
                    if (this.activity.isRepublish && this.activity.videoPath.equals(this.activity.oldState.getVideoPath())) {
                        this.activity.publishBean.setVideoUrl(this.activity.oldState.getVideoUrl());
                        this.activity.publishBean.setCoverUrl(this.activity.oldState.getCoverUrl());
                        this.activity.publishBean.setVideoId(this.activity.oldState.getVideoId());
                        this.activity.publishBean.setCoverId(this.activity.oldState.getCoverId());
                    }
                } else if (this.activity.publishType.intValue() == 1) {
                    // publishImages is rebuilt in imagePaths order on every publish, so entries
                    // from an earlier click do not remain.
                    this.activity.publishImages.clear();
                    for (int i = 0; i < this.activity.imagePaths.size(); i++) {
                        boolean find = false;
                        // Reuse the image entry of the previous state when republishing
                        if (this.activity.isRepublish) {
                            Iterator<PublishImgFileBean> iterator = this.activity.oldState.getImages().iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                PublishImgFileBean p = iterator.next();
                                // The first old entry whose path equals this path is reused as it
                                // is, keeping its stored fields.
                                if (((String) this.activity.imagePaths.get(i)).equals(p.getPath())) {
                                    this.activity.publishImages.add(p);
                                    find = true;
                                    break;
                                }
                            }
                        }
                        // A new path gets a fresh bean; its width and height come from a
                        // bounds-only decode and stay unset when BitmapScaler.decodeBounds returns
                        // null.
                        if (!find) {
                            PublishImgFileBean pic2 = new PublishImgFileBean();
                            pic2.setPath((String) this.activity.imagePaths.get(i));
                            BitmapFactory.Options options = BitmapScaler.decodeBounds((String) this.activity.imagePaths.get(i));
                            if (options != null) {
                                pic2.setWidth(options.outWidth);
                                pic2.setHeight((double) options.outHeight);
                            }
                            this.activity.publishImages.add(pic2);
                        }
                    }
                    this.activity.publishBean.setImages(this.activity.publishImages);
                } else {
                    // Outside the VideoAndPhoto flow and without mediaOnly, empty text is
                    // rejected. Otherwise addMode 1 or 2 is rejected with its own hint, and any
                    // other addMode goes on.
                    if ((this.activity.publishFrom == null || !this.activity.publishFrom.equals("VideoAndPhoto")) && !this.activity.mediaOnly) {
                        if (content.equals("")) {
                            this.activity.showToast(this.activity.getString(R.string.publish_hint));
                            return;
                        }
                    } else if (this.activity.addMode == 1) {
                        this.activity.showToast(this.activity.getString(R.string.publish_add_two_hint));
                        return;
                    } else if (this.activity.addMode == 2) {
                        this.activity.showToast(this.activity.getString(R.string.publish_add_one_hint));
                        return;
                    }
                    // Publishing here always ends as type 0 with no media data.
                    this.activity.publishType = Integer.valueOf(0);
                    this.activity.mediaData = null;
                }
                // Topics are gathered into activity.topics from content before the bean copies
                // them.
                TchatPublishDynamicActivity.collectTopics(this.activity, content, regex);
                this.activity.publishBean.setTopics(this.activity.topics);
                this.activity.publishBean.setType(this.activity.publishType.intValue());
                this.activity.publishBean.setText(content);
                this.activity.publishBean.setMediaData(this.activity.mediaData);
                this.activity.publishBean.setAddMode(this.activity.addMode);
                if (this.activity.isRepublish) {
                    // Removing the old state first keeps a republished item from being queued
                    // twice.
                    PublishStateHolder.publishStates.remove(this.activity.oldState);
                }
                PublishStateHolder.addState(this.activity.publishBean);
                ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.contentEdit.getWindowToken(), 0);
                // Runs only after the bean is queued and the keyboard is hidden.
                this.activity.afterPublish();
                return;
            default:
                return;
        }
    }
}
