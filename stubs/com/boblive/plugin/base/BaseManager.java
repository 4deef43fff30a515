// Stand-in for the live plugin's BaseManager: init opens the plugin's preferences and points their
// api_host, the plugin's server, at the app's backend stand-in (System property tchat.base_url).
package com.boblive.plugin.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

public class BaseManager {
    private static final BaseManager INSTANCE = new BaseManager();
    private SharedPreferences spConfig;

    public static BaseManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        spConfig = application.getSharedPreferences("boblive_config", Context.MODE_PRIVATE);
        spConfig.edit().putString("api_host", System.getProperty("tchat.base_url")).apply();
    }

    public SharedPreferences getSpConfig() {
        return spConfig;
    }
}
