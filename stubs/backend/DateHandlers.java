// Stand-in for the app's backend (the TChat API server, which can't be had): the dates endpoints.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The city date feed, publishing, a date's detail with its comments and likes, block and report,
 * uploads, applying (with a voice or a gift), cancelling, the applicants list with agree, confirm
 * and decline. Replies have the keys ResponseParser and the date screens' onResponse read.
 */
class DateHandlers {

    static final int PAGE_SIZE = 10;

    private final Store store;

    DateHandlers(Store store) {
        this.store = store;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        Store.User me = r.user;
        switch (path) {
            case "/date/samecity":
            case "/date/create":
            case "/uploadIMG":
            case "/uploadAudio":
            case "/date/detail":
            case "/date/comment":
            case "/date/zan":
            case "/date/shield":
            case "/date/reportAT":
            case "/date/add_reply":
            case "/mall/recommendgifts":
            case "/date/delete":
            case "/date/reply_list":
            case "/date/agree":
            case "/date/confirm":
            case "/date/cancel_unselected":
            case "/date/buy_privilege_for_one":
            case "/date/create_date_list":
            case "/date/reply_date_list":
            case "/theme/detail":
            case "/theme/interest":
            case "/datehesitate":
            case "/date/scoreDate":
            case "/date/delay":
            case "/theme/list":
            case "/theme/theme_datelist":
            case "/theme/theme_interestlist":
                break;
            default:
                return null;
        }
        if (me == null) {
            return error(1, "Please log in again");
        }
        switch (path) {
            case "/date/samecity":
                return feed(me, r);
            case "/date/create":
                return create(me, r);
            case "/uploadIMG":
            case "/uploadAudio":
                return upload(r);
            case "/mall/recommendgifts":
                return gifts();
            case "/date/buy_privilege_for_one":
                return error(2, "Payment not completed");
            case "/date/zan":
                return zan(me, r);
            case "/date/create_date_list":
                return r.get("target_id") != null ? userDates(me, r.getInt("target_id", 0)) : myDates(me, r.get("min_id"));
            case "/date/reply_date_list":
                return myReplies(me);
            case "/theme/detail":
            case "/theme/interest":
                return theme(me, path, r);
            case "/theme/list":
                return themes(r.getInt("page", 1));
            case "/theme/theme_datelist":
                return themeDates(me, r);
            case "/theme/theme_interestlist":
                return interested(r);
            default:
                break;
        }
        Store.Appointment date = store.getDate(r.getInt("date_id", 0));
        if ("/date/agree".equals(path) || "/date/confirm".equals(path) || "/date/cancel_unselected".equals(path)) {
            return answerReply(me, path, r);
        }
        if (date == null) {
            return error(1, "The date does not exist");
        }
        switch (path) {
            case "/date/detail":
                date.readNo++;
                return detail(me, date, r.getInt("page_size", 5));
            case "/date/comment":
                return r.get("content") != null ? comment(me, date, r) : comments(me, date, r.get("last_id"), PAGE_SIZE);
            case "/date/shield":
                date.blockedBy.add(me.id);
                return ok("msg", "Blocked");
            case "/date/reportAT":
                if (date.sponsorId == me.id) {
                    // The sponsor's own report of the date closes it.
                    date.status = 4;
                    return ok("msg", "Closed");
                }
                date.reportedBy.add(me.id);
                return ok("msg", "Reported");
            case "/date/add_reply":
                return addReply(me, date, r);
            case "/date/delete":
                return cancelReply(me, date);
            case "/datehesitate":
            case "/date/delay":
                if (date.sponsorId != me.id) {
                    return error(1, "Only the sponsor changes a date");
                }
                date.status = path.equals("/datehesitate") ? 5 : 0;
                date.dateTime = path.equals("/date/delay") ? r.get("date_time") : date.dateTime;
                return ok("msg", "ok");
            case "/date/scoreDate":
                for (Store.Reply reply : store.replies(date.id)) {
                    if (String.valueOf(reply.userId).equals(r.get("target_id"))) {
                        reply.score = r.getInt("score", 0);
                        return ok("msg", "Rated");
                    }
                }
                return error(1, "No such partner");
            default:
                return replyList(me, date, r.getInt("page", 1));
        }
    }

    /** Open dates not blocked by me, newest first, by sponsor sex (2 any), type (-1 any) and city. */
    private Map<String, Object> feed(Store.User me, BackendServer.Request r) {
        int gender = r.getInt("gender", 2);
        int type = r.getInt("date_type", -1);
        String city = r.get("filter_city");
        int page = r.getInt("page", 1);
        List<Object> rows = new ArrayList<Object>();
        int index = 0;
        boolean more = false;
        for (Store.Appointment date : store.dates) {
            Store.User sponsor = store.get(date.sponsorId);
            if (date.status != 0 || date.blockedBy.contains(me.id) || (type != -1 && date.type != type)
                    || (gender != 2 && (sponsor.sex == null || sponsor.sex != gender))
                    || (city != null && !city.equals(date.city))) {
                continue;
            }
            if (index >= page * PAGE_SIZE) {
                more = true;
                break;
            }
            if (index++ >= (page - 1) * PAGE_SIZE) {
                Map<String, Object> row = dateJson(me, date);
                row.put("status", date.status);
                row.put("distance", UserHandlers.distance(me.latitude, me.longitude, date.latitude, date.longitude));
                rows.add(row);
            }
        }
        return ok("json", rows, "has_next", more, "page", page);
    }

    /** The theme catalogue by page; hot_num is the theme's interested users, has_nodes whether places are stored under it. */
    private Map<String, Object> themes(int page) {
        List<Object> rows = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(page * PAGE_SIZE, store.themes.size()); i++) {
            Store.Theme t = store.themes.get(i);
            boolean nodes = false;
            for (Store.Theme place : store.themes) {
                nodes |= place.parentId == t.id;
            }
            rows.add(map("theme_id", t.id, "theme_title", t.title, "hot_num", t.interested.size(), "has_nodes", nodes));
        }
        return ok("themes", rows, "has_next", store.themes.size() > page * PAGE_SIZE, "page", page);
    }

    /** Open dates under one theme, by page, of sponsors of the asked sex (type 2 all). */
    private Map<String, Object> themeDates(Store.User me, BackendServer.Request r) {
        int sex = r.getInt("type", 2);
        int page = r.getInt("page", 1);
        if (r.get("type") == null) {
            return themeNodes(me, r.get("theme_id"));
        }
        List<Object> rows = new ArrayList<Object>();
        int index = 0;
        for (Store.Appointment date : store.dates) {
            Integer sponsorSex = store.get(date.sponsorId).sex;
            if (date.status != 0 || !String.valueOf(date.themeId).equals(r.get("theme_id"))
                    || (sex != 2 && (sponsorSex == null || sponsorSex != sex))) {
                continue;
            }
            if (index++ >= (page - 1) * PAGE_SIZE && rows.size() < PAGE_SIZE) {
                Map<String, Object> row = dateJson(me, date);
                row.put("status", date.status);
                rows.add(row);
            }
        }
        return ok("json", rows, "has_next", index > page * PAGE_SIZE, "page", page);
    }

    /** A theme's interested users of the asked sex (2 all), after the cursor (a user id). */
    private Map<String, Object> interested(BackendServer.Request r) {
        int sex = r.getInt("sex", 2);
        long cursor = r.getInt("cursor", 0);
        List<Object> rows = new ArrayList<Object>();
        boolean more = false;
        long last = 0;
        for (Store.Theme t : store.themes) {
            if (!String.valueOf(t.id).equals(r.get("theme_id"))) {
                continue;
            }
            boolean started = cursor == 0;
            for (long id : t.interested) {
                Store.User u = store.get(id);
                if (!started || (sex != 2 && (u.sex == null || u.sex != sex))) {
                    started = started || id == cursor;
                    continue;
                }
                if (rows.size() == PAGE_SIZE) {
                    more = true;
                    break;
                }
                rows.add(map("interest_id", id, "user_id", id, "name", u.name, "vip_level", u.vipLevel));
                last = id;
            }
        }
        return ok("interest_list", rows, "has_next", more, "last_id", last);
    }

    /** A theme's places (the themes under it) with their interested users. */
    private Map<String, Object> themeNodes(Store.User me, String themeId) {
        List<Object> nodes = new ArrayList<Object>();
        for (Store.Theme t : store.themes) {
            if (String.valueOf(t.parentId).equals(themeId)) {
                List<Object> users = new ArrayList<Object>();
                for (long id : t.interested) {
                    users.add(map("user_id", id, "name", store.get(id).name));
                }
                nodes.add(map("theme_id", t.id, "theme_title", t.title, "city", t.city, "theme_description", t.content,
                        "hot_num", t.interested.size(), "interest_num", t.interested.size(), "interest_list", users));
            }
        }
        return ok("nodes", nodes, "has_next", false);
    }

    /** A user's published dates (a profile's list), as feed rows. */
    private Map<String, Object> userDates(Store.User me, int userId) {
        List<Object> rows = new ArrayList<Object>();
        for (Store.Appointment date : store.dates) {
            if (date.sponsorId == userId) {
                Map<String, Object> row = dateJson(me, date);
                row.put("status", date.status);
                rows.add(row);
            }
        }
        return ok("json", rows, "has_next", false);
    }

    private Map<String, Object> dateJson(Store.User me, Store.Appointment date) {
        Store.Reply mine = myReply(me, date);
        return map("date_id", date.id, "theme_id", date.themeId, "theme", date.typeName, "date_type", "" + date.dateType,
                "date_type_id", date.type, "content", date.content, "address", date.address, "datetime", date.dateTime,
                "create_at", Store.format(new Date(date.created), "yyyy-MM-dd HH:mm:ss"),
                "reply_no", store.replies(date.id).size(), "read_no", date.readNo, "comment_no", commentCount(date),
                "is_reply", mine == null ? 0 : 1, "needpay", date.needPay, "pay_type", date.chargeType, "img_url", date.imgName, "sponsor", userJson(store.get(date.sponsorId)));
    }

    private static Map<String, Object> userJson(Store.User user) {
        return map("user_id", user.id, "name", user.name, "age", Store.age(user.birthday), "sex", user.sex,
                "vip_level", user.vipLevel, "worth_level", 1, "credit", 0, "city", user.city, "province", user.province);
    }

    private Store.Reply myReply(Store.User me, Store.Appointment date) {
        for (Store.Reply reply : store.replies(date.id)) {
            if (reply.userId == me.id) {
                return reply;
            }
        }
        return null;
    }

    private int commentCount(Store.Appointment date) {
        int count = 0;
        for (Store.DateComment c : store.comments) {
            if (c.dateId == date.id) {
                count++;
            }
        }
        return count;
    }

    private Map<String, Object> create(Store.User me, BackendServer.Request r) {
        if (r.get("content") == null || r.get("address") == null) {
            return error(1, "Please complete the date");
        }
        if (r.getDouble("pay_amount") != null && r.getDouble("pay_amount") > 0) {
            return error(2, "Payment not completed");
        }
        Store.Appointment date = store.addDate(me.id);
        date.themeId = r.getInt("theme_id", 0);
        date.type = r.getInt("type", 0);
        date.typeName = r.get("type_name");
        date.content = r.get("content");
        date.dateType = r.getInt("date_type", 1);
        date.dateTime = r.get("date_time");
        date.address = r.get("address");
        date.longitude = r.getDouble("longitude");
        date.latitude = r.getDouble("latitude");
        date.chargeType = r.getInt("charge_type", 0);
        date.payMode = r.getInt("pay_mode", 0);
        date.imgName = r.get("extra_file_name") != null ? r.get("extra_file_name") : r.get("img_name");
        date.city = me.city;
        return ok("msg", "Published", "date_id", date.id);
    }

    private Map<String, Object> upload(BackendServer.Request r) {
        byte[] file = r.files.get("file");
        if (file == null) {
            return error(1, "No file");
        }
        String name = store.addUpload(null, file).path;
        return ok("file_name", name, "img_name", name, "url", name, "img_url", name);
    }

    private Map<String, Object> gifts() {
        List<Object> list = new ArrayList<Object>();
        for (Store.Gift gift : store.gifts) {
            list.add(map("id", gift.id, "gift_name", gift.name, "price_coin", gift.priceCoin));
        }
        return ok("gifts", list);
    }

    private Map<String, Object> detail(Store.User me, Store.Appointment date, int pageSize) {
        Map<String, Object> detail = dateJson(me, date);
        Store.Reply mine = myReply(me, date);
        detail.put("date_status", date.status);
        detail.put("number", store.replies(date.id).size());
        detail.put("address_longitude", date.longitude);
        detail.put("address_latitude", date.latitude);
        detail.put("my_reply_id", mine == null ? null : mine.id);
        detail.put("my_reply_status", mine == null ? null : mine.status);
        detail.put("distance", UserHandlers.distance(me.latitude, me.longitude, date.latitude, date.longitude));
        List<Object> persons = new ArrayList<Object>();
        for (Store.Reply reply : store.replies(date.id)) {
            persons.add(userJson(store.get(reply.userId)));
        }
        Map<String, Object> reply = comments(me, date, null, pageSize);
        reply.put("date_detail", detail);
        reply.put("reply_person", persons);
        reply.put("hot_comments", new ArrayList<Object>());
        return reply;
    }

    /** Comments newest first, after the one with id lastId (none: from the newest). */
    private Map<String, Object> comments(Store.User me, Store.Appointment date, String lastId, int pageSize) {
        List<Object> list = new ArrayList<Object>();
        boolean started = lastId == null;
        boolean more = false;
        for (Store.DateComment c : store.comments) {
            if (c.dateId != date.id) {
                continue;
            }
            if (!started) {
                started = String.valueOf(c.id).equals(lastId);
                continue;
            }
            if (list.size() == pageSize) {
                more = true;
                break;
            }
            Store.User user = store.get(c.userId);
            Store.User target = store.get(c.replyUserId);
            list.add(map("comment_id", c.id, "floor", c.floor, "content", c.content,
                    "time", Store.format(new Date(c.time), "yyyy-MM-dd HH:mm"), "reply_id", c.replyUserId,
                    "reply_name", target == null ? null : target.name, "is_zan", c.zans.contains(me.id) ? 1 : 0,
                    "zan_no", c.zans.size(), "person_id", user.id, "person_name", user.name));
        }
        return ok("comments", list, "has_next", more);
    }

    private Map<String, Object> comment(Store.User me, Store.Appointment date, BackendServer.Request r) {
        String target = r.get("reply_user_id");
        Store.DateComment c = store.addComment(date.id, me.id, target == null ? -1 : Long.parseLong(target), r.get("content"));
        return ok("comment_id", c.id, "floor", c.floor);
    }

    /** Likes a comment (date_id carries the comment's id, as like(long) sends it); again unlikes. */
    private Map<String, Object> zan(Store.User me, BackendServer.Request r) {
        for (Store.DateComment c : store.comments) {
            if (String.valueOf(c.id).equals(r.get("date_id"))) {
                if (!c.zans.remove(me.id)) {
                    c.zans.add(me.id);
                }
                return ok("zan_no", c.zans.size());
            }
        }
        return error(1, "The comment does not exist");
    }

    private Map<String, Object> addReply(Store.User me, Store.Appointment date, BackendServer.Request r) {
        if (date.sponsorId == me.id) {
            return error(1, "You cannot apply for your own date");
        }
        if (date.status != 0) {
            return error(1, "The date is closed");
        }
        if (myReply(me, date) != null) {
            return error(1, "You have already applied");
        }
        long goodsId = r.getInt("goods_id", 0);
        Store.Gift gift = null;
        for (Store.Gift g : store.gifts) {
            if (g.id == goodsId) {
                gift = g;
            }
        }
        if (gift != null && me.coin < gift.priceCoin) {
            return error(1, "Not enough coins");
        }
        Store.Reply reply = store.addReply(date.id, me.id);
        reply.content = r.get("content");
        reply.fileName = r.get("file_name");
        reply.timeLength = r.get("time_length");
        if (gift != null) {
            me.coin -= gift.priceCoin;
            reply.goodsId = gift.id;
        }
        List<Object> persons = new ArrayList<Object>();
        for (Store.Reply each : store.replies(date.id)) {
            persons.add(userJson(store.get(each.userId)));
        }
        return ok("msg", "Applied", "reply_id", "" + reply.id, "gift_id", reply.goodsId, "reply_person", persons,
                "coin", me.coin, "fcoin", me.fcoin);
    }

    private Map<String, Object> cancelReply(Store.User me, Store.Appointment date) {
        Store.Reply mine = myReply(me, date);
        if (mine == null) {
            return error(1, "You have not applied");
        }
        store.replies.remove(mine);
        return ok("msg", "Cancelled");
    }

    /** My published dates, newest first, PAGE_SIZE after the one with id minId; with their waiting applications. */
    private Map<String, Object> myDates(Store.User me, String minId) {
        List<Object> list = new ArrayList<Object>();
        boolean started = minId == null;
        boolean more = false;
        long last = 0;
        for (Store.Appointment date : store.dates) {
            if (date.sponsorId != me.id) {
                continue;
            }
            if (!started) {
                started = String.valueOf(date.id).equals(minId);
                continue;
            }
            if (list.size() == PAGE_SIZE) {
                more = true;
                break;
            }
            int waiting = 0;
            Store.Reply partner = null;
            for (Store.Reply reply : store.replies(date.id)) {
                waiting += reply.status == 0 ? 1 : 0;
                partner = reply.status == 1 || reply.status == 8 ? reply : partner;
            }
            // Row type: 2 a partner agreed (rate), 3 a closed date (publish again), 0 open.
            list.add(map("date_id", date.id, "theme", date.typeName, "address", date.address, "datetime", date.dateTime,
                    "date_type_id", date.type, "theme_id", date.themeId, "status", date.status, "newreply_number", waiting,
                    "type", partner != null ? 2 : date.status == 4 ? 3 : 0,
                    "user", partner == null ? null : userJson(store.get(partner.userId))));
            last = date.id;
        }
        return ok("json", list, "has_next", more, "last_date_id", last);
    }

    /** A theme's detail, or (interest) status 0 adds me to its interested users and 1 removes me. */
    private Map<String, Object> theme(Store.User me, String path, BackendServer.Request r) {
        Store.Theme theme = null;
        for (Store.Theme t : store.themes) {
            if (String.valueOf(t.id).equals(r.get("theme_id"))) {
                theme = t;
            }
        }
        if (theme == null) {
            return error(1, "The theme does not exist");
        }
        if (path.endsWith("interest")) {
            if (r.getInt("status", 0) == 0) {
                theme.interested.add(me.id);
            } else {
                theme.interested.remove(me.id);
            }
            return ok("interest_num", theme.interested.size());
        }
        List<Object> users = new ArrayList<Object>();
        for (Long id : theme.interested) {
            users.add(map("user_id", id, "name", store.get(id).name));
        }
        return ok("theme_title", theme.title, "loc_city", theme.city, "loc_address", theme.address,
                "loc_latitude", theme.latitude, "loc_longitude", theme.longitude, "date_type_id", theme.typeId,
                "is_myinterest", theme.interested.contains(me.id), "interest_num", theme.interested.size(),
                "interest_list", users, "theme_content", java.util.Collections.singletonList(map("content", theme.content)));
    }

    /** The dates I applied to, newest application first, with its status. */
    private Map<String, Object> myReplies(Store.User me) {
        List<Object> list = new ArrayList<Object>();
        for (Store.Reply reply : store.replies) {
            Store.Appointment date = store.getDate(reply.dateId);
            if (reply.userId == me.id && date != null) {
                list.add(map("date_id", date.id, "theme", date.typeName, "date_type_id", date.type,
                        "address", date.address, "datetime", date.dateTime, "theme_id", date.themeId,
                        "reply_id", "" + reply.id, "status", reply.status, "is_scored", reply.score > 0 ? 1 : 0));
            }
        }
        return ok("json", list, "has_next", false);
    }

    /** The applicants of my date, newest first. */
    private Map<String, Object> replyList(Store.User me, Store.Appointment date, int page) {
        if (date.sponsorId != me.id) {
            return error(1, "Only the sponsor sees the applicants");
        }
        List<Store.Reply> all = store.replies(date.id);
        List<Object> list = new ArrayList<Object>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(all.size(), page * PAGE_SIZE); i++) {
            Store.Reply reply = all.get(i);
            Store.Gift gift = null;
            for (Store.Gift g : store.gifts) {
                if (g.id == reply.goodsId) {
                    gift = g;
                }
            }
            list.add(map("reply_id", "" + reply.id, "replyer", userJson(store.get(reply.userId)),
                    "message", reply.content, "audio_url", reply.fileName,
                    "audio_length", reply.timeLength == null ? 0 : Integer.parseInt(reply.timeLength),
                    "status", reply.status, "is_agreed", reply.status == 1 ? 1 : 0, "date_theme", date.typeName,
                    "gift", gift == null ? null : map("gift_id", gift.id, "gift_name", gift.name, "gift_price", gift.priceCoin)));
        }
        return ok("json", list, "has_next", all.size() > page * PAGE_SIZE, "page", page);
    }

    /** agree (status 1), confirm (8) or decline (9) an application to one of my dates. */
    private Map<String, Object> answerReply(Store.User me, String path, BackendServer.Request r) {
        for (Store.Reply reply : store.replies) {
            if (String.valueOf(reply.id).equals(r.get("reply_id"))) {
                if (store.getDate(reply.dateId).sponsorId != me.id) {
                    return error(1, "Only the sponsor answers applications");
                }
                reply.status = path.endsWith("agree") ? 1 : path.endsWith("confirm") ? 8 : 9;
                return ok("msg", "ok", "coin", me.coin, "fcoin", me.fcoin);
            }
        }
        return error(1, "The application does not exist");
    }
}
