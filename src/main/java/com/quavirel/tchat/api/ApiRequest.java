/*
 * Builds POST requests for the app's server and carries each one from a worker thread back to the
 * screen that sent it. A factory starts from post(url), chains add() and addFile() onto the
 * request's own maps, and may be tuned with setHeaders or setBody; all of this must happen before
 * send(), because perform() reads those fields on the worker thread. send() registers the request
 * in the static pending list, which is shared by every request and guarded by synchronizing on the
 * list itself. deliver() runs on the main thread and calls back only if the request is still
 * listed, so cancel(tag) stops the reply from reaching the screen but does not stop the HTTP call.
 */
package com.quavirel.tchat.api;

import android.os.Handler;
import android.os.Looper;

import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.bean.CreateDate;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.h.upload.ApiCallback;
import com.quavirel.tchat.utils.MyApplication;

import core.callback.RequestCallback;
import core.net.http.ApiResponse;
import frame.base.BaseFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The request factory and the request object. Each factory builds a POST to its ApiUrls url with
 * the caller's arguments as form parameters (snake_case names, null values left out) plus the
 * session's user_id and token; a File argument makes it a multipart upload. send() runs it on a
 * worker thread and hands the ApiResponse to the target on the main thread with the what code:
 * BaseActivity parseResponse then onResponse, BaseFragment and ApiCallback onResponse; a failure
 * (IO error, non-200, body not a JSON object) goes to onRequestError / onError.
 */
public class ApiRequest {

    /**
     * A cached pool starts a new thread when none is idle and reuses idle ones, so requests are
     * not queued behind each other and there is no cap on how many run at once.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so deliver() and every callback it makes run on the UI thread,
     * where screens may touch their views.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Requests sent and not yet delivered; cancel(tag) removes them. */
    private static final List<ApiRequest> pending = new ArrayList<ApiRequest>();

    private final String url;
    /**
     * LinkedHashMap keeps insertion order, so form and multipart fields go out in the order the
     * factory added them; adding a key again replaces its value but keeps its first position,
     * which is how user_id from post() gets overridden in place.
     */
    private final Map<String, String> params = new LinkedHashMap<String, String>();
    /**
     * A non-empty map switches perform() to multipart; keys are the part names, for example
     * "file".
     */
    private final Map<String, File> files = new LinkedHashMap<String, File>();
    /**
     * Copied onto the connection before the Content-Type is set, so a Content-Type given here is
     * replaced by the one perform() or writeMultipart() chooses.
     */
    private Map<String, String> headers;
    /**
     * Used only when files is empty; with a file attached, the multipart path ignores it and sends
     * params instead.
     */
    private String body;
    private Class responseClass;
    /**
     * Set only by the video upload factory; writeMultipart calls it from the worker thread, not
     * the main thread, with a percentage from 0 to 100.
     */
    private RequestCallback requestCallback;

    /**
     * These three are written by send() and read by deliver() and cancel(); they stay unset until
     * the request is sent.
     */
    private Object target;
    private int what;
    private String tag;

    public ApiRequest(String url) {
        this.url = url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /** A raw JSON body, sent instead of the form parameters. */
    public void setBody(String body) {
        this.body = body;
    }

    public void setResponseClass(Class responseClass) {
        this.responseClass = responseClass;
    }

    // ------------------------------------------------------------------ dispatch

    public void send(Object target, int what) {
        // Without a tag the request can never be removed by cancel(), so its reply is always
        // delivered.
        send(target, what, null);
    }

    public void send(Object target, int what, String tag) {
        this.target = target;
        this.what = what;
        this.tag = tag;
        // Registration happens before the worker starts, so a cancel() made right after send()
        // already finds the request and removes it.
        synchronized (pending) {
            pending.add(this);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs the blocking HTTP call on the pool thread; perform() returns null on any
                // failure and never throws an IOException out to here.
                final ApiResponse response = perform();
                // Hands the result to the main thread; deliver() then decides whether anyone still
                // wants it.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response);
                    }
                });
            }
        });
    }

    /** Drops the deliveries still pending for requests sent with this tag. */
    public static void cancel(String tag) {
        // Requests sent without a tag have a null tag and cannot be matched, so a null tag cancels
        // nothing.
        if (tag == null) {
            return;
        }
        synchronized (pending) {
            Iterator<ApiRequest> it = pending.iterator();
            while (it.hasNext()) {
                // Every pending request whose tag equals this one is removed, so screens that
                // share a tag lose all of those replies at once.
                if (tag.equals(it.next().tag)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Runs on the main thread once per sent request; it is the only place a request leaves the
     * pending list other than cancel().
     */
    private void deliver(ApiResponse response) {
        synchronized (pending) {
            // A request already removed by cancel() gets no callback at all, neither a response
            // nor an error, so a screen that cancels must reset its own state.
            if (!pending.remove(this)) {
                return;
            }
        }
        // A reply counts as good only if perform() succeeded and the body parsed into JSON; a 200
        // answer whose body is not a JSON object still goes to the error callback.
        boolean ok = response != null && response.getJson() != null;
        // BaseActivity is tested first; a target that is none of the three types receives nothing,
        // and the reply is dropped silently.
        if (target instanceof BaseActivity) {
            if (ok) {
                ((BaseActivity) target).parseResponse(response, what);
                ((BaseActivity) target).onResponse(response, what);
            } else {
                ((BaseActivity) target).onRequestError(what);
            }
        } else if (target instanceof BaseFragment) {
            // Fragments receive no parseResponse step, only the reply itself or the error.
            if (ok) {
                ((BaseFragment) target).onResponse(response, what);
            } else {
                ((BaseFragment) target).onRequestError(what);
            }
        } else if (target instanceof ApiCallback) {
            // ApiCallback names its failure method onError rather than onRequestError.
            if (ok) {
                ((ApiCallback) target).onResponse(response, what);
            } else {
                ((ApiCallback) target).onError(what);
            }
        }
    }

    /** Runs the request on the calling thread; null on an IO error or a non-200 answer. */
    private ApiResponse perform() {
        // Kept outside the try so the finally block can disconnect even when the failure comes
        // from opening the connection.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting may take up to 20 s and each read may wait 30 s; a timeout is an
            // IOException and ends in the catch below.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            // POST is used for every request, including the ones that only fetch data.
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Without files the whole body is built in memory first, which lets its exact length
            // be declared before writing.
            if (files.isEmpty()) {
                byte[] data;
                // A raw body takes precedence over params, so form fields added by the factory,
                // user_id and token included, are not sent when setBody was used.
                if (body != null) {
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    data = body.getBytes("UTF-8");
                } else {
                    // Form encoding: for params user_id=5 and token=ab the body is
                    // "user_id=5&token=ab", 18 bytes.
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    data = encodeParams().getBytes("UTF-8");
                }
                // Declaring the exact byte count lets HttpURLConnection stream the body instead of
                // buffering it; the count is of the UTF-8 bytes, not of the characters.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
            } else {
                writeMultipart(conn);
            }
            // Any status other than 200, redirects and 204 among them, is treated as a failure and
            // the body is not read.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The body is collected in 8 KB reads and decoded as UTF-8 only once it is complete,
            // so a multi-byte character split across two reads is still decoded correctly.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            // ApiResponse receives the raw text; whether it is JSON is decided later through
            // getJson() in deliver().
            return new ApiResponse(bytes.toString("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on failure alike, releasing the connection once the body has
            // been read or the attempt has failed.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Pairs are joined with '&' in map order; an empty map gives an empty body.
     */
    private String encodeParams() throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // URLEncoder applies form encoding, so a space becomes '+' and '&' becomes %26, which
            // keeps a value from splitting into two fields.
            sb.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    private void writeMultipart(HttpURLConnection conn) throws IOException {
        // The boundary comes from the current time, so it changes on each call; the part values
        // are not scanned for it.
        String boundary = "----tchat" + System.currentTimeMillis();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Chunked mode is used because the total size including the headers of each part is not
        // computed up front; data is streamed in 8 KB chunks rather than held in memory.
        conn.setChunkedStreamingMode(8192);
        OutputStream out = conn.getOutputStream();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // Text fields go out first, one part each, without escaping; the file parts follow.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
                    + "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
        }
        // The sum of all file sizes is the base for the progress percentage; the text parts are
        // not counted in it.
        long total = 0;
        for (File file : files.values()) {
            total += file.length();
        }
        long written = 0;
        byte[] buffer = new byte[8192];
        // Each file is written as its own part named by its map key, with the file's own name as
        // filename.
        for (Map.Entry<String, File> part : files.entrySet()) {
            File file = part.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            // A file that does not exist throws FileNotFoundException here, which perform()
            // catches and reports as a failed request.
            InputStream in = new FileInputStream(file);
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                written += n;
                // The total > 0 test avoids dividing by zero when every file is empty; written *
                // 100 is a long product, so large files do not overflow before the division.
                if (requestCallback != null && total > 0) {
                    // With files of 3000 and 1000 bytes, the first file is read in one 8 KB read
                    // and reports 3000 * 100 / 4000 = 75, and the second then reports 100.
                    requestCallback.onProgress((int) (written * 100 / total));
                }
            }
            in.close();
            // Ends the part's data before the next boundary line begins.
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The trailing "--" after the boundary marks the end of the multipart body.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        out.close();
    }

    // ------------------------------------------------------------------ building

    /** A request to url carrying the logged-in user's user_id and token. */
    private static ApiRequest post(String url) {
        // Every factory starts here, so user_id and token are the first two fields whenever a user
        // is logged in.
        ApiRequest request = new ApiRequest(url);
        TchatUser user = MyApplication.currentUser;
        // With no logged-in user, as during login or registration, the request carries neither
        // field.
        if (user != null) {
            request.add("user_id", user.getUserId()).add("token", user.getToken());
        }
        return request;
    }

    /**
     * Null values are skipped instead of being sent as "null"; a boxed parameter such as Long
     * targetId left null therefore leaves the field out entirely.
     */
    private ApiRequest add(String key, Object value) {
        if (value != null) {
            // Numbers and other objects are sent as their String.valueOf text, so 1.5 is sent as
            // "1.5" and a Boolean as "true"; factories that need 1 or 0 convert booleans
            // themselves.
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    /**
     * The same key given twice keeps only the last file.
     */
    private ApiRequest addFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    /**
     * Lets a factory fail while the request is being built, before send(), instead of ending up in
     * the error callback later.
     */
    private static File existing(File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        return file;
    }

    /**
     * Items are joined by commas with no spaces: [3, 7] gives "3,7".
     */
    private static String join(List<?> items) {
        // A null list yields null, so add() drops the field, while an empty list yields "" and the
        // field is sent empty.
        if (items == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /**
     * All urls come from the shared ApiUrls.instance, read when a factory runs rather than when
     * the request is sent.
     */
    private static ApiUrls urls() {
        return ApiUrls.instance;
    }

    // ------------------------------------------------------------------ system

    public static ApiRequest serverTime() {
        return post(urls().nowTimeUrl);
    }

    public static ApiRequest randomName() {
        return post(urls().randomNameUrl);
    }

    public static ApiRequest checkUpdate(String platform) {
        // The platform string is the only field beyond the session fields.
        return post(urls().versionUrl).add("platform", platform);
    }

    public static ApiRequest getAppNotice(int type, int level) {
        return post(urls().appNoticeUrl).add("type", type).add("level", level);
    }

    public static ApiRequest feedback(String content) {
        return post(urls().feedbackUrl).add("content", content);
    }

    public static ApiRequest requestStrategy(String location) {
        return post(urls().cityStrategyUrl).add("location", location);
    }

    /** Sends the location the app keeps (MyApplication latitude, longitude, province, city, district). */
    public static ApiRequest updateLocation() {
        // The stored values are read when the request is built; any that are null are left out of
        // the form.
        return post(urls().uploadGeoUrl).add("latitude", MyApplication.getLatitude())
                .add("longitude", MyApplication.getLongitude()).add("province", MyApplication.getProvince())
                .add("city", MyApplication.getCity()).add("district", MyApplication.getDistrict());
    }

    public static ApiRequest getUserDataConfig(Object sortOrder, int flag) {
        // sortOrder is an Object, so it can be sent as a number or as text, and it is left out
        // when null.
        return post(urls().myDataConfigUrl).add("sort_order", sortOrder).add("flag", flag);
    }

    // ------------------------------------------------------------------ account

    public static ApiRequest login(String loginName, String password) {
        // Sent as plain form fields in the body; when a session exists, post() has already added
        // user_id and token ahead of these.
        return post(urls().loginUrl).add("login_name", loginName).add("password", password);
    }

    public static ApiRequest oneKeyRegist(String nickname, int sex, String birthday, String inviteCode) {
        return post(urls().registerUrl).add("name", nickname).add("sex", sex).add("birthday", birthday)
                .add("invite_code", inviteCode);
    }

    public static ApiRequest phoneRegister(String phone, String inviteCode, String password, String nickname,
                                           int sex, String birthday) {
        return post(urls().registerUrl).add("phone", phone).add("invite_code", inviteCode)
                .add("password", password).add("name", nickname).add("sex", sex).add("birthday", birthday);
    }

    /** Binds a new phone number to the signed-in account. */
    public static ApiRequest register(String phone, String checkCode, String password) {
        // Same url and fields as bindPhone(phone, password, checkCode); only the order of the
        // fields in the body differs.
        return post(urls().cashoutBindingMobileUrl).add("phone", phone).add("check_code", checkCode).add("password", password);
    }

    public static ApiRequest sendVerifyCode(String phone) {
        return post(urls().checkCodeUrl).add("phone", phone);
    }

    public static ApiRequest bindPhone(String phone, String password, String checkCode) {
        return post(urls().cashoutBindingMobileUrl).add("phone", phone).add("password", password)
                .add("check_code", checkCode);
    }

    public static ApiRequest sendFindPassCode(String loginName) {
        return post(urls().retrieveCheckCodeUrl).add("login_name", loginName);
    }

    public static ApiRequest verifyFindPassCode(String loginName, String checkCode) {
        return post(urls().reCheckCodeUrl).add("login_name", loginName).add("check_code", checkCode);
    }

    public static ApiRequest resetPassword(String loginName, String checkCode, String password) {
        return post(urls().newPasswordUrl).add("login_name", loginName).add("check_code", checkCode)
                .add("password", password);
    }

    public static ApiRequest changePassword(String oldPassword, String newPassword) {
        return post(urls().fixPasswordUrl).add("old_password", oldPassword).add("new_password", newPassword);
    }

    public static ApiRequest bindInvitationCode(String invitationCode) {
        return post(urls().subInvitationUrl).add("invitation_code", invitationCode);
    }

    public static ApiRequest exchangeCode(String code) {
        return post(urls().useBsCodeUrl).add("code", code);
    }

    public static ApiRequest exchangeToPhoneBill(String phone) {
        return post(urls().fcoinToPhoneBillUrl).add("phone", phone);
    }

    public static ApiRequest updateUserInfo(Long userId, String userNo, TchatUser user) {
        // userId replaces the session's user_id in place, because params is keyed by name; token
        // still comes from the session.
        return putUser(post(urls().updateUserInfoUrl).add("user_id", userId).add("user_no", userNo), user);
    }

    /** The profile update sent for the account just bound, with that account's id and token. */
    public static ApiRequest getUserInfo(long userId, String token, TchatUser user) {
        // Both user_id and token are overwritten here, so this request acts for the given account
        // and not for the session's user.
        return putUser(post(urls().updateUserInfoUrl).add("user_id", userId).add("token", token), user);
    }

    private static ApiRequest putUser(ApiRequest request, TchatUser user) {
        // Any profile field that is null on the user is left out, so only the set fields are sent.
        return request.add("name", user.getName()).add("sex", user.getSex()).add("birthday", user.getBirthday())
                .add("sign", user.getSign()).add("personality", user.getPersonality())
                .add("relationship", user.getRelationship()).add("height", user.getHeight())
                .add("weight", user.getWeight()).add("job", user.getJob()).add("province", user.getProvince())
                .add("city", user.getCity()).add("hobby", user.getHobby()).add("place", user.getPlace());
    }

    public static ApiRequest uploadHead(File file, long userId, String userNo) {
        // The file is not checked here; a file that does not exist fails later in writeMultipart
        // and ends in the error callback.
        return post(urls().uploadHeadPortraitUrl).add("user_id", userId).add("user_no", userNo).addFile("file", file);
    }

    // ------------------------------------------------------------------ users

    public static ApiRequest getOthersHome(Long targetId) {
        return post(urls().viewUserInfoUrl).add("target_id", targetId);
    }

    /** The chat partner's name and head for the conversation screen. */
    public static ApiRequest getUserInfo(String targetId) {
        // targetId is a String here, unlike the long ids used by the other user requests.
        return post(urls().getRongUserInfoUrl).add("target_id", targetId);
    }

    public static ApiRequest follow(long targetId) {
        return post(urls().addIdolUrl).add("target_id", targetId);
    }

    public static ApiRequest cancelFollow(long targetId) {
        return post(urls().deleteIdolUrl).add("target_id", targetId);
    }

    public static ApiRequest getBlackList() {
        return post(urls().myBlacklistUrl);
    }

    public static ApiRequest addBlack(long targetId) {
        // addBlack and cancelBlack share one url and differ only in action, 1 to add and 0 to
        // remove.
        return post(urls().blackControlUrl).add("target_id", targetId).add("action", 1);
    }

    public static ApiRequest cancelBlack(long targetId) {
        return post(urls().blackControlUrl).add("target_id", targetId).add("action", 0);
    }

    public static ApiRequest impeach(long targetId) {
        return post(urls().impeachUrl).add("target_id", targetId);
    }

    /** Binds this email address to the account. */
    public static ApiRequest saveEmail(String email) {
        return post(urls().emailSaveUrl).add("email", email);
    }

    public static ApiRequest getVideoAndPhotoList(Long targetId, int page) {
        return post(urls().myPhotoAndVideoUrl).add("target_id", targetId).add("page", page);
    }

    public static ApiRequest deleteMedia(List<?> videoIds, List<?> picIds) {
        // Each list becomes one comma-separated field; a null list leaves its field out, so photos
        // alone can be deleted by passing null for the videos.
        return post(urls().deleteVideoOrPhotoUrl).add("video_ids", join(videoIds)).add("pic_ids", join(picIds));
    }

    public static ApiRequest deletePhotos(List<?> picIds, List<?> paths) {
        return post(urls().deleteVideoOrPhotoUrl).add("pic_ids", join(picIds)).add("paths", join(paths));
    }

    /** The users this user follows. */
    public static ApiRequest followList(long targetId, String page) {
        // followList and fansList share one url and differ only in type, 1 and 2.
        return post(urls().myFriendsUrl).add("target_id", targetId).add("type", 1).add("page", page);
    }

    /** The users who follow this user. */
    public static ApiRequest fansList(long targetId, String page) {
        return post(urls().myFriendsUrl).add("target_id", targetId).add("type", 2).add("page", page);
    }

    public static ApiRequest wantGoList(long targetId, int page) {
        return post(urls().userInterestThemeListUrl).add("target_id", targetId).add("page", page);
    }

    public static ApiRequest getNearbyUsers(long cursor, Integer action, int page) {
        // A null action is left out; the position is read from MyApplication when the request is
        // built.
        return post(urls().refreshNearbyHomeUrl).add("cursor", cursor).add("action", action).add("page", page)
                .add("latitude", MyApplication.getLatitude()).add("longitude", MyApplication.getLongitude());
    }

    public static ApiRequest sayHello(String targetId, String sex, int type) {
        return post(urls().sayHelloUrl).add("target_id", targetId).add("sex", sex).add("type", type);
    }

    /** The answer to a say-hello question, reported with its score. */
    public static ApiRequest create(Object targetId, Object score, Object level) {
        // Same url as sayHello but with score and level fields in place of sex and type.
        return post(urls().sayHelloUrl).add("target_id", targetId).add("score", score).add("level", level);
    }

    public static ApiRequest refuseVideoSayHello(String targetId) {
        return post(urls().refusedVideoSayHelloUrl).add("target_id", targetId);
    }

    public static ApiRequest saveContact(String targetId, int status, String trigger) {
        return post(urls().contactUrl).add("target_id", targetId).add("status", status).add("trigger", trigger);
    }

    public static ApiRequest requestCallTalk(long targetId, int type, int mode) {
        return post(urls().talkUrl).add("target_id", targetId).add("type", type).add("mode", mode);
    }

    public static ApiRequest requestAgoraState(int type, int state, long time, int duration, int flag) {
        return post(urls().agoraStateUrl).add("type", type).add("state", state).add("time", time)
                .add("duration", duration).add("flag", flag);
    }

    // ------------------------------------------------------------------ money, goods, gifts

    public static ApiRequest balance() {
        return post(urls().refreshCoinUrl);
    }

    public static ApiRequest refreshMoney() {
        return post(urls().refreshMoneyUrl);
    }

    public static ApiRequest sign() {
        return post(urls().daySignUrl);
    }

    public static ApiRequest signStatus() {
        return post(urls().myTaskStatusUrl);
    }

    public static ApiRequest getSignLogs() {
        return post(urls().daySignLogUrl);
    }

    /** The mall home page. */
    public static ApiRequest getInstance() {
        return post(urls().mallHomeUrl);
    }

    public static ApiRequest firstTypeGoodsRequest(long mallId, int categoryId, int listType, int offset, int flag) {
        // The three goods list factories share goods() and differ only in the url.
        return goods(urls().mallGoodsUrl, mallId, categoryId, listType, offset, flag);
    }

    public static ApiRequest secondTypeGoodsRequest(long mallId, int categoryId, int listType, int offset, int flag) {
        return goods(urls().searchBrandGoodsUrl, mallId, categoryId, listType, offset, flag);
    }

    public static ApiRequest thirdTypeGoodsRequest(long mallId, int categoryId, int listType, int offset, int flag) {
        return goods(urls().searchSpecialGoodsUrl, mallId, categoryId, listType, offset, flag);
    }

    private static ApiRequest goods(String url, long mallId, int categoryId, int listType, int offset, int flag) {
        return post(url).add("mall_id", mallId).add("category_id", categoryId).add("list_type", listType)
                .add("offset", offset).add("flag", flag);
    }

    public static ApiRequest buyGoods(long goodsId, int payType, int number, long toUserId, int operation,
                                      long dateId) {
        return post(urls().buyGoodsUrl).add("goods_id", goodsId).add("pay_type", payType).add("number", number)
                .add("to_user_id", toUserId).add("operation", operation).add("date_id", dateId);
    }

    public static ApiRequest equipGoods(long goodsId, int type) {
        return post(urls().wearUrl).add("goods_id", goodsId).add("type", type);
    }

    public static ApiRequest giveGoods(long goodsId, int number, long toUserId) {
        return post(urls().giveUrl).add("goods_id", goodsId).add("number", number).add("to_user_id", toUserId);
    }

    /** The goods in a user's backpack, of one category. */
    public static ApiRequest myStore(Long targetId, int sort, String page) {
        return post(urls().myStoreUrl).add("target_id", targetId).add("sort", sort).add("page", page);
    }

    /** The gifts a user holds, of one tab. */
    public static ApiRequest myGifts(Long targetId, int categoryId, String offset) {
        return post(urls().myGiftUrl).add("target_id", targetId).add("category_id", categoryId).add("offset", offset);
    }

    public static ApiRequest recycle() {
        return post(urls().recycleTotalUrl);
    }

    public static ApiRequest recycleCommit(Object goodsIds) {
        return post(urls().marketRecycleUrl).add("goods_ids", goodsIds);
    }

    public static ApiRequest recommendGifts(long targetId) {
        return post(urls().mallRecommendGiftsUrl).add("target_id", targetId);
    }

    public static ApiRequest acceptGift(long goodsId, boolean accept) {
        // accept is sent as 1 or 0, not as true or false.
        return post(urls().checkGiftUrl).add("goods_id", goodsId).add("accept", accept ? 1 : 0);
    }

    public static ApiRequest getPresentConfig(int type) {
        return post(urls().presentConfigUrl).add("type", type);
    }

    public static ApiRequest sendPresent(long toUserId, String from, int presentId) {
        return post(urls().presentSendUrl).add("to_user_id", toUserId).add("from", from).add("present_id", presentId);
    }

    // ------------------------------------------------------------------ pay

    public static ApiRequest payTags(boolean quick) {
        // Same url as rechargeTags, which sends no quick field at all.
        return post(urls().payTagListUrl).add("quick", quick ? 1 : 0);
    }

    public static ApiRequest rechargeTags() {
        return post(urls().payTagListUrl);
    }

    public static ApiRequest stampTags() {
        return post(urls().stampConfigUrl);
    }

    public static ApiRequest vipPriceConfig() {
        return post(urls().vipPriceConfigUrl);
    }

    public static ApiRequest getPayChannels() {
        return post(urls().payTagConfigUrl);
    }

    /** Whether paying is diverted elsewhere; ret 0 hides the in-app pay buttons. */
    public static ApiRequest payEntryStatus() {
        return post(urls().miniAppsDiversionUrl);
    }

    public static ApiRequest createOrder(Object tagId, int payType, Object extra, int flag) {
        // extra is an Object that is left out when null; flag is always sent.
        return post(urls().rechargeUrl).add("tag_id", tagId).add("pay_type", payType).add("extra", extra)
                .add("flag", flag);
    }

    public static ApiRequest createCartOrder(Object tagId, int payType) {
        return post(urls().rechargeYbUrl).add("tag_id", tagId).add("pay_type", payType);
    }

    public static ApiRequest createStampOrder(String targetId, Object tagId, int payType, Object extra, int flag) {
        return post(urls().rechargeStampUrl).add("target_id", targetId).add("tag_id", tagId)
                .add("pay_type", payType).add("extra", extra).add("flag", flag);
    }

    public static ApiRequest createVipOrder(Object tagId, Long couponId, int payType, Object extra, int flag,
                                            String mobile) {
        return post(urls().buyVipUrl).add("tag_id", tagId).add("coupon_id", couponId).add("pay_type", payType)
                .add("extra", extra).add("flag", flag).add("mobile", mobile);
    }

    public static ApiRequest checkOrder(String payType, String orderId) {
        return post(urls().checkOrderStatusUrl).add("pay_type", payType).add("order_id", orderId);
    }

    public static ApiRequest checkStampOrder(String type, String from, String to, String storeId) {
        return post(urls().stampCfUrl).add("type", type).add("from", from).add("to", to).add("store_id", storeId);
    }

    public static ApiRequest payResult(int resultCode, String orderId, String message, String payType,
                                       boolean success) {
        // success is sent as 1 or 0, and a null message or order id is left out.
        return post(urls().paySyncMsgUrl).add("result_code", resultCode).add("order_id", orderId)
                .add("message", message).add("pay_type", payType).add("success", success ? 1 : 0);
    }

    public static ApiRequest getPrepaidInfo() {
        return post(urls().phoneBillStatusUrl);
    }

    /** Receives the prepaid phone bill on this number. */
    public static ApiRequest bindPhone(String phone) {
        return post(urls().phoneBillReceiveUrl).add("phone", phone);
    }

    /** Reports the app's first start. */
    public static ApiRequest activate() {
        return post(urls().activateUrl);
    }

    // ------------------------------------------------------------------ dates

    public static ApiRequest createDate(CreateDate date) {
        // Every CreateDate field is sent under its own name; fields that are null are left out.
        return post(urls().dateCreateUrl).add("theme_id", date.themeId).add("type", date.type)
                .add("type_name", date.typeName).add("content", date.content).add("date_type", date.dateType)
                .add("date_time", date.dateTime).add("address", date.address).add("longitude", date.longitude)
                .add("latitude", date.latitude).add("charge_type", date.chargeType).add("pay_mode", date.payMode)
                .add("img_name", date.imgName).add("image_name", date.imageName).add("file_name", date.fileName)
                .add("extra_file_name", date.extraFileName).add("phone", date.phone)
                .add("pay_amount", date.payAmount).add("discount_amount", date.discountAmount);
    }

    public static ApiRequest uploadImage(File file) throws FileNotFoundException {
        // existing() throws before the request is made, so a missing file never reaches send().
        return post(urls().uploadImageUrl).addFile("file", existing(file));
    }

    public static ApiRequest uploadAudio(File file) {
        // No existence check, unlike uploadImage: a missing file reaches writeMultipart and ends
        // in the error callback.
        return post(urls().uploadAudioUrl).addFile("file", file);
    }

    public static ApiRequest loadAppointment(long dateId, String latitude, String longitude, int pageSize,
                                             boolean withComments) {
        // withComments is sent as 1 or 0.
        return post(urls().dateDetailUrl).add("date_id", dateId).add("latitude", latitude)
                .add("longitude", longitude).add("page_size", pageSize).add("with_comments", withComments ? 1 : 0);
    }

    public static ApiRequest loadMoreComments(long dateId, Long lastId, int type, boolean withDate) {
        // A null lastId leaves last_id out of the form.
        return post(urls().dateCommentListUrl).add("date_id", dateId).add("last_id", lastId).add("type", type)
                .add("with_date", withDate ? 1 : 0);
    }

    public static ApiRequest addComment(long dateId, String content, long replyUserId) {
        return post(urls().dateCommentUrl).add("date_id", dateId).add("content", content)
                .add("reply_user_id", replyUserId);
    }

    public static ApiRequest addReply(Long dateId, String content, String fileName, String timeLength,
                                      long goodsId, int type) {
        return post(urls().dateAddReplyUrl).add("date_id", dateId).add("content", content)
                .add("file_name", fileName).add("time_length", timeLength).add("goods_id", goodsId)
                .add("type", type);
    }

    public static ApiRequest getReplyList(long dateId, int page) {
        return post(urls().replyListUrl).add("date_id", dateId).add("page", page);
    }

    public static ApiRequest obtainReplyList(String dateId, String lastId, int page) {
        return post(urls().replyDateListUrl).add("date_id", dateId).add("last_id", lastId).add("page", page);
    }

    public static ApiRequest confirm(String replyId, int confirmType) {
        return post(urls().dateConfirmUrl).add("reply_id", replyId).add("confirm_type", confirmType);
    }

    public static ApiRequest confirmReply(String replyId, long dateId) {
        // Same url as confirm(), but sending date_id in place of confirm_type.
        return post(urls().dateConfirmUrl).add("reply_id", replyId).add("date_id", dateId);
    }

    public static ApiRequest declineReply(String replyId, long dateId) {
        return post(urls().cancelUnselectedUrl).add("reply_id", replyId).add("date_id", dateId);
    }

    public static ApiRequest agreeReply(String replyId, long deduction, Double longitude, Double latitude) {
        // A null longitude or latitude is left out of the form.
        return post(urls().dateAgreeUrl).add("reply_id", replyId).add("deduction", deduction)
                .add("longitude", longitude).add("latitude", latitude);
    }

    public static ApiRequest scoreDate(int score, long targetId, long dateId) {
        return post(urls().scoreDateUrl).add("score", score).add("target_id", targetId).add("date_id", dateId);
    }

    public static ApiRequest like(long dateId) {
        return post(urls().dateZanUrl).add("date_id", dateId);
    }

    public static ApiRequest blockDate(long dateId, int type) {
        return post(urls().dateShieldUrl).add("date_id", dateId).add("type", type);
    }

    public static ApiRequest frozenDate(String replyId, String dateId, int type) {
        return post(urls().dateHesitateUrl).add("reply_id", replyId).add("date_id", dateId).add("type", type);
    }

    public static ApiRequest reportDate(long dateId) {
        return post(urls().dateReportUrl).add("date_id", dateId);
    }

    public static ApiRequest reportDate(String replyId, String dateId, int type) {
        return post(urls().dateReportUrl).add("reply_id", replyId).add("date_id", dateId).add("type", type);
    }

    public static ApiRequest deleteAppointment(String beginTime, String dateId, int type) {
        return post(urls().dateDeleteUrl).add("begin_time", beginTime).add("date_id", dateId).add("type", type);
    }

    public static ApiRequest republishDate(String dateTime, int hours, long dateId) {
        return post(urls().dateDelayUrl).add("date_time", dateTime).add("hours", hours).add("date_id", dateId);
    }

    public static ApiRequest buyPrivilegeForOne(int thingId, long dateId, double payPrice, double coinDiscount) {
        return post(urls().buyPrivilegeForOneUrl).add("thing_id", thingId).add("date_id", dateId)
                .add("pay_price", payPrice).add("coin_discount", coinDiscount);
    }

    public static ApiRequest recommendPlaces(String city, int page) {
        return post(urls().dateRecommendThemeUrl).add("city", city).add("page", page);
    }

    public static ApiRequest cityDateList(String page, Integer gender, int time, int money, int dateType,
                                          String filterCity, Object city, Object district) {
        // gender, city and district are left out when null; the position is read from
        // MyApplication when the request is built.
        return post(urls().dateSameCityUrl).add("page", page).add("gender", gender).add("time", time)
                .add("money", money).add("date_type", dateType).add("filter_city", filterCity).add("city", city)
                .add("district", district).add("latitude", MyApplication.getLatitude())
                .add("longitude", MyApplication.getLongitude());
    }

    public static ApiRequest appointmentList(String minId, Long targetId, boolean filter) {
        // filter is sent as 1 or 0, and a null targetId leaves target_id out.
        return post(urls().createDateListUrl).add("min_id", minId).add("target_id", targetId)
                .add("filter", filter ? 1 : 0);
    }

    public static ApiRequest getAppointmentList(String themeId, int type, int page) {
        return post(urls().themeDateListUrl).add("theme_id", themeId).add("type", type).add("page", page);
    }

    public static ApiRequest dateRecordList(String minId, int type) {
        // dateRecordList and appointmentList use the same url with different fields.
        return post(urls().createDateListUrl).add("min_id", minId).add("type", type);
    }

    public static ApiRequest recordList(String minId, int type) {
        return post(urls().replyDateListUrl).add("min_id", minId).add("type", type);
    }

    // ------------------------------------------------------------------ themes

    public static ApiRequest themeList(int page) {
        return post(urls().themeListUrl).add("page", page);
    }

    public static ApiRequest getDateThemeDetail(long themeId) {
        return post(urls().themeDetailUrl).add("theme_id", themeId);
    }

    public static ApiRequest getSingleTheme(long themeId, int page) {
        return post(urls().themeDateListUrl).add("theme_id", themeId).add("page", page);
    }

    public static ApiRequest setThemeInterest(long themeId, int status) {
        return post(urls().themeInterestUrl).add("theme_id", themeId).add("status", status);
    }

    public static ApiRequest getThemeUserList(long themeId, long cursor, int sex) {
        return post(urls().themeInterestListUrl).add("theme_id", themeId).add("cursor", cursor).add("sex", sex);
    }

    // ------------------------------------------------------------------ dynamics

    /** The topic list. */
    public static ApiRequest create(int page) {
        // Topic list page; unrelated to create(Object, Object, Object), which answers a say-hello.
        return post(urls().dynamicTopicListUrl).add("page", page);
    }

    public static ApiRequest requestDynamicDetail(long dynamicId, Object createTime, Boolean withDynamic,
                                                  Object updateTime, Object replyTotal) {
        // withDynamic is unboxed to send 1 or 0, while the other three Object fields are left out
        // when null.
        return post(urls().dynamicDetailUrl).add("dynamic_id", dynamicId).add("create_time", createTime)
                .add("with_dynamic", withDynamic ? 1 : 0).add("update_time", updateTime)
                .add("reply_total", replyTotal);
    }

    public static ApiRequest deleteComment(long commentId) {
        return post(urls().dynamicDeleteCommentUrl).add("comment_id", commentId);
    }

    public static ApiRequest deleteDynamic(long dynamicId) {
        return post(urls().deleteDynamicUrl).add("dynamic_id", dynamicId);
    }

    public static ApiRequest sendComment(long dynamicId, String content, String replyTo) {
        return post(urls().dynamicCommentUrl).add("dynamic_id", dynamicId).add("content", content)
                .add("reply_to", replyTo);
    }

    public static ApiRequest updateLike(long dynamicId, int type) {
        return post(urls().dynamicZanUrl).add("dynamic_id", dynamicId).add("type", type);
    }

    /** A page of the home feed. */
    public static ApiRequest homeDynamic(int page, int type) {
        return post(urls().homeDynamicUrl).add("page", page).add("type", type);
    }

    public static ApiRequest publishDynamic(int type, String content, String topics, String fileNames,
            String videoId, String coverId, long videoDuration, String mediaData, int addMode) {
        // All nine fields are added in this order; null strings are left out, and the numbers are
        // always sent.
        return post(urls().dynamicPublishUrl).add("type", type).add("content", content).add("topics", topics)
                .add("file_names", fileNames).add("video_id", videoId).add("cover_id", coverId)
                .add("video_duration", videoDuration).add("media_data", mediaData).add("add_mode", addMode);
    }

    public static ApiRequest topicDynamics(String page, long topicId) {
        return post(urls().topicDynamicUrl).add("page", page).add("topic_id", topicId);
    }

    public static ApiRequest getUserDynamics(String page, Long targetId) {
        return post(urls().dynamicMyselfUrl).add("page", page).add("target_id", targetId);
    }

    public static ApiRequest getUserList(String page, long dynamicId) {
        return post(urls().dynamicZanListUrl).add("page", page).add("dynamic_id", dynamicId);
    }

    public static ApiRequest listUsers(Long lastId, int type, int page, String keyword) {
        // A null lastId is left out, so the first page is requested without it.
        return post(urls().searchUrl).add("last_id", lastId).add("type", type).add("page", page)
                .add("keyword", keyword);
    }

    public static ApiRequest uploadImage(File file, int type, String fileName, String dynamicId,
                                         RequestCallback callback, Number width, Number height, Number duration)
            throws FileNotFoundException {
        // Sent to the video upload url; width, height and duration are Numbers and are left out
        // when null.
        ApiRequest request = post(urls().uploadVideoUrl).add("type", type).add("file_name", fileName)
                .add("dynamic_id", dynamicId).add("width", width).add("height", height).add("duration", duration)
                .addFile("file", existing(file));
        // Set after building, so progress reported by writeMultipart during send() goes to this
        // callback.
        request.requestCallback = callback;
        return request;
    }
}
