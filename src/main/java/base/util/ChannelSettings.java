package base.util;

import com.quavirel.tchat.utils.MyApplication;

/**
 * Settings that depend on where the app was installed from.
 */
public class ChannelSettings {

    private static final String PLAY_STORE = "com.android.vending";

    /** True for an install from Google Play, where only the store's own payment may be offered. */
    public static boolean isRestricted() {
        // getInstallerPackageName gives null for a sideloaded or unknown install.
        // PLAY_STORE.equals(null) is false, so such installs are not restricted.
        MyApplication app = MyApplication.getInstance();
        return PLAY_STORE.equals(app.getPackageManager().getInstallerPackageName(app.getPackageName()));
    }
}
