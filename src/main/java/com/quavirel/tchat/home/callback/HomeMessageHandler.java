/*
 * Turns message codes into navigation and chat setup for HomeFragment. Code 34 opens a date theme
 * screen, 701 and 702 open the dynamic detail screen for a list row or a bare id, 703 stores and
 * shows a dynamic from the adapter, and 704 prepares the chat cache for the selected dynamic's
 * user. Codes 701, 702 and code 34 with sort order 1 send users who are not logged in to
 * TchatHomeActivity. Code 704 reads fragment.selectedDynamic, which 703 assigns, so a dynamic has
 * to be selected first.
 */
package com.quavirel.tchat.home.callback;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.quavirel.tchat.bean.DateThemeInfo;
import com.quavirel.tchat.bean.Dynamic;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.module.base.activity.TchatHomeActivity;
import com.quavirel.tchat.module.date.activity.DateThemeDetailActivity;
import com.quavirel.tchat.module.date.activity.SingleThemeActivity;
import com.quavirel.tchat.module.dynamic.activity.TchatDynamicDetailActivity;
import com.quavirel.tchat.module.dynamic.bean.MultiPictureBean;
import com.quavirel.tchat.utils.ChatCacheUtils;
import com.quavirel.tchat.utils.IntentUtils;
import com.quavirel.tchat.utils.MyApplication;

import common.util.Logger;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

class HomeMessageHandler extends Handler {
    final HomeFragment fragment;

    HomeMessageHandler(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 34:
                // Expects a DateThemeInfo in obj. Sort order 1 needs a logged-in user and picks
                // SingleThemeActivity for free themes and DateThemeDetailActivity otherwise; order
                // 2 always opens the detail screen. Every inner branch returns, so this case never
                // falls through to 701.
                DateThemeInfo dp = (DateThemeInfo) msg.obj;
                Logger.debug("", dp.getName());
                switch (dp.getSortOrder()) {
                    case 1:
                        if (MyApplication.currentUser == null) {
                            IntentUtils.startActivity(fragment.getActivity(), TchatHomeActivity.class, "goBackOnlyFinish", true);
                        } else {
                            if (dp.getFree()) {
                                IntentUtils.startActivity(fragment.getActivity(), SingleThemeActivity.class, "theme_id", "" + dp.getThemeId());
                            } else {
                                IntentUtils.startActivity(fragment.getActivity(), DateThemeDetailActivity.class, "theme_id", "" + dp.getThemeId());
                            }
                        }
                        return;
                    case 2:
                        IntentUtils.startActivity(fragment.getActivity(), DateThemeDetailActivity.class, "theme_id", "" + dp.getThemeId());
                        return;
                    default:
                        return;
                }
            case 701:
                if (MyApplication.currentUser == null) {
                    IntentUtils.startActivity(fragment.getActivity(), TchatHomeActivity.class, "goBackOnlyFinish", true);
                    return;
                }
                // obj is the row index as an Integer; it is stored in selectedIndex and also sent
                // as the "p" extra.
                fragment.selectedIndex = ((Integer) msg.obj).intValue();
                Dynamic dynamicds = (Dynamic) fragment.homeAdapter.getDynamics().get(fragment.selectedIndex.intValue());
                // Changes the adapter's own item: its type goes up by one (for example, 4 becomes
                // 5), and its pictures become a single MultiPictureBean built from its time and
                // title fields.
                dynamicds.setType(dynamicds.getType() + 1);
                ArrayList<MultiPictureBean> picDetails = new ArrayList<MultiPictureBean>();
                MultiPictureBean pic = new MultiPictureBean();
                pic.setTime(dynamicds.getTime());
                pic.setTitle(dynamicds.getTitle());
                picDetails.add(pic);
                dynamicds.setPictures(picDetails);
                ArrayList<Dynamic> list = new ArrayList<Dynamic>();
                list.add(dynamicds);
                Intent i = new Intent(fragment.getActivity(), TchatDynamicDetailActivity.class);
                i.putExtra("dynamic", list);
                i.putExtra("p", fragment.selectedIndex);
                i.putExtra("from_other", true);
                // The detail screen is started for a result with request code 201.
                fragment.startActivityForResult(i, 201);
                return;
            case 703:
                // obj is an Integer index into the adapter's list.
                fragment.selectedDynamic = (Dynamic) fragment.homeAdapter.getDynamics().get(((Integer) msg.obj).intValue());
                fragment.showSelectedDynamic();
                return;
            case 702:
                if (MyApplication.currentUser == null) {
                    IntentUtils.startActivity(fragment.getActivity(), TchatHomeActivity.class, "goBackOnlyFinish", true);
                    return;
                }
                // obj has to be a Long, as the sticky-topic click sends it. Only the id is filled
                // in the Dynamic passed on, and the detail screen is started without asking for a
                // result.
                long topid = ((Long) msg.obj).longValue();
                Dynamic ddd = new Dynamic();
                ddd.setDynamicId(Long.valueOf(topid));
                Intent intent = new Intent(fragment.getActivity(), TchatDynamicDetailActivity.class);
                ArrayList<Dynamic> detailList = new ArrayList<Dynamic>();
                detailList.add(ddd);
                intent.putExtra("dynamic", detailList);
                intent.putExtra("p", 0);
                fragment.startActivity(intent);
                return;
            case 704:
                TchatUser greetUser = fragment.selectedDynamic.getUser();
                // Nothing happens when the dynamic has no user or no chat step is known.
                if (greetUser == null || fragment.chatStep == null) return;
                Integer lastStep = fragment.chatStep.getNextStep();
                fragment.chatCache = ChatCacheUtils.getContactInfo(greetUser.getUserId().longValue() + "");
                // With no cached contact, a new map is saved with defaults: online status "3" and
                // sex "2" when unknown, contact_state "0", next_step "2" when the chat step has
                // none, and is_active true. Example: online status null, sex 1 and next step null
                // give "3", "1" and "2".
                if (fragment.chatCache == null) {
                    fragment.chatCache = new ConcurrentHashMap<String, Object>();
                    fragment.chatCache.put("other_user_online", greetUser.getOnlineStatus() != null ? (greetUser.getOnlineStatus() + "") : "3");
                    fragment.chatCache.put("contact_state", "0");
                    fragment.chatCache.put("next_step", lastStep == null ? "2" : (lastStep + ""));
                    fragment.chatCache.put("is_active", true);
                    fragment.chatCache.put("other_user_sex", greetUser.getSex() != null ? (greetUser.getSex() + "") : "2");
                    ChatCacheUtils.saveChatCache(greetUser.getUserId().longValue() + "", fragment.chatCache);
                } else {
                    // An existing contact is updated through saveContact with the same derived
                    // next step, online status and sex, and nulls for the other fields.
                    ChatCacheUtils.saveContact(greetUser.getUserId().longValue() + "", null, lastStep == null ? "2" : (lastStep + ""), Boolean.valueOf(true), greetUser.getOnlineStatus() != null ? (greetUser.getOnlineStatus() + "") : "3", greetUser.getSex() != null ? (greetUser.getSex() + "") : "2", null, null, null);
                }
                // The conversation is then marked with 1, and the two latest private messages are
                // fetched; the callback removes the conversation when at most one message comes
                // back.
                ChatCacheUtils.markConversation(greetUser.getUserId().longValue() + "", Integer.valueOf(1));
                RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, greetUser.getUserId().longValue() + "", 2, new RemoveEmptyConversationCallback(this, greetUser));
                return;
            default:
        }
    }
}
