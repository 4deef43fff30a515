// Stand-in for the app's backend (the TChat API server, which can't be had): the settings
// endpoints (version check, notices, feedback, password change).
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.util.Map;

/** Replies as TchatSettingActivity, FeedBackActivity and ChangePasswordActivity read them. */
class SettingHandlers {

    private final Store store;

    SettingHandlers(Store store) {
        this.store = store;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        Store.User me = r.user;
        switch (path) {
            case "/version":
                // The latest release published for the platform; version 0 when there is none.
                Store.Release release = store.releases.get(r.get("platform"));
                return release == null ? ok("version", "0", "description", "", "is_must", false)
                        : ok("version", String.valueOf(release.versionCode), "description", release.description,
                        "app_url", release.appUrl, "is_must", release.force);
            case "/system/appnotice":
                String content = store.notices.get(r.get("type") + "/" + r.get("level"));
                return ok("data", map("type", r.getInt("type", 0), "content", content == null ? "" : content));
            case "/system/feedback":
                if (me == null) {
                    return error(1, "Please log in again");
                }
                if (r.get("content") == null || r.get("content").trim().length() == 0) {
                    return error(1, "Please enter your feedback");
                }
                store.feedbacks.add(me.id + ": " + r.get("content"));
                return ok("msg", "Thank you");
            case "/fixPWD":
                if (me == null) {
                    return error(1, "Please log in again");
                }
                if (me.password == null || !me.password.equals(r.get("old_password"))) {
                    return error(1, "The old password is wrong");
                }
                if (r.get("new_password") == null) {
                    return error(1, "Please enter a new password");
                }
                me.password = r.get("new_password");
                return ok("msg", "Password changed");
            default:
                return null;
        }
    }
}
