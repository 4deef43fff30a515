/*
 * Reports user actions to analytics through MobclickAgent's static onEvent, with the application
 * instance as context. Most public methods first ask isRegionMatched whether reporting is on for
 * the user's city. They then let pickEventId choose one of five event IDs for the user's tier and
 * send it, usually followed by a second fixed ID that ignores the tier. All decisions read shared
 * static state at the moment of the call: regionFilter here, plus MyApplication's login flag,
 * current user, VIP level, city and current activity class. trackCurrentActivityEvent and
 * trackActivityAmountEvent route to private trackers by the current activity, and several methods
 * attach a small map holding an amount or a type.
 */
package com.quavirel.tchat.utils;

import android.text.TextUtils;

import com.quavirel.tchat.module.date.activity.ChargeCreateDateActivity;
import com.quavirel.tchat.module.date.activity.ChargeReplyDateActivity;
import com.quavirel.tchat.module.date.activity.FreeReplyDateActivity;
import com.quavirel.tchat.module.date.activity.ReplyListActivity;
import com.quavirel.tchat.module.message.activity.TChatFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import common.util.Logger;
import core.util.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, and the class keeps no state of its own beyond regionFilter, so a call
 * reports whatever MyApplication holds at that instant.
 */
public class AnalyticsEvents {

    //    友盟事件地区筛选
    public static String regionFilter = "\u5168\u56fd";

    /**
     * Returns before any lookup when the region does not match. Otherwise it sends two events: the
     * tier ID from pickEventId and a fixed ID.
     */
    public static void trackUsageGroupA() {
        if (!isRegionMatched()) {
            return;
        }
        // The five arguments follow pickEventId's order: a and b are for type-1 users when
        // loggedInFlag is false (VIP, then non-VIP), c is for any other user with the flag false,
        // and d and e are for type-1 and other users when the flag is true.
        String msg = pickEventId("1_1_1_1_2_2_3_1_1",
                "1_0_1_1_2_2_3_1_1",
                "1_2_0_1_2_2_3_1_1",
                "1_2_1_0_2_2_3_1_1",
                "1_2_0_0_2_2_3_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        // This fixed ID is sent whatever the user's tier, so it counts every call that passed the
        // region check once, beside the tier-specific count.
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_1_1");
    }

    /**
     * Same shape as trackUsageGroupA: region gate, tier ID, then a fixed ID, all with distinct ID
     * strings.
     */
    public static void trackUsageGroupB() {
        if (!isRegionMatched()) {
            return;
        }
        String msg = pickEventId("1_1_1_1_2_2_3_2",
                "1_0_1_1_2_2_3_2",
                "1_2_0_1_2_2_3_2",
                "1_2_1_0_2_2_3_2",
                "1_2_0_0_2_2_3_2");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);
        
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_2");
    }

    /**
     * Region-gated pair of events. All five candidates are non-null, so the tier lookup always
     * yields an ID here.
     */
    public static void trackUsageGroupC() {
        if (!isRegionMatched()) {
            return;
        }
        String msg = pickEventId("1_1_1_1_2_2_2_3_1",
                "1_0_1_1_2_2_2_3_1",
                "1_2_0_1_2_2_2_3_1",
                "1_2_1_0_2_2_2_3_1",
                "1_2_0_0_2_2_2_3_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_1");
    }

    /**
     * Region-gated pair of events, built the same way as trackUsageGroupC with its own ID strings.
     */
    public static void trackUsageGroupD() {
        if (!isRegionMatched()) {
            return;
        }
        String msg = pickEventId("1_1_1_1_2_2_2_3_1_1",
                "1_0_1_1_2_2_2_3_1_1",
                "1_2_0_1_2_2_2_3_1_1",
                "1_2_1_0_2_2_2_3_1_1",
                "1_2_0_0_2_2_2_3_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_1_1");
    }

    public static void trackSayHello() {
        // This lookup only feeds the debug log, and the log runs before the region check, so it is
        // written even when nothing is sent.
        String msg = pickEventId("1_1_1_1_3_1",
                "1_0_1_1_3_1",
                "1_2_0_1_3_1",
                "1_2_1_0_3_1",
                "1_2_0_0_3_1");
        Logger.debug("MobclickAgentUtil", "onEventSayHello()" + msg);
        if (!isRegionMatched()) {
            return;
        }
        // pickEventId is evaluated again with the same arguments. The sent ID matches the logged
        // one unless MyApplication's login flag, user or VIP state changes between the two calls.
        MobclickAgent.onEvent(MyApplication.getInstance(), pickEventId("1_1_1_1_3_1",
                "1_0_1_1_3_1",
                "1_2_0_1_3_1",
                "1_2_1_0_3_1",
                "1_2_0_0_3_1"));

        // Unlike the other SayHello trackers, this second event is sent whatever the user's VIP
        // state.
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_1");
    }

    public static void trackSayHelloClickVip() {
        // Only the b and d slots hold IDs, so the lookup is non-null only for type-1 users:
        // without VIP when loggedInFlag is false, or with any VIP state when it is true. For
        // example, flag true and user type 2 takes slot e and gives null.
        String msg = pickEventId(null,
                "1_0_1_1_3_12_3",
                null,
                "1_2_1_0_3_12_3",
                null);
        Logger.debug("MobclickAgentUtil", "onEventSayHelloClickVipBlock()" + msg);
        if (!isRegionMatched()) {
            return;
        }
        MobclickAgent.onEvent(MyApplication.getInstance(), pickEventId(null,
                "1_0_1_1_3_12_3",
                null,
                "1_2_1_0_3_12_3",
                null));


        // This fixed event is conditional: it is sent only while the user has no VIP level. Most
        // other trackers send their fixed ID unconditionally.
        if (!MyApplication.hasVipLevel())
            MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3");
    }

    public static void trackSayHelloEnterVip() {
        // Uses the same null-slot pattern and pre-check logging as trackSayHelloClickVip, with its
        // own ID strings.
        String msg = pickEventId(null,
                "1_0_1_1_3_12_3_1_1",
                null,
                "1_2_1_0_3_12_3_1_1",
                null);
        Logger.debug("MobclickAgentUtil", "onEventSayHelloEnterVip()" + msg);
        if (!isRegionMatched()) {
            return;
        }
        MobclickAgent.onEvent(MyApplication.getInstance(), pickEventId(null,
                "1_0_1_1_3_12_3_1_1",
                null,
                "1_2_1_0_3_12_3_1_1",
                null));


        // The fixed ID is sent only for users without a VIP level, the same rule as the other
        // SayHello trackers.
        if (!MyApplication.hasVipLevel())
            MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_1_1");
    }


    /**
     * Region-gated pair of events. The tier ID comes first and the fixed ID second.
     */
    public static void trackChatGroupH() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_2_1",
                "1_0_1_1_3_2_1",
                "1_2_0_1_3_2_1",
                "1_2_1_0_3_2_1",
                "1_2_0_0_3_2_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_1");
    }

    /**
     * Region-gated pair of events with its own tier and fixed ID strings.
     */
    public static void trackChatGroupI() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_2_2",
                "1_0_1_1_3_2_2",
                "1_2_0_1_3_2_2",
                "1_2_1_0_3_2_2",
                "1_2_0_0_3_2_2");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_2");
    }

    /**
     * Region-gated pair of events. Its IDs are shorter strings than the neighbouring chat
     * trackers, but they are handled identically.
     */
    public static void trackChatGroupJ() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_2",
                "1_0_1_1_3_2",
                "1_2_0_1_3_2",
                "1_2_1_0_3_2",
                "1_2_0_0_3_2");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2");
    }

    /**
     * Region-gated pair of events, following the same sequence as the trackers above.
     */
    public static void trackChatGroupK() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_2_2_1",
                "1_0_1_1_3_2_2_1",
                "1_2_0_1_3_2_2_1",
                "1_2_1_0_3_2_2_1",
                "1_2_0_0_3_2_2_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_2_1");
    }


    /**
     * Region-gated pair of events with all five tier candidates filled.
     */
    public static void trackChatGroupL() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_2_3",
                "1_0_1_1_3_2_3",
                "1_2_0_1_3_2_3",
                "1_2_1_0_3_2_3",
                "1_2_0_0_3_2_3");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_3");
    }

    /**
     * Region-gated pair of events. The two onEvent calls run back to back with no condition
     * between them.
     */
    public static void trackChatGroupM() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_4",
                "1_0_1_1_3_4",
                "1_2_0_1_3_4",
                "1_2_1_0_3_4",
                "1_2_0_0_3_4");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_4");
    }


    public static void trackSayHelloReceiveHello() {
        // Only the b and d slots are filled, so the logged and sent ID is null outside the two
        // type-1 cases pickEventId maps there.
        String msg = pickEventId(null,
                "1_0_1_1_3_10",
                null,
                "1_2_1_0_3_10",
                null);
        Logger.debug("MobclickAgentUtil", "onEventSayHelloReceiveHello()" + msg);
        if (!isRegionMatched()) {
            return;
        }
        MobclickAgent.onEvent(MyApplication.getInstance(), pickEventId(null,
                "1_0_1_1_3_10",
                null,
                "1_2_1_0_3_10",
                null));


        // The fixed event goes out only when hasVipLevel() is false.
        if (!MyApplication.hasVipLevel())
            MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_10");

    }

    public static void trackSayHelloReplyHello() {
        // This is the same pattern as trackSayHelloReceiveHello: log first, then the region gate,
        // then a repeated lookup for the send.
        String msg = pickEventId(null,
                "1_0_1_1_3_11",
                null,
                "1_2_1_0_3_11",
                null);
        Logger.debug("MobclickAgentUtil", "onEventSayHelloReplyHello()" + msg);
        if (!isRegionMatched()) {
            return;
        }
        MobclickAgent.onEvent(MyApplication.getInstance(), pickEventId(null,
                "1_0_1_1_3_11",
                null,
                "1_2_1_0_3_11",
                null));


        // The fixed event is sent only for users without a VIP level.
        if (!MyApplication.hasVipLevel())
            MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_11");

    }

    /**
     * Region-gated pair of events with all five tier candidates filled.
     */
    public static void trackChatGroupP() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_2_4",
                "1_0_1_1_3_2_4",
                "1_2_0_1_3_2_4",
                "1_2_1_0_3_2_4",
                "1_2_0_0_3_2_4");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_4");
    }

    /**
     * Region-gated pair of events. The fixed ID follows the tier ID directly.
     */
    public static void trackChatGroupQ() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_4_1",
                "1_0_1_1_3_4_1",
                "1_2_0_1_3_4_1",
                "1_2_1_0_3_4_1",
                "1_2_0_0_3_4_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_4_1");
    }

    /**
     * Region-gated pair of events, following the same sequence as trackChatGroupQ.
     */
    public static void trackChatGroupR() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_5",
                "1_0_1_1_3_5",
                "1_2_0_1_3_5",
                "1_2_1_0_3_5",
                "1_2_0_0_3_5");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_5");
    }

    public static void trackSayHelloVipBlock() {
        // This lookup uses the same two-slot pattern as the other SayHello VIP trackers and only
        // feeds the debug log written before the region check.
        String msg = pickEventId(null,
                "1_0_1_1_3_12_3_1",
                null,
                "1_2_1_0_3_12_3_1",
                null);
        Logger.debug("MobclickAgentUtil", "onEventSayHelloVipBlock()" + msg);
        if (!isRegionMatched()) {
            return;
        }
        MobclickAgent.onEvent(MyApplication.getInstance(), pickEventId(null,
                "1_0_1_1_3_12_3_1",
                null,
                "1_2_1_0_3_12_3_1",
                null));


        // The fixed event is limited to users without a VIP level.
        if (!MyApplication.hasVipLevel())
            MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_1");
    }

    /**
     * Region-gated pair of events with all five tier candidates filled.
     */
    public static void trackChatGroupT() {
        if (!isRegionMatched()) {
            return;
        }
        String msg = pickEventId("1_1_1_1_2_2_1",
                "1_0_1_1_2_2_1",
                "1_2_0_1_2_2_1",
                "1_2_1_0_2_2_1",
                "1_2_0_0_2_2_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_2_1");
    }

    public static void trackChatGroupU() {
        if (!isRegionMatched()) {
            return;
        }
        // Only the b and d slots hold IDs here, so the tier ID is null for users pickEventId
        // routes to a, c or e. The fixed ID on the following call is sent regardless.
        String msg = pickEventId(null,
                "1_0_1_1_4_1_1",
                null,
                "1_2_1_0_4_1_1",
                null);
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_1_1");
    }

    // 筛选为全国，或当前城市包含筛选地区时才上报
    private static boolean isRegionMatched() {
        // The default literal is matched with contains rather than equals, so any filter that
        // includes it also counts as match-all. Otherwise the city must be non-empty and contain
        // the filter. For example, filter "Shanghai" with city "Shanghai City" gives true, and a
        // null or empty city gives false.
        return regionFilter.contains("\u5168\u56fd") ||
                (!TextUtils.isEmpty(MyApplication.getCity()) && MyApplication.getCity().contains(regionFilter));
    }

    /**
     * This method is private and reached only through trackCurrentActivityEvent when the current
     * activity is ReplyListActivity. It sends no fixed second event.
     */
    private static void trackReplyListEvent() {
        if (!isRegionMatched()) {
            return;
        }
        String msg = pickEventId(null,
                "1_0_1_1_2_3_2_1_1",
                null,
                "1_2_1_0_2_3_2_1_1",
                null);

        // This guard is needed because three of the five candidates are null, so any user outside
        // slots b and d sends nothing.
        if (msg != null)
            MobclickAgent.onEvent(MyApplication.getInstance(), msg);
    }


    /**
     * Reached only from trackCurrentActivityEvent when the current activity is
     * ChargeCreateDateActivity. It sends the tier ID and then a fixed ID.
     */
    private static void trackCreateDateEvent() {
        if (!isRegionMatched()) {
            return;
        }
        String msg = pickEventId("1_1_1_1_2_1_3_1_1_1",
                "1_0_1_1_2_1_3_1_1_1",
                "1_2_0_1_2_1_3_1_1_1",
                "1_2_1_0_2_1_3_1_1_1",
                "1_2_0_0_2_1_3_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3_1_1_1");
    }


    /**
     * Reached only from trackCurrentActivityEvent for FreeReplyDateActivity. It sends a
     * region-gated pair of events.
     */
    private static void trackFreeReplyEvent() {
        if (!isRegionMatched()) {
            return;
        }
        String msg = pickEventId("1_1_1_1_2_2_3_1_1_1",
                "1_0_1_1_2_2_3_1_1_1",
                "1_2_0_1_2_2_3_1_1_1",
                "1_2_1_0_2_2_3_1_1_1",
                "1_2_0_0_2_2_3_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_1_1_1");
    }


    /**
     * Reached only from trackCurrentActivityEvent for ChargeReplyDateActivity. It sends a
     * region-gated pair of events.
     */
    private static void trackChargeReplyEvent() {
        if (!isRegionMatched()) {
            return;
        }
        String msg = pickEventId("1_1_1_1_2_2_2_3_1_1_1",
                "1_0_1_1_2_2_2_3_1_1_1",
                "1_2_0_1_2_2_2_3_1_1_1",
                "1_2_1_0_2_2_2_3_1_1_1",
                "1_2_0_0_2_2_2_3_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_1_1_1");
    }

    // 按登录标记、用户类型和VIP状态选出对应的事件ID
    private static String pickEventId(String a, String b, String c, String d, String e) {
        // VIP level is consulted only on the branch where loggedInFlag is false. With the flag
        // true, a type-1 user gets d whatever the VIP state. Worked cases: flag false, type 1, VIP
        // gives a; flag false, type 1, no VIP gives b; flag false, no current user gives c; flag
        // true, type 2 gives e.
        if (!MyApplication.loggedInFlag) {
            // The null check comes first, so a missing current user never reaches getUserType and
            // is counted with the non-type-1 users.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
                // The test is negated, so a user without a VIP level gets the second argument and
                // a user with one gets the first.
                return !MyApplication.hasVipLevel() ? b : a;
            } else {
                return c;
            }
        } else {
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
                return d;
            } else {
                return e;
            }
        }
    }

    /**
     * Reached only from trackCurrentActivityEvent when the current activity is
     * TChatFragmentActivity. It sends a region-gated pair of events.
     */
    private static void trackChatFragmentEvent() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_2_2_1_1",
                "1_0_1_1_3_2_2_1_1",
                "1_2_0_1_3_2_2_1_1",
                "1_2_1_0_3_2_2_1_1",
                "1_2_0_0_3_2_2_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_2_1_1");
    }

    /**
     * This is the public counterpart of trackReplyListEvent with shorter IDs. It sends one event
     * at most, and none when the lookup is null.
     */
    public static void trackReplyEvent() {

        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId(null,
                "1_0_1_1_2_3_2_1",
                null,
                "1_2_1_0_2_3_2_1",
                null);

        // Needed because slots a, c and e are null, so other tiers are skipped rather than
        // reported.
        if (msg != null)
            MobclickAgent.onEvent(MyApplication.getInstance(), msg);
    }

    /**
     * Region-gated pair of events. All five tier candidates are filled, so an ID is always chosen.
     */
    public static void trackGroupC2() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_3_1_1",
                "1_0_1_1_2_3_1_1",
                "1_0_0_1_2_3_1_1",
                "1_2_1_0_2_3_1_1",
                "1_2_0_0_2_3_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_1_1");
    }

    public static void trackChoiceVipEvent(String amount) {
        // The lookup only feeds the debug log, which also shows the amount after a comma and runs
        // even when the region check fails.
        String msg =  pickEventId(null,
                "1_0_1_1_3_12_3_3",
                null,
                "1_2_1_0_3_12_3_3",
                null);
        Logger.debug("MobclickAgentUtil", "onEventSayHelloChoiceVip()" + msg + "," + amount);
        if (!isRegionMatched()) {
            return;
        }
        // A single map carries the amount under the key "Amount", and the same instance is
        // attached to both events below.
        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);
        MobclickAgent.onEvent(MyApplication.getInstance(), pickEventId(null,
                "1_0_1_1_3_12_3_3",
                null,
                "1_2_1_0_3_12_3_3",
                null), map);

        // The fixed event with the amount is sent only while the user has no VIP level.
        if (!MyApplication.hasVipLevel())
            MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_3", map);
    }

    public static void trackEnterPayEvent(String amount) {
        // The lookup is for logging only, with the same two filled slots as trackChoiceVipEvent
        // and different ID strings.
        String msg = pickEventId(null,
                "1_0_1_1_3_12_3_2",
                null,
                "1_2_1_0_3_12_3_2",
                null);

        Logger.debug("MobclickAgentUtil", "onEventSayHelloEnterPay()" + msg + "," + amount);
        if (!isRegionMatched()) {
            return;
        }
        // The amount is stored under "Amount", and this one map is shared by both sends.
        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);

        MobclickAgent.onEvent(MyApplication.getInstance(), pickEventId(null,
                "1_0_1_1_3_12_3_2",
                null,
                "1_2_1_0_3_12_3_2",
                null), map);


        // Like the other VIP trackers, the fixed event requires that hasVipLevel() is false.
        if (!MyApplication.hasVipLevel())
            MobclickAgent.onEvent(MyApplication.getInstance(), "1_0_2_2_3_12_3_2", map);
    }

    /**
     * Region-gated pair of events with all five candidates filled.
     */
    public static void trackGroupF() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_6_1",
                "1_0_1_1_3_6_1",
                "1_2_0_1_3_6_1",
                "1_2_1_0_3_6_1",
                "1_2_0_0_3_6_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_6_1");
    }

    /**
     * This method is private and reached through trackActivityAmountEvent for ReplyListActivity.
     * The map is built before the lookup but is used only if an ID is found.
     */
    private static void trackReplyListAmountEvent(String amount) {
        if (!isRegionMatched()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);
        String msg = pickEventId(null,
                "1_0_1_1_2_3_2_1_1_1",
                null,
                "1_2_1_0_2_3_2_1_1_1",
                null);

        // The guard skips users routed to null slots. No fixed second event follows, unlike most
        // trackers.
        if (msg != null)
            MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);
    }

    /**
     * Reached through trackActivityAmountEvent for ChargeCreateDateActivity. Both the tier event
     * and the fixed event carry the amount map.
     */
    private static void trackCreateDateAmountEvent(String amount) {
        if (!isRegionMatched()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);

        String msg = pickEventId("1_1_1_1_2_1_3_1_1_1_1",
                "1_0_1_1_2_1_3_1_1_1_1",
                "1_2_0_1_2_1_3_1_1_1_1",
                "1_2_1_0_2_1_3_1_1_1_1",
                "1_2_0_0_2_1_3_1_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3_1_1_1_1", map);
    }

    /**
     * Reached through trackActivityAmountEvent for FreeReplyDateActivity. The same amount map goes
     * to both events.
     */
    private static void trackFreeReplyAmountEvent(String amount) {
        if (!isRegionMatched()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);

        String msg = pickEventId("1_1_1_1_2_2_3_1_1_1_1",
                "1_0_1_1_2_2_3_1_1_1_1",
                "1_2_0_1_2_2_3_1_1_1_1",
                "1_2_1_0_2_2_3_1_1_1_1",
                "1_2_0_0_2_2_3_1_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_1_1_1_1", map);
    }


    /**
     * Reached through trackActivityAmountEvent for ChargeReplyDateActivity. The same amount map
     * goes to both events.
     */
    private static void trackChargeReplyAmountEvent(String amount) {
        if (!isRegionMatched()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);

        String msg = pickEventId("1_1_1_1_2_2_2_3_1_1_1_1",
                "1_0_1_1_2_2_2_3_1_1_1_1",
                "1_2_0_1_2_2_2_3_1_1_1_1",
                "1_2_1_0_2_2_2_3_1_1_1_1",
                "1_2_0_0_2_2_2_3_1_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_1_1_1_1", map);
    }


    /**
     * Reached through trackActivityAmountEvent for TChatFragmentActivity. The same amount map goes
     * to both events.
     */
    private static void trackChatFragmentAmountEvent(String amount) {
        if (!isRegionMatched()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);

        String msg = pickEventId("1_1_1_1_3_2_2_1_1_1",
                "1_0_1_1_3_2_2_1_1_1",
                "1_2_0_1_3_2_2_1_1_1",
                "1_2_1_0_3_2_2_1_1_1",
                "1_2_0_0_3_2_2_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_2_2_1_1_1", map);
    }


    /**
     * Region-gated pair of events. Tier selection follows pickEventId with the five IDs given
     * here.
     */
    public static void trackGroupG() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_5",
                "1_0_1_1_2_5",
                "1_0_0_1_2_5",
                "1_2_1_0_2_5",
                "1_2_0_0_2_5");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_5");
    }


    /**
     * Region-gated pair of events, built the same way as trackGroupG.
     */
    public static void trackGroupH() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_4",
                "1_0_1_1_2_4",
                "1_0_0_1_2_4",
                "1_2_1_0_2_4",
                "1_2_0_0_2_4");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_4");
    }


    /**
     * Region-gated pair of events with all five candidates filled.
     */
    public static void trackGroupI() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_1_4_2",
                "1_0_1_1_2_1_4_2",
                "1_2_0_1_2_1_4_2",
                "1_2_1_0_2_1_4_2",
                "1_2_0_0_2_1_4_2");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_4_2");
    }

    /**
     * Region-gated pair of events. Only the ID strings differ from trackGroupI.
     */
    public static void trackGroupJ() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_1_4_3",
                "1_0_1_1_2_1_4_3",
                "1_2_0_1_2_1_4_3",
                "1_2_1_0_2_1_4_3",
                "1_2_0_0_2_1_4_3");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_4_3");
    }

    /**
     * Region-gated pair of events using the shortest ID strings in the class.
     */
    public static void trackGroupK() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1",
                "1_0_1_1",
                "1_2_0_1",
                "1_2_1_0",
                "1_2_0_0");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2");
    }

    /**
     * No tier lookup is made: a single fixed ID is sent, so login, user type and VIP state do not
     * affect it.
     */
    public static void trackGroupL() {
        if (!isRegionMatched()) {
            return;
        }

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_6");
    }

    /**
     * Region-gated pair of events with all five candidates filled.
     */
    public static void trackGroupM() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_8",
                "1_0_1_1_3_8",
                "1_2_0_1_3_8",
                "1_2_1_0_3_8",
                "1_2_0_0_3_8");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_8");
    }


    public static void trackCurrentActivityEvent() {
        // The current class is read once into a local, so later changes to the static field do not
        // affect this call. A null class, or any class not listed, sends nothing.
        Class currentClass = MyApplication.currentActivityClass;
        if (currentClass == null) {
            return;
        }
        // Matching uses ==, so only these exact classes dispatch and a subclass of one of them
        // falls through. The region check happens inside each private tracker.
        if (currentClass == ChargeCreateDateActivity.class) {
            AnalyticsEvents.trackCreateDateEvent();
        } else if (currentClass == ReplyListActivity.class) {
            AnalyticsEvents.trackReplyListEvent();
        } else if (currentClass == FreeReplyDateActivity.class) {
            AnalyticsEvents.trackFreeReplyEvent();
        } else if (currentClass == ChargeReplyDateActivity.class) {
            AnalyticsEvents.trackChargeReplyEvent();
        } else if (currentClass == TChatFragmentActivity.class) {
            AnalyticsEvents.trackChatFragmentEvent();
        }
    }


    public static void trackGroupT() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_1_3",
                "1_0_1_1_2_1_3",
                "1_2_0_1_2_1_3",
                "1_2_1_0_2_1_3",
                "1_2_0_0_2_1_3");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3");
    }

    public static void trackGroupU() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_1_3_1",
                "1_0_1_1_2_1_3_1",
                "1_2_0_1_2_1_3_1",
                "1_2_1_0_2_1_3_1",
                "1_2_0_0_2_1_3_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3_1");
    }

    public static void trackGroupV() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_1_3_1_1",
                "1_0_1_1_2_1_3_1_1",
                "1_2_0_1_2_1_3_1_1",
                "1_2_1_0_2_1_3_1_1",
                "1_2_0_0_2_1_3_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_3_1_1");
    }


    public static void trackGroupW() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_1_1",
                "1_0_1_1_2_1_1",
                "1_2_0_1_2_1_1",
                "1_2_1_0_2_1_1",
                "1_2_0_0_2_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_1");
    }

    public static void trackUserRegistMode(){
        if (!isRegionMatched()) {
            return;
        }
        // This method bypasses pickEventId: it picks among six fixed IDs using the stored mode and
        // the user type alone, ignoring loggedInFlag and VIP state.
        int mode = PreferenceStore.getInt("userRegistMode");
        // Mode 1 and mode 2 each have their own pair of IDs, and any other stored value falls to
        // the last pair.
        if (mode == 1) {
            // The type-1 test here is the same one used by pickEventId, so a null current user
            // takes the non-type-1 ID.
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
                MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_1_0_2_1");
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_0_0_2_1");
            }
        } else if (mode == 2) {
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
                MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_1_0_1_1");
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_0_0_1_1");
            }
        }else{
            if (MyApplication.currentUser != null && MyApplication.currentUser.getUserType().intValue() == 1) {
                MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_1_0_0_1");
            } else {
                MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_0_0_0_1");
            }
        }

    }

    /**
     * Region-gated pair of events. All five candidates are filled, so a tier ID is always sent.
     */
    public static void trackGroupY() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_2_3",
                "1_0_1_1_2_2_3",
                "1_2_0_1_2_2_3",
                "1_2_1_0_2_2_3",
                "1_2_0_0_2_2_3");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3");
    }

    /**
     * Region-gated pair of events, following the same sequence as trackGroupY with its own IDs.
     */
    public static void trackGroupZ() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_2_2_3_1",
                "1_0_1_1_2_2_3_1",
                "1_2_0_1_2_2_3_1",
                "1_2_1_0_2_2_3_1",
                "1_2_0_0_2_2_3_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_3_1");
    }


    public static void trackTypeEvent(int type) {
        if (!isRegionMatched()) {
            return;
        }

        // Types 1 to 3 each add one fixed label under "type". Any other value leaves the map
        // empty, but both events are still sent with it.
        Map<String, String> map = new HashMap<>();
        if (type == 1) map.put("type", "新鲜感");
        else if (type == 2) map.put("type", "消息");
        else if (type == 3) map.put("type", "约会详情");

        String msg = pickEventId("1_1_1_1_2_2_2",
                "1_0_1_1_2_2_2",
                "1_2_0_1_2_2_2",
                "1_2_1_0_2_2_2",
                "1_2_0_0_2_2_2");

        // The same map, filled or empty, is attached to the tier event and to the fixed event.
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_2_2", map);
    }

    public static void trackReplyModeEvent(int mode) {
        if (!isRegionMatched()) {
            return;
        }

        // Mode 0, 1 or 2 adds a label under "ReplyMode". Any other mode sends both events with an
        // empty map.
        Map<String, String> map = new HashMap<>();
        if (mode == 0) map.put("ReplyMode", "Free");
        else if (mode == 1) map.put("ReplyMode", "Gold");
        else if (mode == 2) map.put("ReplyMode", "SilverCoin");

        String msg = pickEventId("1_1_1_1_2_2_2_3_2",
                "1_0_1_1_2_2_2_3_2",
                "1_2_0_1_2_2_2_3_2",
                "1_2_1_0_2_2_2_3_2",
                "1_2_0_0_2_2_2_3_2");

        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_3_2_2_2_3_2", map);
    }

    /**
     * The amount goes into a map. Both calls below attach that map to their events.
     */
    public static void trackGroupD2(String amount) {
        // Returns before the map is built when the region does not match, so nothing is allocated
        // in that case.
        if (!isRegionMatched()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);

        // Only the b and d slots hold IDs, so the tier ID is null for other users, while the fixed
        // event with the amount follows regardless.
        String msg = pickEventId(null,
                "1_0_1_1_4_1_1_1_1",
                null,
                "1_2_1_0_4_1_1_1_1",
                null);
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_1_1_1_1", map);
    }

    public static void trackListTypeEvent(int type) {
        if (!isRegionMatched()) {
            return;
        }

        // Types 1 to 3 add a label under "type". Other values leave the map empty, and both events
        // still go out.
        Map<String, String> map = new HashMap<>();
        if (type == 1) map.put("type", "约会列表");
        else if (type == 2) map.put("type", "消息");
        else if (type == 3) map.put("type", "个人主页");

        String msg = pickEventId("1_1_1_1_2_3_1",
                "1_0_1_1_2_3_1",
                "1_2_0_1_2_3_1",
                "1_2_1_0_2_3_1",
                "1_2_0_0_2_3_1");

        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_1", map);
    }

    /**
     * Region-gated pair of events with all five candidates filled.
     */
    public static void trackGroupG2() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_6",
                "1_0_1_1_3_6",
                "1_2_0_1_3_6",
                "1_2_1_0_3_6",
                "1_2_0_0_3_6");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_6");
    }


    /**
     * Region-gated pair of events. The tier ID and then the fixed ID are sent.
     */
    public static void trackGroupH2() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_3_1_1_1",
                "1_0_1_1_3_3_1_1_1",
                "1_2_0_1_3_3_1_1_1",
                "1_2_1_0_3_3_1_1_1",
                "1_2_0_0_3_3_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_3_1_1_1");
    }


    /**
     * Region-gated pair of events, following the same sequence as trackGroupH2.
     */
    public static void trackGroupI2() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_3_1",
                "1_0_1_1_3_3_1",
                "1_2_0_1_3_3_1",
                "1_2_1_0_3_3_1",
                "1_2_0_0_3_3_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_3_1");
    }

    /**
     * Region-gated pair of events with its own tier and fixed ID strings.
     */
    public static void trackGroupJ2() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_3_3_1_1",
                "1_0_1_1_3_3_1_1",
                "1_2_0_1_3_3_1_1",
                "1_2_1_0_3_3_1_1",
                "1_2_0_0_3_3_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_3_1_1");
    }

    /**
     * Region-gated pair of events. The two sends run back to back with no condition.
     */
    public static void trackGroupK2() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_4_2_1",
                "1_0_1_1_4_2_1",
                "1_2_0_1_4_2_1",
                "1_2_1_0_4_2_1",
                "1_2_0_0_4_2_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);
        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_2_1");
    }

    /**
     * This overload takes no argument and is chosen by Java at compile time over
     * trackGroupD2(String). It sends no map and uses different IDs.
     */
    public static void trackGroupD2() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId("1_1_1_1_4_2",
                "1_0_1_1_4_2",
                "1_2_0_1_4_2",
                "1_2_1_0_4_2",
                "1_2_0_0_4_2");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_2");
    }

    /**
     * Only the b and d slots are filled, so the tier ID is null outside those two type-1 cases.
     * The fixed ID is still sent.
     */
    public static void trackGroupE2() {
        if (!isRegionMatched()) {
            return;
        }

        String msg = pickEventId(null,
                "1_0_1_1_4_1",
                null,
                "1_2_1_0_4_1",
                null);
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_1");
    }

    public static void trackAmountEvent2(String amount) {
        if (!isRegionMatched()) {
            return;
        }

        // The amount is stored under "Amount", and the same map rides on both events.
        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);

        String msg = pickEventId("1_1_1_1_4_2_1_1_1",
                "1_0_1_1_4_2_1_1_1",
                "1_2_0_1_4_2_1_1_1",
                "1_2_1_0_4_2_1_1_1",
                "1_2_0_0_4_2_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_2_1_1_1", map);
    }

    public static void trackActivityAmountEvent(String amount) {
        // This mirrors trackCurrentActivityEvent: the same five exact classes are matched with ==,
        // and the amount is passed through to the matching private tracker. A null or unlisted
        // class sends nothing.
        Class currentClass = MyApplication.currentActivityClass;
        if (currentClass == null) {
            return;
        }
        if (currentClass == ChargeCreateDateActivity.class) {
            AnalyticsEvents.trackCreateDateAmountEvent(amount);
        } else if (currentClass == ReplyListActivity.class) {
            AnalyticsEvents.trackReplyListAmountEvent(amount);
        } else if (currentClass == FreeReplyDateActivity.class) {
            AnalyticsEvents.trackFreeReplyAmountEvent(amount);
        } else if (currentClass == ChargeReplyDateActivity.class) {
            AnalyticsEvents.trackChargeReplyAmountEvent(amount);
        } else if (currentClass == TChatFragmentActivity.class) {
            AnalyticsEvents.trackChatFragmentAmountEvent(amount);
        }
    }

    public static void trackGroupA2() {
        if (!isRegionMatched()) {
            return;
        }

        // Only the b and d slots hold IDs, so the tier ID is null for users in the other three
        // slots. The fixed ID follows either way.
        String msg = pickEventId(null,
                "1_0_1_1_2_3_1_1_1",
                null,
                "1_2_1_0_2_3_1_1_1",
                null);
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_1_1_1");
    }

    public static void trackAmountEvent3(String amount) {
        if (!isRegionMatched()) {
            return;
        }

        // The amount goes under "Amount", and one map is attached to both events.
        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);

        String msg = pickEventId("1_1_1_1_3_3_1_1_1_1",
                "1_0_1_1_3_3_1_1_1_1",
                "1_2_0_1_3_3_1_1_1_1",
                "1_2_1_0_3_3_1_1_1_1",
                "1_2_0_0_3_3_1_1_1_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_3_1_1_1_1", map);
    }

    /**
     * A new account has just been registered (one-key, phone or bound).
     */
    public static void trackGroupP() {
        if (!isRegionMatched()) {
            return;
        }

        // The tier ID and the fixed ID are sent back to back, so one call that passes the region
        // check yields two events.
        String msg = pickEventId("1_1_1_1_1",
                "1_0_1_1_1",
                "1_2_0_1_1",
                "1_2_1_0_1",
                "1_2_0_0_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_1");
    }

    /**
     * The news tab of the bottom bar was tapped.
     */
    public static void onNewsTabClicked() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events. All five candidates are filled, so an ID is always chosen.
        String msg = pickEventId("1_1_1_1_3",
                "1_0_1_1_3",
                "1_2_0_1_3",
                "1_2_1_0_3",
                "1_2_0_0_3");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3");
    }

    /**
     * The first page of the news screen was selected.
     */
    public static void trackNewsPageSelected() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events, following the same two-step send as onNewsTabClicked.
        String msg = pickEventId("1_1_1_1_3_7",
                "1_0_1_1_3_7",
                "1_2_0_1_3_7",
                "1_2_1_0_3_7",
                "1_2_0_0_3_7");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_3_7");
    }

    /**
     * A reply to a date was paid and sent; the type goes into the map.
     */
    public static void report(int type) {
        if (!isRegionMatched()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The int is turned into its decimal string, so type 2 becomes "2". This differs from
        // trackTypeEvent, which maps types to fixed labels.
        map.put("type", type + "");

        String msg = pickEventId("1_1_1_1_2_2_4",
                "1_0_1_1_2_2_4",
                "1_2_0_1_2_2_4",
                "1_2_1_0_2_2_4",
                "1_2_0_0_2_2_4");
        // The same map goes with both the tier event and the fixed event.
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_2_4", map);
    }

    /**
     * Publishing a date hit the limit, so the charge page opens.
     */
    public static void trackPublishLimitReached() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events with all five candidates filled.
        String msg = pickEventId("1_1_1_1_2_1_2",
                "1_0_1_1_2_1_2",
                "1_2_0_1_2_1_2",
                "1_2_1_0_2_1_2",
                "1_2_0_0_2_1_2");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_2");
    }

    /**
     * The charge page of a date goes on to recharge.
     */
    public static void trackRechargeEntry() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events. Tier selection uses the same rules as every pickEventId
        // caller.
        String msg = pickEventId("1_1_1_1_2_1_2_1",
                "1_0_1_1_2_1_2_1",
                "1_2_0_1_2_1_2_1",
                "1_2_1_0_2_1_2_1",
                "1_2_0_0_2_1_2_1");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_2_1");
    }

    /**
     * A charged date was published.
     */
    public static void trackDatePublished() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events, sending the tier ID first and the fixed ID second.
        String msg = pickEventId("1_1_1_1_2_1_5",
                "1_0_1_1_2_1_5",
                "1_2_0_1_2_1_5",
                "1_2_1_0_2_1_5",
                "1_2_0_0_2_1_5");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_1_5");
    }

    /**
     * A reply to one's own date was agreed to; the type goes into the map.
     */
    public static void trackAgreeDate(int type) {
        if (!isRegionMatched()) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // As in report, the int is sent as its decimal string, so type 1 is sent as "1", and the
        // map is shared by both events.
        map.put("type", type + "");

        String msg = pickEventId("1_1_1_1_2_3_3",
                "1_0_1_1_2_3_3",
                "1_2_0_1_2_3_3",
                "1_2_1_0_2_3_3",
                "1_2_0_0_2_3_3");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_3", map);
    }

    /**
     * A reply to one's own date is being confirmed.
     */
    public static void trackReplyConfirm() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events with all five candidates filled.
        String msg = pickEventId("1_1_1_1_2_3_4",
                "1_0_1_1_2_3_4",
                "1_2_0_1_2_3_4",
                "1_2_1_0_2_3_4",
                "1_2_0_0_2_3_4");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_4");
    }

    /**
     * A date one replied to was accepted.
     */
    public static void trackReplyAccept() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events. Only the ID strings differ from trackReplyConfirm.
        String msg = pickEventId("1_1_1_1_2_3_5",
                "1_0_1_1_2_3_5",
                "1_2_0_1_2_3_5",
                "1_2_1_0_2_3_5",
                "1_2_0_0_2_3_5");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_5");
    }

    /**
     * A date was confirmed by the server.
     */
    public static void trackConfirmDate() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events with its own tier and fixed ID strings.
        String msg = pickEventId("1_1_1_1_2_3_6",
                "1_0_1_1_2_3_6",
                "1_2_0_1_2_3_6",
                "1_2_1_0_2_3_6",
                "1_2_0_0_2_3_6");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_3_6");
    }

    /**
     * An invitation to a date was shared.
     */
    public static void trackInviteShared() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events with all five candidates filled.
        String msg = pickEventId("1_1_1_1_2_7",
                "1_0_1_1_2_7",
                "1_2_0_1_2_7",
                "1_2_1_0_2_7",
                "1_2_0_0_2_7");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_7");
    }

    /**
     * The date detail reported its action as done.
     */
    public static void trackGroupN() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events. The tier ID is chosen from login flag, user type and VIP
        // state.
        String msg = pickEventId("1_1_1_1_2_8",
                "1_0_1_1_2_8",
                "1_2_0_1_2_8",
                "1_2_1_0_2_8",
                "1_2_0_0_2_8");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_8");
    }

    /**
     * A gift was recommended from the date detail.
     */
    public static void trackGiftRecommend() {
        if (!isRegionMatched()) {
            return;
        }

        // Region-gated pair of events, following the same sequence as trackGroupN.
        String msg = pickEventId("1_1_1_1_2_9",
                "1_0_1_1_2_9",
                "1_2_0_1_2_9",
                "1_2_1_0_2_9",
                "1_2_0_0_2_9");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_2_9");
    }

    /**
     * A VIP purchase succeeded; the amount goes into the map.
     */
    public static void trackAmountEvent(String amount) {
        if (!isRegionMatched()) {
            return;
        }

        // The amount is stored under "Amount" in one map, which is attached to both sends below.
        Map<String, String> map = new HashMap<>();
        map.put("Amount", amount);

        String msg = pickEventId("1_1_1_1_4_3",
                "1_0_1_1_4_3",
                "1_2_0_1_4_3",
                "1_2_1_0_4_3",
                "1_2_0_0_4_3");
        MobclickAgent.onEvent(MyApplication.getInstance(), msg, map);

        MobclickAgent.onEvent(MyApplication.getInstance(), "1_2_2_2_4_3", map);
    }

}
