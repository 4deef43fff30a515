package com.quavirel.tchat.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JSON extras of the date and theme chat messages, read back by ResponseParser.parseMessageExtra
 * ("extratype" names the kind of message).
 */
public class InviteMessageBuilder {

    public static String buildExtra(String type) {
        // Only the kind is written, so the result has a single key, "extratype".
        return put(new JSONObject(), "extratype", type).toString();
    }

    /** A reply to a date; tip is the link text shown with it. */
    public static String build(String type, long dateId, long replyId, long sendUserId, String tip) {
        JSONObject json = new JSONObject();
        put(json, "extratype", type);
        put(json, "date_id", dateId);
        put(json, "reply_id", replyId);
        put(json, "send_user_id", sendUserId);
        // Stored under the key "replayextra"; the parser has to read that exact key.
        return put(json, "replayextra", tip).toString();
    }

    /** An invitation to a date. */
    public static String build(String type, long dateId, int credit, String date, String status, int replyCount) {
        JSONObject json = new JSONObject();
        put(json, "extratype", type);
        put(json, "date_id", dateId);
        put(json, "credit", credit);
        // The date text is stored as given, not reformatted.
        put(json, "date_time", date);
        put(json, "status", status);
        return put(json, "reply_count", replyCount).toString();
    }

    /** The date owner agreed on a reply. */
    public static String buildAgreeExtra(String type, long dateId, long replyId) {
        JSONObject json = new JSONObject();
        put(json, "extratype", type);
        put(json, "date_id", dateId);
        return put(json, "reply_id", replyId).toString();
    }

    /**
     * Returns the same object, so a build can end with put(...).toString().
     */
    private static JSONObject put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // only a NaN number is refused, and none is written here
        }
        return json;
    }
}
