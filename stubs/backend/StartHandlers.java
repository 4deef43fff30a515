// Stand-in for the app's backend (the TChat API server, which can't be had): the endpoints of the
// app's start that are not the users' (activation, analytics points).
package backend;

import static backend.BackendServer.ok;

import java.util.Map;

/** The app's activation report and the analytics points it posts as a JSON body. */
class StartHandlers {

    private final Store store;

    StartHandlers(Store store) {
        this.store = store;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        switch (path) {
            case "/activate":
                store.activations++;
                return ok();
            case "/points":
                store.pointSubmissions.add(r.json);
                return ok();
            default:
                return null;
        }
    }
}
