package com.quavirel.tchat.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quavirel.tchat.module.dynamic.activity.DynamicTopicActivity;

import core.util.PreferenceStore;

/**
 * A topic name inside a dynamic's text, drawn in the given colour: a tap stores the topic in the
 * preferences DynamicTopicActivity reads and opens it.
 */
public class TopicSpan extends ClickableSpan {

    private final Context context;
    private final int color;
    private final TchatTopics topic;

    public TopicSpan(Context context, Dynamic dynamic, int color, TchatTopics topic) {
        this.context = context;
        this.color = color;
        this.topic = topic;
    }

    @Override
    public void onClick(View widget) {
        // Both values go into preferences before the start, since the intent carries no extras;
        // DynamicTopicActivity finds the topic only through these keys.
        PreferenceStore.putLong("newhome_topicsId", topic.getId());
        PreferenceStore.putString("newhome_topic_content", topic.getContent());
        context.startActivity(new Intent(context, DynamicTopicActivity.class));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(color);
        // The colour alone marks the topic; the underline ClickableSpan draws by default is turned
        // off.
        ds.setUnderlineText(false);
    }
}
