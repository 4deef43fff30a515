// Stand-in for the app's backend (the TChat API server, which can't be had): the private chat's
// contact state.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * /contact: status -1 asks, 1 records that the user greeted the target, 2 opens the contact
 * (a free contact). /present/presentConfig lists the present catalogue, /present/send buys one for
 * the target with fcoin. The reply's status is "2" once the contact is open or both sides have
 * greeted each other, "1" when only the user has, else "0"; isonline tells whether the target is.
 */
class ChatHandlers {

    private final Store store;

    ChatHandlers(Store store) {
        this.store = store;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        if (!path.equals("/contact") && !path.equals("/present/presentConfig") && !path.equals("/present/send")
                && !path.equals("/checkgift")) {
            return null;
        }
        Store.User me = r.user;
        if (me == null) {
            return error(1, "Please log in again");
        }
        if (path.equals("/present/presentConfig")) {
            List<Object> list = new ArrayList<Object>();
            for (Store.Present present : store.presents) {
                list.add(map("id", present.id, "name", present.name, "type", r.getInt("type", 1),
                        "img_url", present.imgUrl, "f_coin", present.fcoin));
            }
            return ok("is_enable", !list.isEmpty(), "present_list", list);
        }
        if (path.equals("/present/send")) {
            return sendPresent(me, r);
        }
        if (path.equals("/checkgift")) {
            return checkGift(me, r);
        }
        String targetId = r.get("target_id");
        Store.User target = targetId == null || !targetId.matches("\\d+") ? null : store.get(Long.parseLong(targetId));
        if (target == null) {
            return error(1, "User does not exist");
        }
        int status = r.getInt("status", -1);
        if ("free".equals(r.get("trigger")) && store.contact(me.id, target.id) < 2) {
            store.freeContacts.add(me.id + ":" + Store.format(new java.util.Date(), "yyyy-MM-dd"));
        }
        if (status > store.contact(me.id, target.id)) {
            store.contacts.put(me.id + ">" + target.id, status);
        }
        int mine = store.contact(me.id, target.id);
        int state = mine >= 2 || (mine >= 1 && store.contact(target.id, me.id) >= 1) ? 2 : Math.max(mine, 0);
        return ok("status", String.valueOf(state),
                "isonline", System.currentTimeMillis() - target.lastActive < UserHandlers.ONLINE_MILLIS ? 1 : 0);
    }

    /** A present from the catalogue costs its f_coin; without enough coins nothing is sent. */
    private Map<String, Object> sendPresent(Store.User me, BackendServer.Request r) {
        String to = r.get("to_user_id");
        Store.User target = to == null || !to.matches("\\d+") ? null : store.get(Long.parseLong(to));
        Store.Present present = null;
        for (Store.Present p : store.presents) {
            if (String.valueOf(p.id).equals(r.get("present_id"))) {
                present = p;
            }
        }
        if (target == null || present == null) {
            return error(1, "No such present or user");
        }
        if (me.fcoin < present.fcoin) {
            return error(2, "Not enough coins");
        }
        me.fcoin -= present.fcoin;
        store.presentsSent.add(me.id + ">" + target.id + ":" + present.id);
        return ok("user_fcoin", me.fcoin);
    }

    /** Accepts (accept 1) or refuses a gift of goods_id sent to me and not yet answered. */
    private Map<String, Object> checkGift(Store.User me, BackendServer.Request r) {
        for (String sent : store.giftsSent) {
            if (sent.endsWith(":" + me.id + ":" + r.get("goods_id")) && !store.giftChecks.containsKey(sent)) {
                store.giftChecks.put(sent, r.getInt("accept", 0) == 1);
                return ok("msg", "ok");
            }
        }
        return error(1, "No such gift");
    }
}
