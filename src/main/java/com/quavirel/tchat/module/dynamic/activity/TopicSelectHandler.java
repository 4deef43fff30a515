package com.quavirel.tchat.module.dynamic.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.TchatTopics;
import core.util.PreferenceStore;

class TopicSelectHandler extends Handler {

    final TopicsActivity topicsActivity;

    TopicSelectHandler(TopicsActivity topicsActivity) {
        this.topicsActivity = topicsActivity;
    }

    public void handleMessage(Message msg) {
        // Only message 666 is handled: obj must be a TchatTopics and arg2 its list position.
        if (msg.what == 666) {
            topicsActivity.selectedTopics = (TchatTopics) msg.obj;
            topicsActivity.selectedPosition = msg.arg2;
            // The chosen topic is saved to preferences before DynamicTopicActivity opens.
            PreferenceStore.putLong("newhome_topicsId", topicsActivity.selectedTopics.getId());
            PreferenceStore.putString("newhome_topic_content", topicsActivity.selectedTopics.getContent());
            topicsActivity.openActivity(DynamicTopicActivity.class);
        }
    }
}
