// Stand-in for the live plugin's CallingModelImpl: the plugin's hall is played by the app's backend
// (System property tchat.base_url), asked as the signed-in plugin user: its hosts are the other stored
// users, as the nearby list (/refreshNBH) pages them. Results go to the handler: 2 a page loaded
// (getList holds the pages so far), 3 failed.
package com.boblive.plugin.body.ui.livehot;

import android.os.Handler;

import com.boblive.plugin.body.model.videodating.GiftModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class CallingModelImpl {
    private final Handler handler;
    private final ArrayList<CallingItem> list = new ArrayList<CallingItem>();
    private int cursor;
    private boolean more;

    public CallingModelImpl(Handler handler) {
        this.handler = handler;
    }

    /** Page 1 starts the list again; a later page continues after the last one loaded. */
    public void loadList(final int page, String lastId, int mode, long time) {
        final int from = page == 1 ? 0 : cursor;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject json = GiftModel.post("/refreshNBH", "action=2&cursor=" + from);
                    final JSONArray persons = json.getJSONArray("persons");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (page == 1) {
                                list.clear();
                            }
                            for (int i = 0; i < persons.length(); i++) {
                                list.add(new CallingItem(persons.optJSONObject(i).optString("user_id")));
                            }
                            cursor = json.optInt("time_mark");
                            more = json.optBoolean("has_next");
                            handler.sendEmptyMessage(2);
                        }
                    });
                } catch (Exception e) {
                    handler.sendEmptyMessage(3);
                }
            }
        }).start();
    }

    public ArrayList<CallingItem> getList() {
        return list;
    }

    public boolean hasMore() {
        return more;
    }
}
