// Stand-in for the app's backend (the TChat API server, which can't be had): the pay, VIP, mall
// and earn-coins endpoints.
package backend;

import static backend.BackendServer.error;
import static backend.BackendServer.map;
import static backend.BackendServer.ok;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Price lists (coins, stamps, VIP), the payment channels, orders and their status, the failure
 * reports, the mall (home, goods lists, buying and giving for coins), the sign-in log, exchanging
 * fcoin for phone credit, the user search and chat presents. Every order is created unpaid and
 * stays unpaid until a test calls BackendServer.markOrderPaid; only then does the status check
 * answer stat 1 and add what the order bought.
 */
class PayHandlers {

    static final int GOODS_PAGE = 10;

    private final Store store;

    PayHandlers(Store store) {
        this.store = store;
    }

    /** The reply for path, or null when the path is not one of this area's. */
    Map<String, Object> handle(String path, BackendServer.Request r) {
        Store.User me = r.user;
        if (!path.startsWith("/pay/") && !path.startsWith("/mall/")
                && !path.startsWith("/return_phone_bill/") && !path.equals("/mini_apps/diversion")
                && !path.equals("/daysignlog") && !path.equals("/fcointophonebill") && !path.equals("/search")) {
            return null;
        }
        if (me == null) {
            return error(1, "Please log in again");
        }
        switch (path) {
            case "/pay/payTagList":
                return ok("pay_tag", tags("coin"), "rechargemoney_limit", 0);
            case "/pay/stamp_config":
                return stampConfig();
            case "/pay/vipPriceConfig":
                return vipConfig(me);
            case "/pay/payTagConfig":
                return ok("google_in_app", store.googleInApp, "channel_google_in_app", "Google Play",
                        "doky_pt", store.dokyPay, "channel_doky_pt", "DokyPay");
            case "/mini_apps/diversion":
                return error(1, "Pay in the app");
            case "/pay/recharge":
                if (r.getInt("pay_type", 0) == 1 || r.getInt("pay_type", 0) == 2) {
                    return serverSidePay(me, r);
                }
                return createOrder(me, r, "coin");
            case "/pay/recharge_yb":
                return createOrder(me, r, null); // the cart (DokyPay) order, of any package
            case "/pay/authorize":
                return error(1, "Password-free payment can't be authorised here");
            case "/pay/recharge_stamp":
                return createOrder(me, r, "stamp");
            case "/pay/buyvip":
                return vipOrder(me, r);
            case "/pay/checkorderstat":
                return ok("order_id", r.get("order_id"), "stat", store.checkOrderPaid(me, r.get("order_id")) ? 1 : 0);
            case "/pay/stamp_cf":
                return ok("order_id", r.get("from"), "stat", store.checkOrderPaid(me, r.get("from")) ? 1 : 0);
            case "/pay/syncmsg":
                store.payReports.add(r.get("order_id") + ":" + r.get("result_code") + ":" + r.get("message"));
                return ok();
            case "/return_phone_bill/status":
                return prepaidStatus(me);
            case "/return_phone_bill/receive":
                return r.get("phone") == null ? error(1, "Please enter your phone number") : receivePhoneBill(me, r);
            case "/mall/home":
                return mallHome();
            case "/mall/goods":
            case "/mall/searchBrandGoods":
            case "/mall/searchSpecialGoods":
                return goods(path, r);
            case "/mall/buyGoods":
                return buyGoods(me, r);
            case "/daysignlog":
                return signLog(me);
            case "/fcointophonebill":
                return phoneBill(me, r);
            case "/search":
                return search(me, r);
            default:
                return null; // other /mall/ paths (recommendgifts) are DateHandlers'
        }
    }

    private List<Object> tags(String kind) {
        List<Object> tags = new ArrayList<Object>();
        for (Store.Product p : store.products) {
            if (p.kind.equals(kind)) {
                tags.add(map("id", p.id, "text2", String.valueOf((int) p.amount), "price", p.price, "msg", p.note,
                        "moneysymbol", Store.MONEY_SYMBOL));
            }
        }
        return tags;
    }

    private Map<String, Object> stampConfig() {
        List<Object> tags = new ArrayList<Object>();
        for (Store.Product p : store.products) {
            if (p.kind.equals("stamp")) {
                tags.add(map("id", p.id, "stamp", String.valueOf((int) p.amount), "rmb", p.price, "mark", p.note,
                        "moneysymbol", Store.MONEY_SYMBOL));
            }
        }
        List<Object> privileges = new ArrayList<Object>();
        privileges.add(map("img", "", "title", "Voice calls"));
        List<Object> introduces = new ArrayList<Object>();
        introduces.add(map("title", "Stamps pay for calls"));
        return ok("stamp_config_list", tags, "stamp_privileges", privileges, "stamp_introduces", introduces);
    }

    private Map<String, Object> vipConfig(Store.User me) {
        List<Object> tags = new ArrayList<Object>();
        for (Store.Product p : store.products) {
            if (p.kind.equals("vip")) {
                tags.add(map("id", p.id, "type", 1, "price_Hcoin", Double.valueOf(p.price),
                        "price_rmb", Double.valueOf(p.price), "price_text", (int) p.amount + " days",
                        "text", "VIP " + (int) p.amount + " days", "descr", p.note == null ? "" : p.note,
                        "recommend", 0, "isfree", 0, "moneysymbol", Store.MONEY_SYMBOL));
            }
        }
        List<Object> privileges = new ArrayList<Object>();
        List<Object> content = new ArrayList<Object>();
        content.add("Unlimited chats");
        privileges.add(map("img", "", "title", "Chat", "content", content));
        Store.CashCoupon coupon = store.unspentCoupon(me.id);
        return ok("pay_tag", tags, "vip_privileges", privileges, "user_cashcoupon", coupon == null ? null
                : map("id", coupon.couponId, "user_id", me.id, "coupon_id", coupon.couponId, "coupon_name", coupon.name,
                "coupon_value", coupon.value, "min_usemoney", 0, "coupon_scope", "vip", "use_status", 0));
    }

    /** An unpaid VIP order; a coupon_id of the user's unspent coupon takes its value off the amount. */
    private Map<String, Object> vipOrder(Store.User me, BackendServer.Request r) {
        Map<String, Object> reply = createOrder(me, r, "vip");
        Store.CashCoupon coupon = store.unspentCoupon(me.id);
        if (reply.get("data") != null && coupon != null && String.valueOf(coupon.couponId).equals(r.get("coupon_id"))) {
            @SuppressWarnings("unchecked")
            Map<String, Object> data = (Map<String, Object>) reply.get("data");
            synchronized (store) {
                store.orderCoupons.put((String) reply.get("out_trade_no"), coupon);
            }
            data.put("amount", String.valueOf(Math.max(0, Double.parseDouble((String) data.get("amount")) - coupon.value)));
        }
        return reply;
    }

    /** Creates an unpaid order for tag_id when it is a product of this kind (of any kind when null). */
    private Map<String, Object> createOrder(Store.User me, BackendServer.Request r, String kind) {
        String tagId = r.get("tag_id");
        Store.Product product = tagId == null || !tagId.matches("\\d+") ? null : store.product(Long.parseLong(tagId));
        if (product == null || (kind != null && !product.kind.equals(kind))) {
            return error(1, "No such package");
        }
        String id = store.newOrder(me.id, product);
        return ok("out_trade_no", id, "data", map("outTradeNo", id, "tagId", product.id, "amount", product.price,
                "currency", Store.MONEY_SYMBOL, "payType", r.get("pay_type")));
    }

    /**
     * Pay types 1 and 2 are charged by the server through a password-free agreement the user has
     * not signed: the order stays unpaid and the reply (ret -1) names the agreement page.
     */
    private Map<String, Object> serverSidePay(Store.User me, BackendServer.Request r) {
        Map<String, Object> reply = createOrder(me, r, "coin");
        if (!Integer.valueOf(0).equals(reply.get("ret"))) {
            return reply;
        }
        return map("ret", -1, "msg", "Authorise password-free payment first", "out_trade_no", reply.get("out_trade_no"),
                "userPayAuthorizeUrl", "http://" + r.host + "/pay/authorize?order_id=" + reply.get("out_trade_no"));
    }

    /** The phone-bill return of VIP: open (1) while the user is VIP, else unavailable (4). */
    private Map<String, Object> prepaidStatus(Store.User me) {
        if (me.vipLevel <= 0) {
            return ok("status", 4);
        }
        String phone = store.phoneBills.get(me.id);
        return ok("status", 1, "start_date", Store.today(), "end_date", Store.today(),
                "phone_num", phone == null ? "0" : phone);
    }

    private Map<String, Object> receivePhoneBill(Store.User me, BackendServer.Request r) {
        if (me.vipLevel <= 0) {
            return error(4, "Only VIP members get the phone bill return");
        }
        store.phoneBills.put(me.id, r.get("phone"));
        return ok("msg", "The phone bill return goes to " + r.get("phone"));
    }

    private Map<String, Object> mallHome() {
        List<Object> brands = new ArrayList<Object>();
        for (Long id : store.brands) {
            brands.add(map("id", id, "img_url", "/mall/brand/" + id + ".png"));
        }
        List<Object> specials = new ArrayList<Object>();
        for (Long id : store.specials) {
            specials.add(map("id", id, "img_url", "/mall/special/" + id + ".png"));
        }
        return ok("brand", brands, "special", specials);
    }

    /**
     * The goods of a category (mall_id of /mall/goods), brand or special, GOODS_PAGE a page from
     * offset (a page number, the first is 1); list_type 0 keeps the catalogue order, 1 newest
     * first, 2 best selling first.
     */
    private Map<String, Object> goods(String path, BackendServer.Request r) {
        long mallId = Long.parseLong(r.get("mall_id") == null ? "0" : r.get("mall_id"));
        int page = Math.max(r.getInt("offset", 1), 1);
        final int sort = r.getInt("list_type", 0);
        List<Store.GoodsItem> found = new ArrayList<Store.GoodsItem>();
        for (Store.GoodsItem g : store.goods) {
            long key = path.equals("/mall/goods") ? g.categoryId : path.equals("/mall/searchBrandGoods") ? g.brandId : g.specialId;
            if (key == mallId) {
                found.add(g);
            }
        }
        if (sort == 1) {
            java.util.Collections.reverse(found);
        } else if (sort == 2) {
            java.util.Collections.sort(found, new java.util.Comparator<Store.GoodsItem>() {
                @Override
                public int compare(Store.GoodsItem a, Store.GoodsItem b) {
                    return b.sales - a.sales;
                }
            });
        }
        List<Object> list = new ArrayList<Object>();
        int end = Math.min(page * GOODS_PAGE, found.size());
        for (int i = (page - 1) * GOODS_PAGE; i < end; i++) {
            Store.GoodsItem g = found.get(i);
            list.add(map("id", g.id, "name", g.name, "img_url", "/mall/goods/" + g.id + ".png",
                    "price_coin", g.priceCoin, "price_fcoin", g.priceFcoin, "level", 1));
        }
        return ok("goods", list, "has_next", end < found.size(), "page", page);
    }

    /**
     * pay_type 0 pays the coin (diamond) price from coin, 1 the fcoin (stona) price from fcoin;
     * operation 2 gives the goods to to_user_id. A balance below the price is refused (ret 2).
     */
    private Map<String, Object> buyGoods(Store.User me, BackendServer.Request r) {
        String goodsId = r.get("goods_id");
        Store.GoodsItem g = goodsId == null || !goodsId.matches("\\d+") ? null : store.goodsItem(Long.parseLong(goodsId));
        int payType = r.getInt("pay_type", 1);
        for (Store.Gift gift : store.gifts) {
            // A chat's recommended gift (/mall/recommendgifts): the chat checks its price against fcoin.
            if (g == null && String.valueOf(gift.id).equals(goodsId)) {
                g = new Store.GoodsItem(gift.id, gift.name, 0, 0, 0, 0, gift.priceCoin);
                payType = 1;
            }
        }
        if (g == null) {
            return error(1, "No such goods");
        }
        double price = payType == 0 ? g.priceCoin : g.priceFcoin;
        if (price <= 0) {
            return error(1, "Not sold in this currency");
        }
        Store.User to = me;
        if (r.getInt("operation", 1) == 2) {
            String toId = r.get("to_user_id");
            to = toId == null || !toId.matches("\\d+") ? null : store.get(Long.parseLong(toId));
            if (to == null || to.id == me.id) {
                return error(1, "Choose who gets the gift");
            }
        }
        if ((payType == 0 ? me.coin : me.fcoin) < price) {
            return error(2, "Not enough balance");
        }
        if (payType == 0) {
            me.coin -= price;
        } else {
            me.fcoin -= price;
        }
        g.sales++;
        store.giftsSent.add(me.id + ":" + to.id + ":" + g.id);
        return ok("msg", "Bought", "worth_level", 1, "gift_id", store.giftsSent.size(),
                "end_timgstamp", System.currentTimeMillis() + 7L * 24 * 3600 * 1000, "coin", me.coin, "fcoin", me.fcoin);
    }

    /**
     * The last seven server days up to today, as the sign calendar reads them: is_sign 1 marks a
     * day that can be or was signed (a signed day, or today), is_today one whose reward was taken
     * (signed); a tap on a day with is_sign 1 and no reward taken signs in.
     */
    private Map<String, Object> signLog(Store.User me) {
        List<Object> log = new ArrayList<Object>();
        Calendar day = Calendar.getInstance(Store.ZONE);
        day.add(Calendar.DAY_OF_MONTH, -6);
        for (int i = 0; i < 7; i++) {
            boolean signed = me.signDays.contains(Store.format(day.getTime(), "yyyy-MM-dd"));
            log.add(map("is_sign", signed || i == 6 ? 1 : 0, "giftkind", 0,
                    "giftnum", (int) Store.SIGN_REWARD, "is_today", signed));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return ok("log", log);
    }

    /** VIP only (ret 4); takes PHONE_BILL_FCOIN fcoin (ret 5 when the balance is below it). */
    private Map<String, Object> phoneBill(Store.User me, BackendServer.Request r) {
        if (r.get("phone") == null) {
            return error(1, "Please enter your phone number");
        }
        if (me.vipLevel <= 0) {
            return error(4, "Only VIP members can exchange");
        }
        if (me.fcoin < Store.PHONE_BILL_FCOIN) {
            return error(5, "Not enough coins today");
        }
        me.fcoin -= Store.PHONE_BILL_FCOIN;
        store.phoneBills.put(me.id, r.get("phone"));
        return ok("msg", "Phone credit sent to " + r.get("phone"), "user_fcoin", me.fcoin);
    }

    /** Users whose name contains the keyword or whose id is it, after last_id, by id. */
    private Map<String, Object> search(Store.User me, BackendServer.Request r) {
        String keyword = r.get("keyword") == null ? "" : r.get("keyword").toLowerCase();
        long lastId = r.get("last_id") == null ? 0 : Long.parseLong(r.get("last_id"));
        List<Object> persons = new ArrayList<Object>();
        boolean more = false;
        for (Store.User u : store.users()) {
            if (u.id <= lastId || u.id == me.id || !(String.valueOf(u.id).equals(keyword)
                    || (u.name != null && u.name.toLowerCase().contains(keyword)))) {
                continue;
            }
            if (persons.size() == UserHandlers.PAGE_SIZE) {
                more = true;
                break;
            }
            persons.add(map("user_id", u.id, "name", u.name, "age", Store.age(u.birthday), "sex", u.sex,
                    "vip_level", u.vipLevel, "worth_level", 1, "signature", ""));
            lastId = u.id;
        }
        return ok("persons", persons, "has_next", more, "last_id", lastId);
    }
}
