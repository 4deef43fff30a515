/*
 * Turns handler messages into screen launches for VideoAndPhotoActivity. Codes 33 and 35 open the
 * publish screen for a photo (type 1) or a video (type 2), both with request code 331, and both
 * are ignored while edit mode is on. Code 34 opens the photo detail screen and code 36 the video
 * detail screen, each at the position given in arg1. Any other code is ignored.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.module.dynamic.activity.DynamicVideoPicDetailActivity;
import com.quavirel.tchat.module.dynamic.activity.TchatPublishDynamicActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class VideoAndPhotoHandler extends Handler {
        final VideoAndPhotoActivity activity;

        VideoAndPhotoHandler(VideoAndPhotoActivity paramVideoAndPhotoActivity) {
            this.activity = paramVideoAndPhotoActivity;
        }

        @Override
        public void handleMessage(Message paramMessage) {
            switch (paramMessage.what) {
                case 33:
                    if (!this.activity.editMode) {
                        Intent localIntent1 = new Intent(this.activity, TchatPublishDynamicActivity.class);
                        localIntent1.putExtra("PublishDynamic", "VideoAndPhoto");
                        localIntent1.putExtra("videoPicType", 1);
                        this.activity.startActivityForResult(localIntent1, 331);
                    }
                    break;
                case 34:
                    Intent shttp = new Intent(this.activity.getContext(), PhotoDetailActivity.class);
                    // The photo list goes in as a Serializable extra; the cast throws at run time
                    // if the list object does not implement Serializable.
                    shttp.putExtra("listphoto", (Serializable) this.activity.photos);
                    shttp.putExtra("p", paramMessage.arg1);
                    shttp.putExtra("isMe", this.activity.isSelf);
                    this.activity.startActivityForResult(shttp, 551);
                    break;
                case 35:
                    if (!this.activity.editMode) {
                        // Video publishing requires SDK level 14 or higher; older devices get
                        // showUnsupportedTip instead.
                        if (Build.VERSION.SDK_INT >= 14) {
                            Intent localIntent2 = new Intent(this.activity, TchatPublishDynamicActivity.class);
                            localIntent2.putExtra("PublishDynamic", "VideoAndPhoto");
                            localIntent2.putExtra("videoPicType", 2);
                            this.activity.startActivityForResult(localIntent2, 331);
                        } else {
                            this.activity.showUnsupportedTip();
                        }
                    }
                    break;
                case 36: {
                    // Wrap each video as a Dynamic so the detail screen can show it
                    List<Dynamic> mydynamic = new ArrayList<>();
                    for (int i = 0; i < this.activity.videos.size(); i++) {
                        Dynamic dynamic = new Dynamic();
                        dynamic.setDynamicId(this.activity.videos.get(i).getDynamicId());
                        // The video id is stored in the update-time field, and age and reply count
                        // are fixed at zero.
                        dynamic.setUpdateTime(this.activity.videos.get(i).getVideoId());
                        dynamic.setAge(0);
                        dynamic.setReplyTotal(0);
                        dynamic.setAddress(this.activity.videos.get(i).getAddress());
                        dynamic.setTime(this.activity.videos.get(i).getTime());
                        mydynamic.add(dynamic);
                    }

                    Intent detailIntent = new Intent(this.activity.getContext(), DynamicVideoPicDetailActivity.class);
                    // The cast to ArrayList succeeds because mydynamic was created as one.
                    detailIntent.putExtra("dynamic", (ArrayList<Dynamic>) mydynamic);
                    // The Dynamic list keeps the order of the videos, so the position in arg1
                    // points at the same item in both lists.
                    detailIntent.putExtra("p", paramMessage.arg1);
                    this.activity.startActivityForResult(detailIntent, 552);
                }
            }
        }
    }
