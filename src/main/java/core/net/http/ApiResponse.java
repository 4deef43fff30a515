package core.net.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The body of a server reply. The body is a JSON object ("ret" 0 = ok, "msg", data fields); a
 * missing or unparsable body gives a null getJson().
 */
public class ApiResponse {

    private JSONObject json;

    /**
     * A null body also leaves json null, and a parse failure is caught here, so the constructor
     * never throws for bad input.
     */
    public ApiResponse(String body) {
        if (body != null) {
            try {
                json = new JSONObject(body);
            } catch (JSONException e) {
                json = null;
            }
        }
    }

    public JSONObject getJson() {
        return json;
    }

    /** A top-level text field of the body, e.g. getString("msg"); "" when absent. */
    public String getString(String key) {
        return json == null ? "" : json.optString(key);
    }
}
