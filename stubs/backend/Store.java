// Stand-in for the app's backend (the TChat API server, which can't be had): its in-memory store.
package backend;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Users by id (with token, rctoken, password, sex, birthday, location, balances, sign days), the
 * greetings sent, the SMS codes issued per phone, orders, and the server's switches. Dates are
 * server dates in GMT+8, the zone the app computes ages in.
 */
public class Store {

    static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");

    public static class User {
        public final long id;
        public String name;
        /** 0 female, 1 male; null when the registration gave none. */
        public Integer sex;
        /** yyyy-MM-dd, or null. */
        public String birthday;
        public String phone;
        public String password;
        public String token;
        public String rcToken;
        public Double latitude;
        public Double longitude;
        public String province;
        public String city;
        public String district;
        public double coin;
        public double fcoin;
        public double stamp;
        public int vipLevel;
        public long registTime;
        public long lastActive;
        /** Server dates (yyyy-MM-dd) the user signed in on. */
        public final Set<String> signDays = new HashSet<String>();

        User(long id) {
            this.id = id;
        }
    }

    public static class Greeting {
        public final long fromId;
        public final long toId;
        public final int type;
        public final long time;

        Greeting(long fromId, long toId, int type, long time) {
            this.fromId = fromId;
            this.toId = toId;
            this.type = type;
            this.time = time;
        }
    }

    public static class Order {
        public final String id;
        public final long userId;
        public boolean paid;

        Order(String id, long userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    /** Coins (fcoin) a daily sign-in adds. */
    public static final double SIGN_REWARD = 5;

    // Switches the server sends; settable through BackendServer.
    volatile boolean phoneRegisterOpen = false;
    volatile boolean femaleRegisterOpen = false;
    volatile int cityStrategy = 2;

    private final Map<Long, User> users = new LinkedHashMap<Long, User>();
    private final List<Greeting> greetings = new ArrayList<Greeting>();
    private final Map<String, String> checkCodes = new HashMap<String, String>();
    final Map<String, Order> orders = new HashMap<String, Order>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 100001;

    /** Creates a user with a new token and rctoken; phone and password may be null. */
    public synchronized User register(String name, Integer sex, String birthday, String phone, String password) {
        User user = new User(nextId++);
        user.name = name;
        user.sex = sex;
        user.birthday = birthday;
        user.phone = phone;
        user.password = password;
        user.token = randomHex(16);
        user.rcToken = randomHex(16);
        user.registTime = System.currentTimeMillis();
        user.lastActive = user.registTime;
        users.put(user.id, user);
        return user;
    }

    public synchronized User get(long id) {
        return users.get(id);
    }

    public synchronized List<User> users() {
        return new ArrayList<User>(users.values());
    }

    /** The user whose id or phone is loginName, or null. */
    public synchronized User findByLogin(String loginName) {
        for (User user : users.values()) {
            if (loginName.equals(String.valueOf(user.id)) || loginName.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    /** The user named by user_id when token is its token (and marks it active), else null. */
    synchronized User authenticate(String userId, String token) {
        User user = userId == null || !userId.matches("\\d+") ? null : users.get(Long.valueOf(userId));
        if (user == null || !user.token.equals(token)) {
            return null;
        }
        user.lastActive = System.currentTimeMillis();
        return user;
    }

    public synchronized void setLocation(long userId, Double latitude, Double longitude, String province,
                                         String city, String district) {
        User user = users.get(userId);
        user.latitude = latitude;
        user.longitude = longitude;
        user.province = province;
        user.city = city;
        user.district = district;
    }

    /** Issues a new random 6-digit code for the phone, replacing an earlier one. */
    public synchronized String newCheckCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        checkCodes.put(phone, code);
        return code;
    }

    /** The code last issued for the phone (for tests), or null. */
    public synchronized String getCheckCode(String phone) {
        return checkCodes.get(phone);
    }

    /** True when code is the one issued for the phone; a matching code is used up. */
    synchronized boolean useCheckCode(String phone, String code) {
        if (code == null || !code.equals(checkCodes.get(phone))) {
            return false;
        }
        checkCodes.remove(phone);
        return true;
    }

    public synchronized void addGreeting(long fromId, long toId, int type) {
        greetings.add(new Greeting(fromId, toId, type, System.currentTimeMillis()));
    }

    /** How many greetings fromId has sent toId. */
    public synchronized int greetingCount(long fromId, long toId) {
        int count = 0;
        for (Greeting greeting : greetings) {
            if (greeting.fromId == fromId && greeting.toId == toId) {
                count++;
            }
        }
        return count;
    }

    public synchronized boolean markOrderPaid(String orderId) {
        Order order = orders.get(orderId);
        if (order == null) {
            return false;
        }
        order.paid = true;
        return true;
    }

    /** Today's server date, yyyy-MM-dd. */
    static String today() {
        return format(new Date(), "yyyy-MM-dd");
    }

    static String format(Date date, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(ZONE);
        return format.format(date);
    }

    /** Full years from a yyyy-MM-dd birthday to today; 0 when there is none or it does not parse. */
    static int age(String birthday) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(ZONE);
            Calendar birth = Calendar.getInstance(ZONE);
            birth.setTime(format.parse(birthday));
            Calendar now = Calendar.getInstance(ZONE);
            int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
                age--;
            }
            return Math.max(age, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    private String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    // ---- start area: registration switch, activations, analytics points

    /** False: /regist answers "Registration is closed". */
    public volatile boolean registerOpen = true;
    /** Activations reported (/activate), and the JSON bodies posted to /points, in order. */
    public int activations;
    public final List<String> pointSubmissions = new ArrayList<String>();

    // ------------------------------------------------------------ messages, calls, live, settings

    /** channel_config usestamp_chat of /mydataconfig: each chat message costs a stamp. */
    public volatile boolean stampChat = false;

    /** An app release the version check reports. */
    public static class Release {
        public final int versionCode;
        public final String description;
        public final String appUrl;
        public final boolean force;

        public Release(int versionCode, String description, String appUrl, boolean force) {
            this.versionCode = versionCode;
            this.description = description;
            this.appUrl = appUrl;
            this.force = force;
        }
    }

    /** The latest release by platform ("android"), as /version reports it. */
    public final Map<String, Release> releases = new java.util.concurrent.ConcurrentHashMap<String, Release>();
    /** Notice texts of /system/appnotice by "type/level". */
    public final Map<String, String> notices = new java.util.concurrent.ConcurrentHashMap<String, String>();
    /** Feedback received, as "userId: content". */
    public final List<String> feedbacks = new java.util.concurrent.CopyOnWriteArrayList<String>();

    /** Coins (fcoin) a voice call costs per charge unit, and the unit in seconds (talk_config). */
    public static final double CALL_PRICE = 10;
    public static final int CALL_UNIT = 60;
    /** Whether /mydataconfig sends talk_config, which turns voice calls on. */
    public volatile boolean talkOpen = false;

    /** A voice call /talk opened, with the states reported as "type/state/duration". */
    public static class Call {
        public final long fromId;
        public final long toId;
        public final String channel;
        public final List<String> states = new java.util.concurrent.CopyOnWriteArrayList<String>();

        Call(long fromId, long toId, String channel) {
            this.fromId = fromId;
            this.toId = toId;
            this.channel = channel;
        }
    }

    public final List<Call> calls = new java.util.concurrent.CopyOnWriteArrayList<Call>();

    public synchronized Call newCall(long fromId, long toId) {
        Call call = new Call(fromId, toId, "call_" + fromId + "_" + toId + "_" + (calls.size() + 1));
        calls.add(call);
        return call;
    }

    /** The latest call the user is part of, or null. */
    public synchronized Call lastCall(long userId) {
        for (int i = calls.size() - 1; i >= 0; i--) {
            if (calls.get(i).fromId == userId || calls.get(i).toId == userId) {
                return calls.get(i);
            }
        }
        return null;
    }

    /** Video greetings declined, as "userId>targetId". */
    public final List<String> videoRefusals = new java.util.concurrent.CopyOnWriteArrayList<String>();

    /** Contact status by "fromId>toId" (/contact), -1 when none. */
    public final Map<String, Integer> contacts = new java.util.concurrent.ConcurrentHashMap<String, Integer>();

    public int contact(long fromId, long toId) {
        Integer status = contacts.get(fromId + ">" + toId);
        return status == null ? -1 : status;
    }

    /** A present of the chat's present catalogue, priced in fcoin. */
    public static class Present {
        public final int id;
        public final String name;
        public final String imgUrl;
        public final int fcoin;

        public Present(int id, String name, String imgUrl, int fcoin) {
            this.id = id;
            this.name = name;
            this.imgUrl = imgUrl;
            this.fcoin = fcoin;
        }
    }

    /** The present catalogue (/present/presentConfig) and the presents sent, as "from>to:presentId". */
    public final List<Present> presents = new java.util.concurrent.CopyOnWriteArrayList<Present>();
    public final List<String> presentsSent = new java.util.concurrent.CopyOnWriteArrayList<String>();

    /** Free contacts opened (/contact trigger free), as "userId:yyyy-MM-dd" of the server day. */
    public final List<String> freeContacts = new java.util.concurrent.CopyOnWriteArrayList<String>();

    public int freeContactsToday(long userId) {
        return java.util.Collections.frequency(freeContacts, userId + ":" + format(new Date(), "yyyy-MM-dd"));
    }

    /** Received gifts answered (/checkgift): the giftsSent entry and whether it was accepted. */
    public final Map<String, Boolean> giftChecks = new java.util.concurrent.ConcurrentHashMap<String, Boolean>();
    // ---- user area: follows, blacklist, reports, redeem codes, profile fields

    private final Map<Long, Set<Long>> following = new HashMap<Long, Set<Long>>();
    private final Map<Long, List<User>> blacklists = new HashMap<Long, List<User>>();
    private final Map<Long, Map<String, String>> profiles = new HashMap<Long, Map<String, String>>();
    /** Reports sent: {from, target}. */
    public final List<long[]> reports = new ArrayList<long[]>();
    /** Redeem codes a test issued, with the coins (fcoin) each adds; a used code is removed. */
    public final Map<String, Double> redeemCodes = new HashMap<String, Double>();

    /** The ids userId follows (live set). */
    public synchronized Set<Long> following(long userId) {
        Set<Long> ids = following.get(userId);
        if (ids == null) {
            ids = new java.util.LinkedHashSet<Long>();
            following.put(userId, ids);
        }
        return ids;
    }

    public synchronized List<User> follows(long userId) {
        List<User> list = new ArrayList<User>();
        for (Long id : following(userId)) {
            list.add(users.get(id));
        }
        return list;
    }

    public synchronized List<User> fans(long userId) {
        List<User> list = new ArrayList<User>();
        for (Map.Entry<Long, Set<Long>> e : following.entrySet()) {
            if (e.getValue().contains(userId)) {
                list.add(users.get(e.getKey()));
            }
        }
        return list;
    }

    /** The users userId has blocked (live list). */
    public synchronized List<User> blacked(long userId) {
        List<User> list = blacklists.get(userId);
        if (list == null) {
            list = new ArrayList<User>();
            blacklists.put(userId, list);
        }
        return list;
    }

    /** A photo in a user's album. */
    public static class Photo {
        public final long id;
        public final long ownerId;
        public final String url;

        Photo(long id, long ownerId, String url) {
            this.id = id;
            this.ownerId = ownerId;
            this.url = url;
        }
    }

    /** Every album photo, oldest first. */
    public final List<Photo> photos = new ArrayList<Photo>();
    private long nextPhotoId = 1;

    /** Adds a photo (at url) to the user's album, as a publish would. */
    public synchronized Photo addPhoto(long ownerId, String url) {
        Photo photo = new Photo(nextPhotoId++, ownerId, url);
        photos.add(photo);
        return photo;
    }

    /** The avatar uploaded last, or "" when there is none. */
    public synchronized String avatar(long userId) {
        String url = profile(userId).get("head_url");
        return url == null ? "" : url;
    }

    /** The profile fields last sent by /updUserInfo (live map). */
    public synchronized Map<String, String> profile(long userId) {
        Map<String, String> map = profiles.get(userId);
        if (map == null) {
            map = new HashMap<String, String>();
            profiles.put(userId, map);
        }
        return map;
    }

    // ------------------------------------------------------------------ pay, VIP, mall, earn coins

    /**
     * A product the server sells for real money: a coin (fcoin) or stamp package, or a VIP tier.
     * amount is what a paid order adds (coins, stamps, or VIP days).
     */
    public static class Product {
        public final long id;
        public final String kind;
        public final double amount;
        public final String price;
        public final String note;

        public Product(long id, String kind, double amount, String price, String note) {
            this.id = id;
            this.kind = kind;
            this.amount = amount;
            this.price = price;
            this.note = note;
        }
    }

    /** A mall goods item, priced in coin (diamond) and fcoin (stona); 0 = not sold in that currency. */
    public static class GoodsItem {
        public final long id;
        public final String name;
        public final long categoryId;
        public final long brandId;
        public final long specialId;
        public final double priceCoin;
        public final double priceFcoin;
        public int sales;

        public GoodsItem(long id, String name, long categoryId, long brandId, long specialId, double priceCoin,
                         double priceFcoin) {
            this.id = id;
            this.name = name;
            this.categoryId = categoryId;
            this.brandId = brandId;
            this.specialId = specialId;
            this.priceCoin = priceCoin;
            this.priceFcoin = priceFcoin;
        }
    }

    /** Money symbol of the prices. */
    public static final String MONEY_SYMBOL = "USD";
    /** Coins (fcoin) an exchange for phone credit takes, and the least balance it needs. */
    public static final double PHONE_BILL_FCOIN = 10000;

    /** The server's catalogue; tests may add to it. */
    public final List<Product> products = new ArrayList<Product>();
    public final List<GoodsItem> goods = new ArrayList<GoodsItem>();
    /** Brand and special (topic) ids of the mall home. */
    public final List<Long> brands = new ArrayList<Long>();
    public final List<Long> specials = new ArrayList<Long>();
    /** Channel switches of /pay/payTagConfig. */
    public volatile boolean googleInApp = true;
    public volatile boolean dokyPay = true;
    /** beforevip_myfcoin_buy of /mydataconfig: a non-VIP may recharge coins (1). */
    public volatile int fcoinBuySwitch = 1;
    /** hello_gift_switch of /mydataconfig: a chat recommends hello gifts (1). */
    public volatile int helloGiftSwitch = 0;
    /** Per order: the product and pay type it was created for, and whether it was delivered. */
    final Map<String, Product> orderProducts = new HashMap<String, Product>();
    final Set<String> deliveredOrders = new HashSet<String>();
    /** The failures the app reported through /pay/syncmsg, as "order_id:result_code:message". */
    public final List<String> payReports = new ArrayList<String>();
    /** Gifts sent: "from:to:goodsId" (mall) or "from:to:present:presentId" (chat presents). */
    public final List<String> giftsSent = new ArrayList<String>();
    /** Phone numbers that received phone credit, per user. */
    public final Map<Long, String> phoneBills = new HashMap<Long, String>();

    {
        products.add(new Product(1, "coin", 600, "0.99", null));
        products.add(new Product(2, "coin", 3300, "4.99", "+10%"));
        products.add(new Product(3, "coin", 7000, "9.99", "+20%"));
        products.add(new Product(11, "stamp", 10, "1.99", null));
        products.add(new Product(12, "stamp", 60, "9.99", "+20%"));
        products.add(new Product(21, "vip", 30, "9.99", null));
        products.add(new Product(22, "vip", 90, "24.99", "-15%"));
        brands.add(1L);
        specials.add(1L);
        goods.add(new GoodsItem(1, "Rose", 1, 1, 1, 10, 100));
        goods.add(new GoodsItem(2, "Teddy bear", 2, 1, 0, 50, 500));
        goods.add(new GoodsItem(3, "Diamond ring", 3, 0, 1, 5000, 0));
    }

    public synchronized Product product(long id) {
        for (Product product : products) {
            if (product.id == id) {
                return product;
            }
        }
        return null;
    }

    public synchronized GoodsItem goodsItem(long id) {
        for (GoodsItem item : goods) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<Order>(orders.values());
    }

    /** A new unpaid order of the user for the product; returns its id. */
    synchronized String newOrder(long userId, Product product) {
        String id = "T" + System.currentTimeMillis() + randomHex(3);
        orders.put(id, new Order(id, userId));
        orderProducts.put(id, product);
        return id;
    }

    /**
     * True when the user's order is paid; the first time it is seen paid, what it bought is added
     * to the user (coins to fcoin, stamps, or VIP level 1).
     */
    synchronized boolean checkOrderPaid(User user, String orderId) {
        Order order = orderId == null ? null : orders.get(orderId);
        if (order == null || order.userId != user.id || !order.paid) {
            return false;
        }
        Product product = orderProducts.get(orderId);
        if (product != null && deliveredOrders.add(orderId)) {
            if ("coin".equals(product.kind)) {
                user.fcoin += product.amount;
            } else if ("stamp".equals(product.kind)) {
                user.stamp += product.amount;
            } else {
                user.vipLevel = Math.max(user.vipLevel, 1);
            }
        }
        return true;
    }

    // ------------------------------------------------------------------ dynamics

    /** A published dynamic (post). type as the feed reads it: 0 video, 1 pictures, 2 text. */
    public static class Post {
        public final long id;
        public final long userId;
        public int type;
        public String content;
        public final List<Upload> pictures = new ArrayList<Upload>();
        public Upload video;
        public final List<String> topics = new ArrayList<String>();
        public final Set<Long> likers = new java.util.LinkedHashSet<Long>();
        public final List<Comment> comments = new ArrayList<Comment>();
        public final long time = System.currentTimeMillis();

        Post(long id, long userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public static class Comment {
        public final long id;
        public final long userId;
        public final String content;
        /** The user replied to, or null for a comment on the post. */
        public final Long backUserId;
        public final long time = System.currentTimeMillis();

        Comment(long id, long userId, String content, Long backUserId) {
            this.id = id;
            this.userId = userId;
            this.content = content;
            this.backUserId = backUserId;
        }
    }

    /** An uploaded file, served back under path. */
    public static class Upload {
        public final String name;
        public final String path;
        public final byte[] bytes;
        public Double width;
        public Double height;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.path = "upload/" + name;
            this.bytes = bytes;
        }
    }

    /** Newest first. */
    final List<Post> posts = new ArrayList<Post>();
    final Map<String, Upload> uploads = new HashMap<String, Upload>();
    /** Topic names in the order first used; a topic's id is its index + 1. */
    final List<String> topicNames = new ArrayList<String>();
    private long nextPostId = 1;
    private long nextCommentId = 1;

    /** Forgets every post, upload, topic and report (a test starting afresh). */
    public synchronized void clearDynamics() {
        posts.clear();
        uploads.clear();
        topicNames.clear();
        reports.clear();
        pinnedPostId = null;
    }

    public synchronized List<Post> posts() {
        return new ArrayList<Post>(posts);
    }

    synchronized Post newPost(long userId) {
        Post post = new Post(nextPostId++, userId);
        posts.add(0, post);
        return post;
    }

    synchronized Post post(long id) {
        for (Post post : posts) {
            if (post.id == id) {
                return post;
            }
        }
        return null;
    }

    synchronized Comment addComment(Post post, long userId, String content, Long backUserId) {
        Comment comment = new Comment(nextCommentId++, userId, content, backUserId);
        post.comments.add(comment);
        return comment;
    }

    synchronized Upload addUpload(String fileName, byte[] bytes) {
        String name = System.currentTimeMillis() + "_" + randomHex(4) + "_"
                + (fileName == null ? "file" : fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
        Upload upload = new Upload(name, bytes);
        uploads.put(name, upload);
        return upload;
    }

    /** The topic's id, adding the topic when new. */
    synchronized long topicId(String name) {
        int i = topicNames.indexOf(name);
        if (i < 0) {
            topicNames.add(name);
            i = topicNames.size() - 1;
        }
        return i + 1;
    }

    // ------------------------------------------------------------------ dates area (DateHandlers)

    /** A published date. status: 0 open, 4 closed by its sponsor, 5 frozen. */
    public static class Appointment {
        public final long id;
        public final long sponsorId;
        public long themeId;
        public int type;
        public String typeName, content, dateTime, address, imgName, city;
        public int dateType, chargeType, payMode, status, readNo;
        /** What applying costs a non-VIP user; 0 = free. */
        public double needPay;
        public Double longitude, latitude;
        public final long created = System.currentTimeMillis();
        public final Set<Long> blockedBy = new HashSet<Long>();
        public final Set<Long> reportedBy = new HashSet<Long>();

        Appointment(long id, long sponsorId) {
            this.id = id;
            this.sponsorId = sponsorId;
        }
    }

    /** A comment on a date; replyUserId -1 when it answers no one. */
    public static class DateComment {
        public final long id, dateId, userId, replyUserId;
        public final String content;
        public final int floor;
        public final long time = System.currentTimeMillis();
        public final Set<Long> zans = new HashSet<Long>();

        DateComment(long id, long dateId, long userId, long replyUserId, String content, int floor) {
            this.id = id;
            this.dateId = dateId;
            this.userId = userId;
            this.replyUserId = replyUserId;
            this.content = content;
            this.floor = floor;
        }
    }

    /** An application to a date. status: 0 waiting, 1 agreed, 8 confirmed, 9 declined. */
    public static class Reply {
        public final long id, dateId, userId;
        public String content, fileName, timeLength;
        public long goodsId;
        public int status;
        public int score;

        Reply(long id, long dateId, long userId) {
            this.id = id;
            this.dateId = dateId;
            this.userId = userId;
        }
    }

    /** A gift of the mall's catalogue. */
    public static class Gift {
        public final long id;
        public final String name;
        public final double priceCoin;

        public Gift(long id, String name, double priceCoin) {
            this.id = id;
            this.name = name;
            this.priceCoin = priceCoin;
        }
    }

    public final List<Appointment> dates = new ArrayList<Appointment>();
    public final List<DateComment> comments = new ArrayList<DateComment>();
    public final List<Reply> replies = new ArrayList<Reply>();
    /** The mall's gifts; empty until a test or the mall area adds some. */
    public final List<Gift> gifts = new ArrayList<Gift>();
    private long nextDateId = 5001;

    public synchronized Appointment addDate(long sponsorId) {
        Appointment date = new Appointment(nextDateId, sponsorId);
        nextDateId++;
        dates.add(0, date);
        return date;
    }

    public synchronized Appointment getDate(long id) {
        for (Appointment date : dates) {
            if (date.id == id) {
                return date;
            }
        }
        return null;
    }

    public synchronized DateComment addComment(long dateId, long userId, long replyUserId, String content) {
        int floor = 1;
        for (DateComment c : comments) {
            if (c.dateId == dateId) {
                floor++;
            }
        }
        DateComment comment = new DateComment(nextDateId++, dateId, userId, replyUserId, content, floor);
        comments.add(0, comment);
        return comment;
    }

    public synchronized Reply addReply(long dateId, long userId) {
        Reply reply = new Reply(nextDateId++, dateId, userId);
        replies.add(0, reply);
        return reply;
    }

    public synchronized List<Reply> replies(long dateId) {
        List<Reply> list = new ArrayList<Reply>();
        for (Reply r : replies) {
            if (r.dateId == dateId) {
                list.add(r);
            }
        }
        return list;
    }

    /** A date theme (a place to go) of the catalogue; the users interested in it. */
    public static class Theme {
        public final long id;
        public String title, content, address, city;
        public int typeId;
        /** The theme whose places (nodes) this one is among; 0 for none. */
        public long parentId;
        public Double latitude, longitude;
        public final Set<Long> interested = new LinkedHashSet<Long>();

        public Theme(long id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /** The theme catalogue; empty until a test adds themes. */
    public final List<Theme> themes = new ArrayList<Theme>();

    // --- user area: backpack and gift box ---
    /** Share of the price recycling keeps back. */
    public static final double RECYCLE_RATE = 0.2;
    /** Entries of giftsSent (numbered from 1) recycled or given away, and those worn. */
    public final Set<Integer> goneGoods = new HashSet<Integer>();
    public final Set<Integer> wornGoods = new HashSet<Integer>();

    // --- dynamics: the pinned post ---
    /** The post the discover tab pins on top (a pinned topic of type 2), or null. */
    public volatile Long pinnedPostId;

    /** A user's video posts, newest first, as the album's video grid reads them (parseVideos). */
    public synchronized List<Object> videoPosts(long userId) {
        List<Object> list = new ArrayList<Object>();
        for (Post post : posts) {
            if (post.userId == userId && post.video != null) {
                list.add(BackendServer.map("video_id", post.id, "dynamic_id", post.id, "video_url", post.video.path));
            }
        }
        return list;
    }

    /** Deletes the user's video posts named in ids (post ids, comma-separated). */
    public synchronized void deleteVideoPosts(long userId, String ids) {
        for (java.util.Iterator<Post> it = posts.iterator(); it.hasNext(); ) {
            Post post = it.next();
            if (post.userId == userId && post.video != null && ("," + ids + ",").contains("," + post.id + ",")) {
                it.remove();
            }
        }
    }

    // --- pay area: VIP cash coupons ---
    /** A cash coupon for VIP: value (in the price's money) off a tier; spent once an order using it is paid. */
    public static class CashCoupon {
        public final int couponId;
        public final String name;
        public final int value;

        public CashCoupon(int couponId, String name, int value) {
            this.couponId = couponId;
            this.name = name;
            this.value = value;
        }
    }

    /** The cash coupon each user holds (the server's campaigns hand them out; tests give them). */
    public final Map<Long, CashCoupon> cashCoupons = new HashMap<Long, CashCoupon>();
    /** VIP orders created with a coupon, and the coupon. */
    public final Map<String, CashCoupon> orderCoupons = new HashMap<String, CashCoupon>();

    /** The user's coupon while no order that used it is paid, else null. */
    synchronized CashCoupon unspentCoupon(long userId) {
        CashCoupon coupon = cashCoupons.get(userId);
        for (Map.Entry<String, CashCoupon> e : orderCoupons.entrySet()) {
            if (e.getValue() == coupon && orders.get(e.getKey()).paid) {
                return null;
            }
        }
        return coupon;
    }

    // ---- dates area: the date-VIP page switch, seeded uploads
    /** channel_config vip_open_h5_date_list of /mydataconfig: a VIP's date home shows the VIP web page. */
    public volatile boolean dateVipPage = false;

    /** Stores a file as an upload would, and returns the path it is served under. */
    public String upload(byte[] bytes) {
        return addUpload(null, bytes).path;
    }
}
