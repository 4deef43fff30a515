/*
 * Handles topic selection messages for the topic list activity. For message 666, it stores the
 * chosen topic and its position on the activity, writes the topic id and content to
 * PreferenceStore, and opens DynamicTopicActivity. All other messages are ignored.
 */
package com.quavirel.tchat.module.dynamic.activity;

import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.TchatTopic;
import core.util.PreferenceStore;

class TopicSelectHandler extends Handler {

    final TchatDynamicTopicListActivity topicsActivity;

    TopicSelectHandler(TchatDynamicTopicListActivity topicsActivity) {
        this.topicsActivity = topicsActivity;
    }

    public void handleMessage(Message msg) {
        // Only message 666 is handled: obj must be a TchatTopic and arg2 its list position.
        if (msg.what == 666) {
            topicsActivity.selectedTopic = (TchatTopic) msg.obj;
            topicsActivity.selectedPosition = msg.arg2;
            // Both values are written before openActivity runs, so they are already stored when
            // the next screen starts.
            PreferenceStore.putLong("newhome_topicsId", topicsActivity.selectedTopic.getTopicId());
            PreferenceStore.putString("newhome_topic_content", topicsActivity.selectedTopic.getContent());
            topicsActivity.openActivity(DynamicTopicActivity.class);
        }
    }
}
