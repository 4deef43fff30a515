/*
 * Sends a POST body with commons-httpclient and wraps the reply in an ApiResponse. postString
 * encodes a string as UTF-8 and passes it to post. post sets the content type and headers, applies
 * an optional proxy from PreferenceStore and 20-second timeouts, then executes the request. Only
 * status 200 with a non-blank body gives ApiResponse(result). Any other status, a blank body or an
 * exception gives ApiResponse(null).
 */
package frame.analytics.http;

import android.text.TextUtils;

import core.net.http.ApiResponse;
import core.util.PreferenceStore;
import common.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.http.HttpHost;

public class HttpPoster {

    private int connectTimeout = 20000;
    private int socketTimeout = 20000;

    /**
     * When true, post still builds the request and client but returns an empty response before any
     * network call.
     */
    private Boolean disabled = false;

    public HttpPoster(Boolean disable) {
        this.disabled = disable;
    }

    public ApiResponse postString(String url, Map<String, String> headers, String body, String contentType) {
        ApiResponse response = new ApiResponse(null);
        try {
            Logger.debug("请求参数", body);
            byte[] content = body.getBytes("utf-8");
            response = post(url, headers, content, contentType);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return response;
    }

    public ApiResponse post(String url, Map<String, String> headers, byte[] body, String contentType) {
        ApiResponse response = new ApiResponse(null);
        Logger.debug("请求url", url);
        try {
            long mills = System.currentTimeMillis();
            PostMethod method = new PostMethod(url);
            ByteArrayRequestEntity entity = new ByteArrayRequestEntity(body, contentType);
            method.setRequestEntity(entity);
            if (headers != null)
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // Headers with a null or empty name are skipped.
                    if (TextUtils.isEmpty(header.getKey())) continue;
                    method.setRequestHeader(header.getKey(), header.getValue());
                }
            //代理
            HttpClient client = new HttpClient();
            // A proxy is set only when "proxy_ip" is non-empty; the port comes from "proxy_port".
            if (!TextUtils.isEmpty(PreferenceStore.getString("proxy_ip"))) {
                HttpHost proxy = new HttpHost(PreferenceStore.getString("proxy_ip"), PreferenceStore.getInt("proxy_port"));
                client.getParams().setParameter("http.route.default-proxy", proxy);
            }
            client.getParams().setConnectionManagerTimeout(connectTimeout);
            client.getParams().setSoTimeout(socketTimeout);
            if (disabled) {
                return new ApiResponse(null);
            }
            int code = client.executeMethod(method);
            if (code == 200) {
                String result = method.getResponseBodyAsString();
                // Elapsed time is computed and logged only on a 200 reply.
                mills = System.currentTimeMillis() - mills;
                Logger.debug("请求结束 ", "请求耗时：" + mills + "ms");
                if (result != null && result.trim().length() > 0) {
                    Logger.debug("请求结果", result);
                    return new ApiResponse(result);
                }
            }
            Logger.debug("请求失败", "code=" + code);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
