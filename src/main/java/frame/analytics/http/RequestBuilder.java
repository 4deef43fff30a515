/*
 * Builds ApiRequest objects for the analytics server, each with the same headers and ResponseBean
 * as the response class. buildUserRequest puts user fields and the points object into a JSON body
 * for the points URL. The deprecated buildImeiRequest sends only an imei to its own URL.
 */
package frame.analytics.http;

import com.quavirel.tchat.bean.TchatUser;

import core.callback.RequestCallback;
import com.quavirel.tchat.api.ApiRequest;
import frame.analytics.appinfo.AppInfo;
import frame.analytics.appinfo.ServerConfig;
import frame.analytics.http.bean.ResponseBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {

    private static final Class responseClass = ResponseBean.class;
    private static final Class callbackClass = RequestCallback.class;

    private static ApiRequest buildRequest(String url, String body) {
        ApiRequest request = new ApiRequest(url);
        Map<String, String> headers = new HashMap<>();
        // Version and channel come from AppInfo, so these headers stay fixed for the life of the
        // process.
        headers.put("API_Version", "1.0");
        headers.put("Client_Plat", "android");
        headers.put("APP_Name", "JianMian");
        headers.put("APP_Version", AppInfo.appVersion);
        headers.put("APP_Channel", AppInfo.appChannel);
        request.setHeaders(headers);
        request.setBody(body);
        request.setResponseClass(responseClass);
        return request;
    }

    @Deprecated
    public static ApiRequest buildImeiRequest(String imei) {
        JSONObject object = new JSONObject();
        try {
            object.put("imei", imei);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(ServerConfig.Urls.imeiUrl, object.toString());
    }

    public static ApiRequest buildUserRequest(TchatUser currentUser, boolean loggedInFlag, JSONObject pointsArr) {
        JSONObject object = new JSONObject();
        try {
            // With no user, only "points" is sent, and is_newuser is dropped even though
            // loggedInFlag is given; otherwise the flag becomes 1 or 0.
            if (currentUser != null) {
                object.put("user_id", currentUser.getUserId());
                object.put("sex", currentUser.getSex());
                object.put("is_vip", currentUser.getIsVip());
                object.put("is_newuser", loggedInFlag ? 1 : 0);
            }
            object.put("points", pointsArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildRequest(ServerConfig.Urls.pointsUrl, object.toString());
    }
}
