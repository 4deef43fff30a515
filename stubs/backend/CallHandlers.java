// Stand-in for the app's backend (the TChat API server, which can't be had): the voice-call and
// chat-user endpoints, and the live plugin's user info (its server is played here too).
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.util.Map;

/**
 * /talk matches a call and opens its channel; /agora/state records how it went;
 * /refusedvideo_sayhello records a declined video greeting; /user/info is a live account's profile
 * (a letter before a user's id) for a plugin session (a user's token).
 */
class CallHandlers {

    private final Store store;

    CallHandlers(Store store) {
        this.store = store;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        Store.User me = r.user;
        if (path.equals("/user/info")) {
            return liveUserInfo(r.get("session"), r.get("rc_id"));
        }
        if (!path.equals("/talk") && !path.equals("/agora/state") && !path.equals("/getRongUserInfo")
                && !path.equals("/refusedvideo_sayhello")) {
            return null;
        }
        if (me == null) {
            return error(1, "Please log in again");
        }
        if (path.equals("/agora/state")) {
            Store.Call call = store.lastCall(me.id);
            if (call == null) {
                return error(1, "No call");
            }
            call.states.add(r.getInt("type", 0) + "/" + r.getInt("state", 0) + "/" + r.getInt("duration", 0));
            return ok("agora_state", r.getInt("state", 0));
        }
        String targetId = r.get("target_id");
        Store.User target = targetId == null || !targetId.matches("\\d+") ? null : store.get(Long.parseLong(targetId));
        if (target == null) {
            return error(1, "User does not exist");
        }
        if (path.equals("/refusedvideo_sayhello")) {
            store.videoRefusals.add(me.id + ">" + target.id);
            return ok();
        }
        if (path.equals("/getRongUserInfo")) {
            return ok("person", map("user_id", target.id, "name", target.name, "head_url", ""));
        }
        // A call needs a VIP level and the coins of one charge unit.
        if (me.vipLevel <= 0) {
            return ok("agora_operation", 0, "msg", "Voice calls are for VIP members");
        }
        if (me.fcoin < Store.CALL_PRICE) {
            return ok("agora_operation", 0, "msg", "Not enough coins", "fcoin", me.fcoin);
        }
        Store.Call call = store.newCall(me.id, target.id);
        return ok("agora_operation", 1, "agora_state", 1, "agora_channel", call.channel,
                "agora_user_account", "" + me.id, "agora_person_account", "" + target.id, "fcoin", me.fcoin);
    }

    private Map<String, Object> liveUserInfo(String session, String rcId) {
        boolean signedIn = false;
        for (Store.User user : store.users()) {
            signedIn |= user.token.equals(session);
        }
        if (!signedIn) {
            return error(1, "Please log in again");
        }
        Store.User host = rcId == null || !rcId.matches(".\\d+") ? null : store.get(Long.parseLong(rcId.substring(1)));
        if (host == null) {
            return error(1, "User does not exist");
        }
        return ok("result", map("live_id", "" + host.id, "nickname", host.name, "id", host.id, "ry_id", rcId,
                "mini_avatar", store.avatar(host.id)));
    }
}
