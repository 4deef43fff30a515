// Stand-in for the app's backend (the TChat API server, which can't be had): the user area's
// backpack, gift box and want-to-go endpoints.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The goods a user holds are the entries of Store.giftsSent ("from:to:goodsId"), numbered from 1
 * (the gift_id buying answers): bought for oneself they are in the backpack, given by another
 * user in the gift box. Recycled or given-away entries are kept in Store.goneGoods.
 */
class BackpackHandlers {

    static final int PAGE = 30;
    private final Store store;

    BackpackHandlers(Store store) {
        this.store = store;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        Store.User me = r.user;
        switch (path) {
            case "/myStore":
            case "/myGift":
                return me == null ? relogin() : held(path.equals("/myStore"), r);
            case "/wear":
                return me == null ? relogin() : wear(me, r);
            case "/give":
                return me == null ? relogin() : give(me, r);
            case "/recycle_total":
                return me == null ? relogin() : ok("recycle_H_rate", Store.RECYCLE_RATE);
            case "/market/recycle":
                return me == null ? relogin() : recycle(me, r);
            case "/theme/userinterestthemelist":
                return me == null ? relogin() : wantGo(r);
            default:
                return null;
        }
    }

    private static Map<String, Object> relogin() {
        return error(1, "Please log in again");
    }

    /** The entry number of a goods_id the user holds, or -1. */
    private int mine(Store.User me, String goodsId) {
        if (goodsId == null || !goodsId.matches("\\d+")) {
            return -1;
        }
        int n = Integer.parseInt(goodsId);
        if (n < 1 || n > store.giftsSent.size() || store.goneGoods.contains(n)) {
            return -1;
        }
        String[] e = store.giftsSent.get(n - 1).split(":");
        return e.length == 3 && Long.parseLong(e[1]) == me.id ? n : -1;
    }

    /** Backpack (own purchases) or gift box (given by others) of target_id, of one category (0 all). */
    private Map<String, Object> held(boolean backpack, BackendServer.Request r) {
        String target = r.get("target_id");
        int category = r.getInt(backpack ? "sort" : "category_id", 0);
        int page = Math.max(r.getInt(backpack ? "page" : "offset", 1), 1);
        List<Object> list = new ArrayList<Object>();
        int found = 0;
        for (int i = 0; i < store.giftsSent.size(); i++) {
            String[] e = store.giftsSent.get(i).split(":");
            Store.GoodsItem g = e.length == 3 ? store.goodsItem(Long.parseLong(e[2])) : null;
            if (g == null || !e[1].equals(target) || e[0].equals(e[1]) != backpack
                    || store.goneGoods.contains(i + 1) || (category != 0 && g.categoryId != category)) {
                continue;
            }
            if (found++ / PAGE == page - 1) {
                list.add(map("id", i + 1, "name", g.name, "img_url", "/mall/goods/" + g.id + ".png",
                        "price_coin", g.priceCoin, "price_fcoin", g.priceFcoin, "level", 1));
            }
        }
        return ok("goods", list, "has_next", found > page * PAGE, "page", page);
    }

    /** type 0 wears the goods, 1 takes it off. */
    private Map<String, Object> wear(Store.User me, BackendServer.Request r) {
        int n = mine(me, r.get("goods_id"));
        if (n < 0) {
            return error(1, "No such goods");
        }
        if (r.getInt("type", 0) == 0) {
            store.wornGoods.add(n);
        } else {
            store.wornGoods.remove(n);
        }
        return ok();
    }

    private Map<String, Object> give(Store.User me, BackendServer.Request r) {
        int n = mine(me, r.get("goods_id"));
        String toId = r.get("to_user_id");
        Store.User to = toId == null || !toId.matches("\\d+") ? null : store.get(Long.parseLong(toId));
        if (n < 0 || to == null || to.id == me.id) {
            return error(1, n < 0 ? "No such goods" : "Choose who gets the gift");
        }
        store.goneGoods.add(n);
        store.wornGoods.remove(n);
        store.giftsSent.add(me.id + ":" + to.id + ":" + store.giftsSent.get(n - 1).split(":")[2]);
        return ok("gift_id", store.giftsSent.size(),
                "end_timgstamp", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
    }

    /** Recycles the listed goods for their fcoin price less the recycle rate's floored share. */
    private Map<String, Object> recycle(Store.User me, BackendServer.Request r) {
        double total = 0;
        String ids = r.get("goods_ids") == null ? "" : r.get("goods_ids");
        for (String id : ids.split(",")) {
            int n = mine(me, id.trim());
            if (n > 0) {
                store.goneGoods.add(n);
                store.wornGoods.remove(n);
                total += store.goodsItem(Long.parseLong(store.giftsSent.get(n - 1).split(":")[2])).priceFcoin;
            }
        }
        total -= Math.floor(Store.RECYCLE_RATE * total);
        me.fcoin += total;
        return ok("sum_recycle_price", total, "sum_fcoin", me.fcoin);
    }

    /** The themes target_id is interested in, a page at a time. */
    private Map<String, Object> wantGo(BackendServer.Request r) {
        String target = r.get("target_id");
        Store.User user = target == null || !target.matches("\\d+") ? null : store.get(Long.parseLong(target));
        if (user == null) {
            return error(1, "No such user");
        }
        int page = Math.max(r.getInt("page", 1), 1);
        List<Object> nodes = new ArrayList<Object>();
        int found = 0;
        for (Store.Theme t : store.themes) {
            if (t.interested.contains(user.id) && found++ / PAGE == page - 1) {
                nodes.add(map("theme_id", t.id, "theme_title", t.title, "theme_description", t.content,
                        "city", t.city, "user_id", user.id, "user_name", user.name, "sex", user.sex,
                        "age", Store.age(user.birthday)));
            }
        }
        return ok("nodes", nodes, "has_next", found > page * PAGE, "page", page);
    }
}
