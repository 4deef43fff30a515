// Stand-in for the app's backend (the TChat API server, which can't be had): the private chat's
// contact state.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.ok;

import java.util.Map;

/**
 * /contact: status -1 asks, 1 records that the user greeted the target, 2 opens the contact
 * (a free contact). The reply's status is "2" once the contact is open or both sides have
 * greeted each other, "1" when only the user has, else "0"; isonline tells whether the target is.
 */
class ChatHandlers {

    private final Store store;

    ChatHandlers(Store store) {
        this.store = store;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        if (!path.equals("/contact")) {
            return null;
        }
        Store.User me = r.user;
        if (me == null) {
            return error(1, "Please log in again");
        }
        String targetId = r.get("target_id");
        Store.User target = targetId == null || !targetId.matches("\\d+") ? null : store.get(Long.parseLong(targetId));
        if (target == null) {
            return error(1, "User does not exist");
        }
        int status = r.getInt("status", -1);
        if (status > store.contact(me.id, target.id)) {
            store.contacts.put(me.id + ">" + target.id, status);
        }
        int mine = store.contact(me.id, target.id);
        int state = mine >= 2 || (mine >= 1 && store.contact(target.id, me.id) >= 1) ? 2 : Math.max(mine, 0);
        return ok("status", String.valueOf(state),
                "isonline", System.currentTimeMillis() - target.lastActive < UserHandlers.ONLINE_MILLIS ? 1 : 0);
    }
}
