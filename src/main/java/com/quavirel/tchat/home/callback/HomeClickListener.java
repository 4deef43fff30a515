/*
 * Handles taps on the home screen's controls by view id, acting on fields of the HomeFragment it
 * was built with: the list view, topic and banner data, tab controller and handler. The
 * scroll-to-top control jumps the list to its start, the hot-topic control opens the topic list,
 * and the banner and sticky topic open screens chosen by their type and by VIP status. Ids not
 * listed do nothing.
 */
package com.quavirel.tchat.home.callback;

import android.text.TextUtils;
import android.view.View;

import com.quavirel.tchat.R;
import com.quavirel.tchat.module.base.activity.EmbedHtmlActivity;
import com.quavirel.tchat.module.dynamic.activity.DynamicTopicActivity;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicTopicListActivity;
import com.quavirel.tchat.module.pay.activity.MemberActivity;
import com.quavirel.tchat.utils.MyApplication;
import com.quavirel.tchat.utils.UrlUtils;

import common.util.Logger;
import core.util.PreferenceStore;

class HomeClickListener implements View.OnClickListener {
    final HomeFragment fragment;

    HomeClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scroll_to_the_top:
                // When UrlUtils.isClickAllowed(500) returns false the tap is dropped; otherwise
                // the running fling is stopped before the list jumps to offset 0.
                if (UrlUtils.isClickAllowed(500)) {
                    UrlUtils.stopFling(this.fragment.homeListView);
                    this.fragment.homeListView.scrollToOffset(0, 0);
                    return;
                }
                return;
            case R.id.iv_banner:
                // With no topic data or no banner, users without a config or without VIP go to
                // MemberActivity with is_show_free_desc set to "no", and VIP users get nothing.
                if (this.fragment.topicData == null || this.fragment.topicData.getBanner() == null) {
                    if (MyApplication.userDataConfig == null || !MyApplication.userDataConfig.isVipUser()) {
                        this.fragment.openActivity(MemberActivity.class, "is_show_free_desc", "no");
                        return;
                    }
                    return;
                } else if (this.fragment.topicData.getBanner().getType() == 1) {
                    this.fragment.openActivity(EmbedHtmlActivity.class, "html", this.fragment.topicData.getBanner().getUrl(), "title", this.fragment.getString(R.string.activites_center));
                    return;
                } else if (this.fragment.topicData.getBanner().getType() != 2 && (MyApplication.userDataConfig == null || !MyApplication.userDataConfig.isVipUser())) {
                    this.fragment.openActivity(MemberActivity.class, "is_show_free_desc", "no");
                    return;
                } else {
                    return;
                }
            case R.id.iv_hot_topic:
                this.fragment.openActivity(TchatDynamicTopicListActivity.class);
                return;
            case R.id.rl_sticky_top:
                // Acts only when the first topic has a non-empty title. For type 1, the tab
                // controller gets event -3, and the topic id and content are saved under
                // newhome_topicsId and newhome_topic_content before DynamicTopicActivity opens.
                // For type 2, message 702 with the topic id goes to the fragment's handler.
                if (this.fragment.topicData.getTopics().size() > 0 && !TextUtils.isEmpty(this.fragment.topicData.getTopics().get(0).getTitle())) {
                    if (1 == this.fragment.topicData.getTopics().get(0).getType()) {
                        this.fragment.tabController.onEventClick(-3);
                        PreferenceStore.putLong("newhome_topicsId", this.fragment.topicData.getTopics().get(0).getTopicId().longValue());
                        PreferenceStore.putString("newhome_topic_content", this.fragment.topicData.getTopics().get(0).getContent());
                        Logger.debug("置顶话题", this.fragment.topicData.getTopics().get(0).getContent() + "");
                        this.fragment.openActivity(DynamicTopicActivity.class);
                        return;
                    } else if (2 == this.fragment.topicData.getTopics().get(0).getType()) {
                        this.fragment.handler.obtainMessage(702, this.fragment.topicData.getTopics().get(0).getTopicId()).sendToTarget();
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

}
