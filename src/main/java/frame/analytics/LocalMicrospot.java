package frame.analytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The analytics points collected on this device and not yet submitted: how many times each event
 * happened. Points recorded in offline mode are kept apart until prepare() adds them in.
 */
public class LocalMicrospot implements Serializable {
    /**
     * Kept fixed so that saved instances read back after compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private final HashMap<String, Integer> points = new HashMap<>();
    private final HashMap<String, Integer> offlinePoints = new HashMap<>();

    public void addPoint(String event) {
        add(points, event, 1);
    }

    public void addPointOffline(String event) {
        add(offlinePoints, event, 1);
    }

    private static void add(HashMap<String, Integer> map, String event, int count) {
        Integer old = map.get(event);
        // The first count for an event starts the entry. For example, two addPoint("x") calls give
        // {x: 2}.
        map.put(event, old == null ? count : old + count);
    }

    /** All points, the offline ones included. */
    public int getPointCount() {
        int count = 0;
        for (Integer n : points.values()) {
            count += n;
        }
        for (Integer n : offlinePoints.values()) {
            count += n;
        }
        return count;
    }

    /** Adds the offline points in with the others, so that they go with the next submit. */
    public void prepare() {
        for (Map.Entry<String, Integer> entry : offlinePoints.entrySet()) {
            add(points, entry.getKey(), entry.getValue());
        }
        // Cleared after merging, so a second prepare() does not add the same offline points again.
        offlinePoints.clear();
    }

    public boolean needsSubmit() {
        // Only merged points count here. Offline points count only after prepare() has run.
        return !points.isEmpty();
    }

    public void reset() {
        // Offline points are left alone and wait for the next prepare().
        points.clear();
    }

    /** {event: count} of the points to submit. */
    public JSONObject getPoints() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, Integer> entry : points.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
