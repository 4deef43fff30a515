// Stand-in for the live plugin's CallingModelImpl: without the plugin's service every page comes back empty (what 2, no more pages).
package com.boblive.plugin.body.ui.livehot;

import android.os.Handler;

import java.util.ArrayList;

public class CallingModelImpl {
    private final Handler handler;
    private final ArrayList<CallingItem> list = new ArrayList<CallingItem>();

    public CallingModelImpl(Handler handler) {
        this.handler = handler;
    }

    public void loadList(int page, String lastId, int mode, long time) {
        handler.sendEmptyMessage(2);
    }

    public ArrayList<CallingItem> getList() {
        return list;
    }

    public boolean hasMore() {
        return false;
    }
}
