/*
 * Holds the app version code as a string and the channel, both read once at class load.
 */
package frame.analytics.appinfo;

import com.quavirel.tchat.utils.MyApplication;

public class AppInfo {

    public static final String appVersion = String.valueOf(MyApplication.getInstance().getVersionCode());

    public static final String appChannel = MyApplication.getChannel();
}
