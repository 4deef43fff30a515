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
    public static class Comment {
        public final long id, dateId, userId, replyUserId;
        public final String content;
        public final int floor;
        public final long time = System.currentTimeMillis();
        public final Set<Long> zans = new HashSet<Long>();

        Comment(long id, long dateId, long userId, long replyUserId, String content, int floor) {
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
    public final List<Comment> comments = new ArrayList<Comment>();
    public final List<Reply> replies = new ArrayList<Reply>();
    /** The mall's gifts; empty until a test or the mall area adds some. */
    public final List<Gift> gifts = new ArrayList<Gift>();
    /** Uploaded files by the name the upload answered. */
    final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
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

    public synchronized Comment addComment(long dateId, long userId, long replyUserId, String content) {
        int floor = 1;
        for (Comment c : comments) {
            if (c.dateId == dateId) {
                floor++;
            }
        }
        Comment comment = new Comment(nextDateId++, dateId, userId, replyUserId, content, floor);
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
        public Double latitude, longitude;
        public final Set<Long> interested = new LinkedHashSet<Long>();

        public Theme(long id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    /** The theme catalogue; empty until a test adds themes. */
    public final List<Theme> themes = new ArrayList<Theme>();
}
