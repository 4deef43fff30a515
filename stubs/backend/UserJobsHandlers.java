// Stand-in for the app's backend (the TChat API server, which can't be had): the user area's
// endpoints beyond sign-up and login: password recovery, balance, redeem codes, phone
// binding, invitation codes, follows, the blacklist and reports.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Replies with the keys the user screens' onResponse and ResponseParser read. */
@SuppressWarnings("unchecked")
class UserJobsHandlers {

    private final Store store;
    private final UserHandlers userHandlers;

    UserJobsHandlers(Store store, UserHandlers userHandlers) {
        this.store = store;
        this.userHandlers = userHandlers;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        Store.User me = r.user;
        switch (path) {
            case "/retrieveCheckCode":
                return retrieveCheckCode(r);
            case "/reCheckCode":
                return phoneUser(r.get("login_name")) != null && r.get("check_code") != null
                        && r.get("check_code").equals(store.getCheckCode(r.get("login_name")))
                        ? ok() : error(1, "Wrong verification code");
            case "/newpassword":
                return newPassword(r);
            case "/cashout/bindingmobile":
                return bindMobile(me, r);
            case "/updUserInfo":
                return me == null ? relogin() : updateUserInfo(me, r);
            case "/subinvitation":
                return me == null ? relogin() : subInvitation(me, r);
            case "/refreshMoney":
                return me == null ? relogin() : ok("coin", me.coin, "fcoin", me.fcoin, "stamp", me.stamp);
            case "/redeem/use_bscode":
                return me == null ? relogin() : redeem(me, r);
            case "/addIdol":
            case "/delIdol":
                return me == null ? relogin() : follow(me, r, path.equals("/addIdol"));
            case "/myFriends":
                return me == null ? relogin() : friends(me, r);
            case "/myblacklist":
                return me == null ? relogin() : ok("persons", persons(store.blacked(me.id)));
            case "/blackcontrol":
                return me == null ? relogin() : black(me, r);
            case "/myPhotoAndVideo":
                return me == null ? relogin() : album(r);
            case "/delVideoOrPhoto":
                return me == null ? relogin() : deletePhotos(me, r);
            case "/impeach":
                return me == null ? relogin() : impeach(me, r);
            case "/uploadHeadPortrait":
                return me == null ? relogin() : uploadHead(me, r);
            default:
                return null;
        }
    }

    private static Map<String, Object> relogin() {
        return error(1, "Please log in again");
    }

    private Store.User phoneUser(String phone) {
        Store.User user = phone == null ? null : store.findByLogin(phone);
        return user != null && phone.equals(user.phone) ? user : null;
    }

    private Store.User target(BackendServer.Request r) {
        String id = r.get("target_id");
        return id == null || !id.matches("\\d+") ? null : store.get(Long.parseLong(id));
    }

    private Map<String, Object> retrieveCheckCode(BackendServer.Request r) {
        String phone = r.get("login_name");
        if (phoneUser(phone) == null) {
            return error(1, "No account with this phone number");
        }
        System.out.println("SMS code for " + phone + ": " + store.newCheckCode(phone));
        return ok("msg", "Verification code sent");
    }

    private Map<String, Object> newPassword(BackendServer.Request r) {
        Store.User user = phoneUser(r.get("login_name"));
        if (user == null || !store.useCheckCode(user.phone, r.get("check_code"))) {
            return error(1, "Wrong verification code");
        }
        if (r.get("password") == null) {
            return error(1, "Please enter a password");
        }
        user.password = r.get("password");
        return ok("msg", "Password changed");
    }

    /** Logged in: binds the phone to the account. Not logged in: registers with phone and password. */
    private Map<String, Object> bindMobile(Store.User me, BackendServer.Request r) {
        String phone = r.get("phone");
        if (phone == null || r.get("password") == null) {
            return error(1, "Please enter your phone number and password");
        }
        if (phoneUser(phone) != null) {
            return error(1, "This phone number is already registered");
        }
        if (!store.useCheckCode(phone, r.get("check_code"))) {
            return error(1, "Wrong verification code");
        }
        if (me != null) {
            me.phone = phone;
            me.password = r.get("password");
            return ok("msg", "Phone bound");
        }
        // No sex is sent here (the app sends it next through /updUserInfo); the app reads a user's
        // sex everywhere, so the account starts with the app's own default, 1.
        return userHandlers.session(store.register(phone, 1, null, phone, r.get("password")), "Registered");
    }

    /** Keeps what was sent; name, sex and birthday are the user's own fields. */
    private Map<String, Object> updateUserInfo(Store.User me, BackendServer.Request r) {
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("user_id") && !e.getKey().equals("token") && !e.getKey().equals("user_no")) {
                store.profile(me.id).put(e.getKey(), e.getValue());
            }
        }
        if (r.get("name") != null) {
            me.name = r.get("name");
        }
        if (r.get("sex") != null) {
            me.sex = r.getInt("sex", 1);
        }
        if (r.get("birthday") != null) {
            me.birthday = r.get("birthday");
        }
        Map<String, Object> reply = userHandlers.session(me, "Saved");
        reply.remove("token");
        reply.remove("rctoken");
        return reply;
    }

    /** An invitation code is the id of the user who invited. */
    private Map<String, Object> subInvitation(Store.User me, BackendServer.Request r) {
        String code = r.get("invitation_code");
        Store.User inviter = code == null || !code.matches("\\d+") ? null : store.get(Long.parseLong(code));
        if (inviter == null || inviter.id == me.id) {
            return error(1, "Invalid invitation code");
        }
        store.profile(me.id).put("invitation", code);
        return ok("msg", "Invitation code bound");
    }

    private Map<String, Object> redeem(Store.User me, BackendServer.Request r) {
        Double amount = r.get("code") == null ? null : store.redeemCodes.remove(r.get("code"));
        if (amount == null) {
            return error(1, "Invalid or used code");
        }
        me.fcoin += amount;
        return ok("msg", "Redeemed: +" + amount.intValue() + " coins", "fcoin", me.fcoin, "vip_level", me.vipLevel);
    }

    private Map<String, Object> follow(Store.User me, BackendServer.Request r, boolean add) {
        Store.User target = target(r);
        if (target == null || target.id == me.id) {
            return error(1, "User does not exist");
        }
        if (add) {
            store.following(me.id).add(target.id);
        } else {
            store.following(me.id).remove(target.id);
        }
        return ok("msg", add ? "Followed" : "Unfollowed", "follow_status", followStatus(me, target));
    }

    /**
     * As UserListAdapter reads follow_status: 0 me following them only, 2 both ways, 1 otherwise
     * (they follow me, or neither).
     */
    private int followStatus(Store.User me, Store.User other) {
        boolean mine = store.following(me.id).contains(other.id);
        return mine ? (store.following(other.id).contains(me.id) ? 2 : 0) : 1;
    }

    /**
     * type 1: whom target_id follows; type 2: who follows target_id. page is "1" for the first page,
     * then the time_mark (offset) the previous page gave.
     */
    private Map<String, Object> friends(Store.User me, BackendServer.Request r) {
        Store.User target = target(r);
        if (target == null) {
            return error(1, "User does not exist");
        }
        List<Store.User> users = r.getInt("type", 1) == 1 ? store.follows(target.id) : store.fans(target.id);
        int page = r.getInt("page", 1);
        int from = Math.min(page <= 1 ? 0 : page, users.size());
        int end = Math.min(from + UserHandlers.PAGE_SIZE, users.size());
        List<Object> persons = persons(users.subList(from, end));
        for (int i = 0; i < persons.size(); i++) {
            ((Map<String, Object>) persons.get(i)).put("follow_status", followStatus(me, users.get(from + i)));
        }
        return ok("persons", persons, "has_next", end < users.size(), "time_mark", end);
    }

    private Map<String, Object> black(Store.User me, BackendServer.Request r) {
        Store.User target = target(r);
        if (target == null || target.id == me.id) {
            return error(1, "User does not exist");
        }
        if (r.getInt("action", 1) == 1) {
            store.blacked(me.id).add(target);
        } else {
            store.blacked(me.id).remove(target);
        }
        return ok();
    }

    private Map<String, Object> impeach(Store.User me, BackendServer.Request r) {
        Store.User target = target(r);
        if (target == null) {
            return error(1, "User does not exist");
        }
        store.reports.add(new long[]{me.id, target.id});
        return ok("msg", "Reported");
    }

    /** The user's photos, newest first, PAGE_SIZE a page (page from 0), and the user's video posts. */
    private Map<String, Object> album(BackendServer.Request r) {
        Store.User target = target(r);
        if (target == null) {
            return error(1, "User does not exist");
        }
        List<Store.Photo> own = new ArrayList<Store.Photo>();
        for (Store.Photo photo : store.photos) {
            if (photo.ownerId == target.id) {
                own.add(0, photo);
            }
        }
        int page = r.getInt("page", 0);
        int from = Math.min(page * UserHandlers.PAGE_SIZE, own.size());
        int end = Math.min(from + UserHandlers.PAGE_SIZE, own.size());
        List<Object> pics = new ArrayList<Object>();
        for (Store.Photo photo : own.subList(from, end)) {
            pics.add(map("pic_id", photo.id, "url", photo.url, "small_url", photo.url));
        }
        return ok("pic", pics, "pic_has_next", end < own.size(), "pic_page", page, "video", store.videoPosts(target.id));
    }

    /** Deletes the caller's photos named in pic_ids or paths (comma-separated ids) and video posts in video_ids. */
    private Map<String, Object> deletePhotos(Store.User me, BackendServer.Request r) {
        String ids = (r.get("pic_ids") == null ? "" : r.get("pic_ids")) + "," + (r.get("paths") == null ? "" : r.get("paths"));
        java.util.Iterator<Store.Photo> it = store.photos.iterator();
        while (it.hasNext()) {
            Store.Photo photo = it.next();
            if (photo.ownerId == me.id && ("," + ids + ",").contains("," + photo.id + ",")) {
                it.remove();
            }
        }
        store.deleteVideoPosts(me.id, r.get("video_ids") == null ? "" : r.get("video_ids"));
        return ok("msg", "Deleted");
    }

    private static List<Object> persons(List<Store.User> users) {
        List<Object> persons = new ArrayList<Object>();
        for (Store.User user : users) {
            persons.add(map("user_id", user.id, "name", user.name, "age", Store.age(user.birthday), "sex", user.sex,
                    "vip_level", user.vipLevel, "worth_level", 1, "signature", ""));
        }
        return persons;
    }

    /** Keeps the file part as the user's avatar (served back under its url). */
    private Map<String, Object> uploadHead(Store.User me, BackendServer.Request r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) {
            return error(1, "No file");
        }
        String url = store.addUpload("avatar.jpg", file).path;
        store.profile(me.id).put("head_url", url);
        return ok("url", url, "rctoken", me.rcToken);
    }
}
