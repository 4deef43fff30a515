package frame.analytics.appinfo;

import com.quavirel.tchat.api.ApiUrls;

/**
 * Addresses of the analytics endpoints, on the app's server.
 */
public class ServerConfig {

    /**
     * Both addresses are built on ApiUrls.baseUrl, so they follow its server.
     */
    public static class Urls {
        public static final String imeiUrl = ApiUrls.baseUrl + "/imei";
        public static final String pointsUrl = ApiUrls.baseUrl + "/points";
    }
}
