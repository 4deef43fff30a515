// Stand-in for the live plugin's GiftModel: the plugin's gift service is played by the app's backend
// (System property tchat.base_url), asked as the signed-in plugin user: the gifts are its present
// catalogue, the account is the user's coin balance and the room user's profile, and a send buys the
// present for the room user with those coins. Results go to the handler: 0 gifts (obj), 1 no gifts,
// 2 sent (arg1 the balance left), 4 not enough coins, 5 account (obj), 6 refused.
package com.boblive.plugin.body.model.videodating;

import android.os.Handler;

import com.boblive.host.utils.HostCommUtils;
import com.boblive.plugin.body.entity.Present;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GiftModel implements IGiftModel {
    private final Handler handler;

    public GiftModel(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void loadGifts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray list = post("/present/presentConfig", "type=1").getJSONArray("present_list");
                    ArrayList<Present> gifts = new ArrayList<Present>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        gifts.add(new Present(o.getInt("id"), o.getString("name"), o.optString("img_url"), o.getInt("f_coin")));
                    }
                    handler.obtainMessage(0, gifts).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    @Override
    public void loadAccountInfo(final String roomId, String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> account = new HashMap<String, Object>();
                    account.put("afterConsumeSilvers", post("/refreshcoin", "").getInt("fcoin"));
                    JSONObject person = post("/getRongUserInfo", "target_id=" + URLEncoder.encode(roomId, "UTF-8"))
                            .getJSONObject("person");
                    account.put("miniAvatar", person.optString("head_url"));
                    account.put("nickname", person.optString("name"));
                    handler.obtainMessage(5, account).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    /** One present bought per count; the first refusal stops the rest. */
    @Override
    public void sendGift(final Present present, final String roomId, String callId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = null;
                    for (int i = 0; i < Math.max(present.getCount(), 1); i++) {
                        json = post("/present/send", "to_user_id=" + URLEncoder.encode(roomId, "UTF-8")
                                + "&present_id=" + present.getId());
                        if (json.optInt("ret") != 0) {
                            handler.sendEmptyMessage(json.optInt("ret") == 2 ? 4 : 6);
                            return;
                        }
                    }
                    handler.obtainMessage(2, json.getInt("user_fcoin"), 1).sendToTarget();
                } catch (Exception e) {
                    handler.sendEmptyMessage(6);
                }
            }
        }).start();
    }

    @Override
    public Map<String, Object> getNumConfig() {
        return new HashMap<String, Object>();
    }

    @Override
    public void destroyModel() {
    }

    /** A form POST to the backend as the plugin user; the reply's JSON. */
    public static JSONObject post(String path, String form) throws Exception {
        HostCommUtils.UserMode user = HostCommUtils.getInstance().getmUserMode();
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("tchat.base_url") + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write((form + "&user_id=" + user.getId() + "&token=" + URLEncoder.encode(user.getToken(), "UTF-8"))
                .getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }
}
