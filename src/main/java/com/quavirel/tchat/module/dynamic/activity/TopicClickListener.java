package com.quavirel.tchat.module.dynamic.activity;

import android.content.Intent;
import android.view.View;

import com.quavirel.tchat.R;

/**
 * The back area closes the topic feed; "reply" opens the publish screen with the topic filled in;
 * the topic title reloads the feed.
 */
class TopicClickListener implements View.OnClickListener {
    final DynamicTopicActivity activity;

    TopicClickListener(DynamicTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.relative_back) {
            activity.finish();
        } else if (v.getId() == R.id.topic_reply) {
            Intent intent = new Intent(activity, TchatPublishDynamicActivity.class);
            // The topic travels under the "topic" key, so the publish screen has to read that same
            // key.
            intent.putExtra("topic", activity.topicContent);
            activity.startActivity(intent);
        } else if (v.getId() == R.id.topic_layout) {
            // Tapping the title reloads the fragment in place; the screen itself stays open.
            activity.topicFragment.refresh();
        }
    }
}
