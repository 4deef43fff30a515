// Stand-in for the live plugin's BaseManager: init only opens the plugin's preferences.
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
    }

    public SharedPreferences getSpConfig() {
        return spConfig;
    }
}
