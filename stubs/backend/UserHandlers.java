// Stand-in for the app's backend (the TChat API server, which can't be had): the users and
// session endpoints.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Server time, random names, SMS codes, registration and login, location, data config, the
 * nearby users page, greetings, the daily sign-in, balance and a user's home page. Replies have
 * the keys ResponseParser and the screens' onResponse read.
 */
class UserHandlers {

    /** Today's limits of a non-VIP user, sent in date_config. */
    static final int PUBLISH_LIMIT = 1;
    static final int REPLY_LIMIT = 3;
    static final int FREE_AGREE_LIMIT = 1;
    static final int FREE_CHAT_LIMIT = 3;
    /** What one date over today's publish limit costs. */
    static final int PUBLISH_PRICE = 30;
    static final int PAGE_SIZE = 15;
    /** A user active within this time shows as online. */
    static final long ONLINE_MILLIS = 10 * 60 * 1000L;

    private static final String[] NAME_FIRST = {"Sunny", "Quiet", "Lucky", "Gentle", "Bright", "Silver",
            "Happy", "Brave", "Little", "Blue", "Wild", "Sweet"};
    private static final String[] NAME_SECOND = {"Cloud", "River", "Maple", "Star", "Breeze", "Panda",
            "Tiger", "Rose", "Moon", "Fox", "Lake", "Willow"};

    private final Store store;
    private final Random random = new Random();

    UserHandlers(Store store) {
        this.store = store;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        Store.User me = r.user;
        switch (path) {
            case "/system/nowtime":
                Date now = new Date();
                return ok("time", now.getTime(), "time1", Store.format(now, "yyyy-MM-dd HH:mm:ss"),
                        "time4", Store.format(now, "yyyy-MM-dd"));
            case "/randomname":
                return randomName();
            case "/checkcode":
                return checkCode(r);
            case "/regist":
                return regist(r);
            case "/login":
                return login(r);
            case "/system/city/strategy":
                return ok("data", map("status", store.cityStrategy));
            case "/uploadGeo":
                return me == null ? relogin() : uploadGeo(me, r);
            case "/mydataconfig":
                return me == null ? relogin() : dataConfig(me);
            case "/refreshNBH":
                return me == null ? relogin() : nearby(me, r);
            case "/sayhello":
                return me == null ? relogin() : sayHello(me, r);
            case "/daysign":
                return me == null ? relogin() : sign(me);
            case "/refreshcoin":
                return me == null ? relogin() : ok("coin", me.coin, "fcoin", me.fcoin, "stamp", me.stamp);
            case "/viewUserInfo":
                return me == null ? relogin() : home(me, r);
            default:
                return null;
        }
    }

    private static Map<String, Object> relogin() {
        return error(1, "Please log in again");
    }

    private Map<String, Object> randomName() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < 10; i++) {
            names.add(randomNickname());
        }
        return ok("name", names, "isOpenPhoneRegister", store.phoneRegisterOpen,
                "isOpenFemaleRegister", store.femaleRegisterOpen);
    }

    private String randomNickname() {
        return NAME_FIRST[random.nextInt(NAME_FIRST.length)] + NAME_SECOND[random.nextInt(NAME_SECOND.length)]
                + (10 + random.nextInt(90));
    }

    private Map<String, Object> checkCode(BackendServer.Request r) {
        String phone = r.get("phone");
        if (phone == null) {
            return error(1, "Please enter your phone number");
        }
        String code = store.newCheckCode(phone);
        System.out.println("SMS code for " + phone + ": " + code);
        return ok("msg", "Verification code sent");
    }

    /** One-key (name, sex, birthday) or phone registration; a check_code must be the phone's code. */
    private Map<String, Object> regist(BackendServer.Request r) {
        if (!store.registerOpen) {
            return error(1, "Registration is closed");
        }
        String phone = r.get("phone");
        if (phone != null && store.findByLogin(phone) != null) {
            return error(1, "This phone number is already registered");
        }
        if (r.get("check_code") != null && (phone == null || !store.useCheckCode(phone, r.get("check_code")))) {
            return error(1, "Wrong verification code");
        }
        String name = r.get("name") != null ? r.get("name") : randomNickname();
        Integer sex = r.get("sex") == null ? null : Integer.valueOf(r.getInt("sex", 1));
        Store.User user = store.register(name, sex, r.get("birthday"), phone, r.get("password"));
        return session(user, "Registered");
    }

    /** login_name is the user's id or phone. */
    private Map<String, Object> login(BackendServer.Request r) {
        String loginName = r.get("login_name");
        Store.User user = loginName == null ? null : store.findByLogin(loginName);
        if (user == null || user.password == null || !user.password.equals(r.get("password"))) {
            return error(1, "Wrong account or password");
        }
        user.lastActive = System.currentTimeMillis();
        return session(user, "Logged in");
    }

    /** The reply of registration and login, as ResponseParser.parseUser and the screens read it. */
    Map<String, Object> session(Store.User user, String msg) {
        Map<String, Object> json = map("user_id", user.id, "name", user.name, "sex", user.sex,
                "birthday", user.birthday, "age", user.birthday == null ? null : Store.age(user.birthday),
                "coin", user.coin, "Fcoin", user.fcoin, "stamp", user.stamp,
                "vip_level", user.vipLevel, "worth_level", 1, "follows_no", 0, "fans_no", 0,
                "latitude", user.latitude, "longitude", user.longitude, "province", user.province, "city", user.city);
        return ok("msg", msg, "token", user.token, "rctoken", user.rcToken,
                "regist_time", Store.format(new Date(user.registTime), "yyyy-MM-dd HH:mm:ss"), "user", withProfile(json, user));
    }

    /** Adds the profile fields /updUserInfo stored (sent under the editor's names) under the keys parseUser reads. */
    private Map<String, Object> withProfile(Map<String, Object> json, Store.User user) {
        String[] keys = {"signature", "sign", "temperament", "personality", "emotional_state", "relationship",
                "height", "height", "weight", "weight", "job", "job", "hobby", "hobby", "date_address", "place"};
        for (int i = 0; i < keys.length; i += 2) {
            json.put(keys[i], store.profile(user.id).get(keys[i + 1]));
        }
        return json;
    }

    private Map<String, Object> uploadGeo(Store.User me, BackendServer.Request r) {
        Double latitude = r.getDouble("latitude");
        Double longitude = r.getDouble("longitude");
        store.setLocation(me.id, latitude != null ? latitude : me.latitude, longitude != null ? longitude : me.longitude,
                r.get("province") != null ? r.get("province") : me.province,
                r.get("city") != null ? r.get("city") : me.city,
                r.get("district") != null ? r.get("district") : me.district);
        return ok();
    }

    /** As ResponseParser.applyConfig reads it: balances, levels, today's limits; the switches as stored. */
    private Map<String, Object> dataConfig(Store.User me) {
        return ok("finance", map("coin", me.coin, "fcoin", me.fcoin, "stamp", me.stamp),
                "userinfo", map("worth_level", 1, "vip_level", me.vipLevel, "worth", 0),
                "date_config", map("publish_limit_today", PUBLISH_LIMIT, "published_num_today", 0,
                        "publish_privilege_price", PUBLISH_PRICE,
                        "invitated_limit_today", REPLY_LIMIT, "invitated_num_today", 0,
                        "freetoagree_limit_today", FREE_AGREE_LIMIT, "freetoagree_num_today", 0,
                        "freetochat_limit_today", FREE_CHAT_LIMIT, "freetochat_num_today", store.freeContactsToday(me.id)),
                "channel_config", map("usestamp_chat", store.stampChat ? 1 : 0, "vip_open_h5_date_list", store.dateVipPage,
                        "beforevip_myfcoin_buy", store.fcoinBuySwitch),
                "hello_config", map("hello_gift_switch", store.helloGiftSwitch),
                "present_config", map("present_is_close", 0),
                "talk_config", store.talkOpen ? map("agora_account", "agora", "audio_talk_pay_fcoin", Store.CALL_PRICE,
                        "audio_talk_pay_timeunit", Store.CALL_UNIT) : null);
    }

    /**
     * The other users, of sex action (2 = any), nearest first, PAGE_SIZE a page. cursor is the
     * offset the previous page returned as time_mark (0 for the first page).
     */
    private Map<String, Object> nearby(Store.User me, BackendServer.Request r) {
        int action = r.getInt("action", 2);
        int cursor = r.getInt("cursor", 0);
        Double latitude = r.getDouble("latitude");
        Double longitude = r.getDouble("longitude");
        if (latitude == null || longitude == null) {
            latitude = me.latitude;
            longitude = me.longitude;
        }
        final Map<Long, Double> distances = new HashMap<Long, Double>();
        List<Store.User> others = new ArrayList<Store.User>();
        for (Store.User user : store.users()) {
            if (user.id != me.id && (action == 2 || (user.sex != null && user.sex == action))) {
                others.add(user);
                distances.put(user.id, distance(latitude, longitude, user.latitude, user.longitude));
            }
        }
        Collections.sort(others, new Comparator<Store.User>() {
            @Override
            public int compare(Store.User a, Store.User b) {
                Double da = distances.get(a.id);
                Double db = distances.get(b.id);
                if (da == null || db == null) {
                    return da != null ? -1 : db != null ? 1 : Long.compare(a.id, b.id);
                }
                int byDistance = Double.compare(da, db);
                return byDistance != 0 ? byDistance : Long.compare(a.id, b.id);
            }
        });
        List<Object> persons = new ArrayList<Object>();
        int end = Math.min(cursor + PAGE_SIZE, others.size());
        for (int i = cursor; i < end; i++) {
            Store.User user = others.get(i);
            persons.add(map("user_id", user.id, "name", user.name, "age", Store.age(user.birthday), "sex", user.sex,
                    "vip_level", user.vipLevel, "worth_level", 1, "online_type", onlineType(user), "signature", "",
                    "hello_status", store.greetingCount(me.id, user.id) > 0 ? 1 : 0,
                    "distance", distances.get(user.id)));
        }
        return ok("persons", persons, "has_next", end < others.size(), "time_mark", Math.max(end, cursor));
    }

    /** Records the greeting; hello_step is how many me has now sent the target. */
    private Map<String, Object> sayHello(Store.User me, BackendServer.Request r) {
        String targetId = r.get("target_id");
        Store.User target = targetId == null || !targetId.matches("\\d+") ? null : store.get(Long.parseLong(targetId));
        if (target == null) {
            return error(1, "User does not exist");
        }
        if (target.id == me.id) {
            return error(1, "You cannot greet yourself");
        }
        store.addGreeting(me.id, target.id, r.getInt("type", 1));
        int step = store.greetingCount(me.id, target.id);
        String content = "Hi, I'm " + me.name + ", nice to meet you!";
        return ok("msg", "Greeting sent", "hello_step", step, "next_step", step + 1, "hello_content", content,
                "content_extra", BackendServer.toJson(map("extratype", "sayhello", "hello_content", content,
                        "next_step", step + 1)));
    }

    /** Once a server day: adds SIGN_REWARD to fcoin (ret 0 with the gift); again the same day ret 2. */
    private Map<String, Object> sign(Store.User me) {
        if (!me.signDays.add(Store.today())) {
            return error(2, "You have already signed in today");
        }
        me.fcoin += Store.SIGN_REWARD;
        return ok("msg", "Signed in: +" + (int) Store.SIGN_REWARD + " coins",
                "gift", map("giftname", "Daily sign-in", "giftnum", Store.SIGN_REWARD, "giftkind", 0),
                "fcoin", me.fcoin);
    }

    /** A user's home page as ResponseParser.parsePersonalHome reads it; balances only for one's own. */
    private Map<String, Object> home(Store.User me, BackendServer.Request r) {
        String targetId = r.get("target_id");
        Store.User user = targetId == null || !targetId.matches("\\d+") ? null : store.get(Long.parseLong(targetId));
        if (user == null) {
            return error(1, "User does not exist");
        }
        boolean self = user.id == me.id;
        Map<String, Object> json = map("user_id", user.id, "name", user.name, "sex", user.sex,
                "birthday", user.birthday, "age", Store.age(user.birthday),
                "head_url", store.avatar(user.id), "head_url_src", store.avatar(user.id), "coin", self ? user.coin : null, "Fcoin", self ? user.fcoin : null, "stamp", self ? user.stamp : null,
                "vip_level", user.vipLevel, "worth_level", 1, "province", user.province, "city", user.city,
                "loc_province", user.province, "loc_city", user.city, "online_type", onlineType(user),
                "online_time", Store.format(new Date(user.lastActive), "yyyy-MM-dd HH:mm:ss"),
                "distance", self ? null : distance(me.latitude, me.longitude, user.latitude, user.longitude),
                "follows_no", store.following(user.id).size(), "fans_no", store.fans(user.id).size());
        List<Object> pics = new ArrayList<Object>();
        for (Store.Photo photo : store.photos) {
            if (photo.ownerId == user.id) {
                pics.add(0, map("img_url", photo.url, "type", 0));
            }
        }
        // Gifts received are the gift box's entries: given by another user, not recycled or given on.
        List<Object> giftImgs = new ArrayList<Object>();
        int gifts = 0;
        for (int i = 0; i < store.giftsSent.size(); i++) {
            String[] e = store.giftsSent.get(i).split(":");
            if (e.length == 3 && e[1].equals("" + user.id) && !e[0].equals(e[1]) && !store.goneGoods.contains(i + 1)) {
                if (gifts++ < 3) {
                    giftImgs.add("/mall/goods/" + e[2] + ".png");
                }
            }
        }
        // The user's latest date (Store.dates is newest first), with the counts of open and of all dates.
        Map<String, Object> lastDate = map();
        int open = 0;
        int all = 0;
        for (Store.Appointment date : store.dates) {
            if (date.sponsorId == user.id) {
                if (all++ == 0) {
                    lastDate = map("theme", date.typeName, "date_type", "" + date.dateType, "pay_type", date.chargeType,
                            "address", date.address, "datetime", date.dateTime, "status", date.status);
                }
                open += date.status == 0 ? 1 : 0;
            }
        }
        lastDate.put("date_no", open);
        lastDate.put("date_no_all", all);
        boolean follows = store.following(me.id).contains(user.id);
        return ok("user", withProfile(json, user), "last_date", lastDate,
                "gift", map("gift_no", gifts, "gift_img", giftImgs), "pic", pics,
                "is_friend", follows && store.following(user.id).contains(me.id) ? 1 : 0, "is_follow", follows ? 1 : 0,
                "is_black", store.blacked(me.id).contains(user) ? 1 : 0);
    }

    private static int onlineType(Store.User user) {
        return System.currentTimeMillis() - user.lastActive < ONLINE_MILLIS ? 1 : 0;
    }

    /** Great-circle distance in whole metres, or null when a location is unknown. */
    static Double distance(Double lat1, Double lng1, Double lat2, Double lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
            return null;
        }
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return (double) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
