package com.quavirel.tchat.h.upload;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.dynamic.bean.PublishImgFileBean;
import com.quavirel.tchat.module.dynamic.bean.ThcatPublishStateBean;
import com.quavirel.tchat.parser.ResponseParser;
import com.quavirel.tchat.utils.MyApplication;

import core.net.http.ApiResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The background publish queue of dynamics. Each post (state 0 while waiting or sending) first
 * uploads its pictures or its video one file at a time (VideoUploadTask), then is published.
 * A published post leaves the list and becomes MyApplication.currentDynamic; a failed one stays
 * with state 2 until it is resent or dropped. Every change is announced with the broadcast
 * "refreshState". Runs on the main thread.
 */
public class PublishStateHolder {

    /**
     * Newest first: addState inserts at 0, so the oldest post sits at the end.
     */
    public static List<ThcatPublishStateBean> publishStates = new ArrayList<ThcatPublishStateBean>();

    /** The post being uploaded or published, null when idle. */
    static ThcatPublishStateBean current;
    /** The video file of the current post while it is being uploaded. */
    static PublishImgFileBean videoFile;

    /**
     * A VideoUploadTask answer arrives as what 201, with obj TRUE on success; anything else fails
     * the post. An answer that arrives while no post is in progress is dropped.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 201 || current == null) {
                return;
            }
            if (Boolean.TRUE.equals(msg.obj)) {
                // For a video, the uploaded name and url move onto the post, so the next
                // uploadNext sees a video id and publishes.
                if (videoFile != null) {
                    current.setVideoId(videoFile.getFileName());
                    current.setVideoUrl(videoFile.getImgUrl());
                    videoFile = null;
                }
                uploadNext();
            } else {
                fail();
            }
        }
    };

    public static void addState(ThcatPublishStateBean bean) {
        // Any earlier state is reset, so a resent post waits again.
        bean.setState(0);
        publishStates.add(0, bean);
        notifyChanged();
        // This starts nothing while another post is in progress; this one waits its turn.
        startNext();
    }

    /** Starts the oldest waiting post when nothing is being sent. */
    private static void startNext() {
        if (current != null) {
            return;
        }
        // Walks from the end so the oldest waiting post goes first; failed posts (state 2) are
        // skipped.
        for (int i = publishStates.size() - 1; i >= 0; i--) {
            if (publishStates.get(i).getState() == 0) {
                current = publishStates.get(i);
                uploadNext();
                return;
            }
        }
    }

    /** Uploads the next file of the current post that has none on the server yet, else publishes. */
    static void uploadNext() {
        // One file per call: each result comes back through the handler, which calls this again
        // until no file is left. Other types, and type 1 with no images, publish at once.
        if (current.getType() == 1 && current.getImages() != null) {
            for (PublishImgFileBean image : current.getImages()) {
                if (TextUtils.isEmpty(image.getFileName())) {
                    new VideoUploadTask(handler, image).run();
                    return;
                }
            }
        } else if (current.getType() == 2 && TextUtils.isEmpty(current.getVideoId())) {
            // A fresh bean for each try; the handler copies its result to the post.
            videoFile = new PublishImgFileBean();
            videoFile.setPath(current.getVideoPath());
            new VideoUploadTask(handler, videoFile).run();
            return;
        }
        publish();
    }

    private static void publish() {
        String fileNames = null;
        if (current.getType() == 1 && current.getImages() != null) {
            List<String> names = new ArrayList<String>();
            for (PublishImgFileBean image : current.getImages()) {
                names.add(image.getFileName());
            }
            // Picture order is kept, e.g. names a and b give "a,b".
            fileNames = TextUtils.join(",", names);
        }
        String topics = current.getTopics() == null ? null : TextUtils.join(",", current.getTopics());
        // A null text goes as an empty string; null topics or file names go as null.
        ApiRequest.publishDynamic(current.getType(), current.getText() == null ? "" : current.getText(), topics,
                fileNames, current.getVideoId(), current.getCoverId(), current.getVideoDuration(),
                current.getMediaData(), current.getAddMode())
                .send(new PublishCallback(), 202, "publishDynamic");
    }

    static void published(JSONObject json) {
        MyApplication.currentDynamic = ResponseParser.parseDynamic(json);
        // current is cleared before startNext so that the next post can start.
        publishStates.remove(current);
        current = null;
        notifyChanged();
        startNext();
    }

    static void fail() {
        // The failed post stays in the list with state 2, so startNext skips it and the queue
        // moves on.
        current.setState(2);
        current = null;
        videoFile = null;
        notifyChanged();
        startNext();
    }

    /** Tells the status bars and the upload list that the queue changed. */
    public static void notifyChanged() {
        Context context = MyApplication.getInstance();
        if (context != null) {
            Intent intent = new Intent("refreshState");
            // Bound to this package, so only this app receives it.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    static class PublishCallback extends ApiCallback {
        @Override
        public void onResponse(ApiResponse response, int what) {
            JSONObject json = response.getJson();
            // Success needs ret 0 and a dynamic object; any other reply fails the post. A reply
            // that comes while no post is in progress is ignored.
            if (current != null && json.optInt("ret") == 0 && json.optJSONObject("dynamic") != null) {
                published(json);
            } else if (current != null) {
                fail();
            }
        }

        @Override
        public void onError(int what) {
            if (current != null) {
                fail();
            }
        }
    }
}
