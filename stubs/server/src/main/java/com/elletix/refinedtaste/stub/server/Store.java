// Part of the stand-in for the app's backend, which cannot be had: all data it keeps, in memory, and the rules shared by several areas.
package com.elletix.refinedtaste.stub.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Handlers run under this object's lock (see StubServer), and so do the public methods here,
 * so tests may call them while the server is running.
 */
public final class Store {

    public static final class User {
        public final String id;
        public String phone;
        public String password = "";
        public String payPassword = "";
        public String nickName = "";
        public String sex = "";
        public int age;
        public String memberType = "0";
        public String vipEndDate = "";
        public int vipMonths;
        public String state = "0";
        public String istop = "0";
        public String lat = "";
        public String lng = "";
        public double money;
        public double refereeMoney;
        public double brokerage;
        public int certificationState;
        public int freeContactTimes;
        public String inviterId = "";
        public String openId = "";
        public String qqOpenId = "";
        public final String jmessageUsername;
        public final String digitalId;
        public final String invitationCode;
        public final String createTime;
        public String updateTime;
        /** Free-text profile fields (see PROFILE_KEYS), stored as sent. */
        public final Map<String, String> profile = new HashMap<>();
        /** Selected dictionary entry ids (api.md E13 userData). */
        public final List<String> tags = new ArrayList<>();

        User(String id, String phone, String now) {
            this.id = id;
            this.phone = phone;
            jmessageUsername = "rt" + id;
            digitalId = String.valueOf(10000000 + Long.parseLong(id));
            invitationCode = "RT" + id;
            createTime = now;
            updateTime = now;
        }

        public String get(String key) {
            String v = profile.get(key);
            return v == null ? "" : v;
        }
    }

    static final String[] PROFILE_KEYS = {"birthday", "height", "weight", "bust", "photo", "wxQrcode", "qq", "weixin",
            "realName", "province", "city", "area", "loginProvince", "loginCity", "loginArea", "jobTitle", "figure",
            "makeFriendsWay", "makeFriendsWayId", "personalizedSignature", "isSameSex", "dateRecordShow", "emotionalState",
            "dateCondition", "dateContent", "userStyle", "userLanguage", "photoCharge", "photoPrice", "deviceToken",
            "deviceType", "registerIp"};

    public static final class Edge {
        public final String from;
        public final String to;
        public final String time;
        public String until = "";

        Edge(String from, String to, String time) {
            this.from = from;
            this.to = to;
            this.time = time;
        }
    }

    public static final class Pic {
        public final String id;
        public final String url;
        public final String createTime;

        Pic(String id, String url, String createTime) {
            this.id = id;
            this.url = url;
            this.createTime = createTime;
        }
    }

    public static final class AlbumPhoto {
        public final String id;
        public final String userId;
        public final String url;
        public boolean restricted;

        AlbumPhoto(String id, String userId, String url) {
            this.id = id;
            this.userId = userId;
            this.url = url;
        }
    }

    public static final class Order {
        public final String id;
        public final String createUserId;
        public final String createTime;
        public String updateTime;
        public String orderType = "1";
        public String orderRequire = "";
        public String content = "";
        public String position = "";
        public String time = "";
        public String isAnonymity = "0";
        public String isSameSex = "0";
        public String phone = "";
        public String qq = "";
        public String weixin = "";
        public String payMode = "";
        public double cashDeposit;
        public String payOrderId = "";
        public boolean published;
        public String state = "3";
        public String chosenApplyId = "";
        public String faceToFaceCode = "";
        public String faceToFaceTime = "";
        public String confirmUserTime = "";
        public String cancleReason = "";
        public boolean createUserIsComment;
        public boolean applyUserIsComment;
        public final List<Pic> photos = new ArrayList<>();
        public final List<Apply> applies = new ArrayList<>();
        /** [state, text, time] per transition. */
        public final List<String[]> history = new ArrayList<>();

        Order(String id, String createUserId, String now) {
            this.id = id;
            this.createUserId = createUserId;
            createTime = now;
            updateTime = now;
        }

        public Apply chosen() {
            for (Apply a : applies) if (a.id.equals(chosenApplyId)) return a;
            return null;
        }

        public Apply applyOf(String userId) {
            for (Apply a : applies) if (a.userId.equals(userId)) return a;
            return null;
        }
    }

    public static final class Apply {
        public final String id;
        public final String orderId;
        public final String userId;
        public final String createTime;
        public String phone = "";
        public String qq = "";
        public String weixin = "";

        Apply(String id, String orderId, String userId, String now) {
            this.id = id;
            this.orderId = orderId;
            this.userId = userId;
            createTime = now;
        }
    }

    public static final class Comment {
        public final String id;
        public final String orderId;
        public final String fromUserId;
        public final String toUserId;
        public final String createTime;
        public String score = "5";
        public String content = "";
        public String isAnonymity = "0";
        public final List<Pic> photos = new ArrayList<>();

        Comment(String id, String orderId, String fromUserId, String toUserId, String now) {
            this.id = id;
            this.orderId = orderId;
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
            createTime = now;
        }
    }

    /** Kinds follow the app's price types: 1 date deposit, 2 album, 3 contact, 5 VIP; 6 is a balance top-up. */
    public static final class Payment {
        public final String id;
        public final String userId;
        public final int kind;
        public final double amount;
        public final String refId;
        public String payMode = "";
        public boolean paid;

        Payment(String id, String userId, int kind, double amount, String refId) {
            this.id = id;
            this.userId = userId;
            this.kind = kind;
            this.amount = amount;
            this.refId = refId;
        }
    }

    /** Money movement; type codes of api.md 6 (MoneyDetailBean). */
    public static final class MoneyRecord {
        public final String userId;
        public final int type;
        public final double amount;
        public final String fromUserId;
        public final String createTime;

        MoneyRecord(String userId, int type, double amount, String fromUserId, String createTime) {
            this.userId = userId;
            this.type = type;
            this.amount = amount;
            this.fromUserId = fromUserId;
            this.createTime = createTime;
        }
    }

    public static final class Trace {
        public final String id;
        public final String userId;
        public final String createTime;
        public String contentText = "";
        public String city = "";
        public final List<Pic> photos = new ArrayList<>();
        /** user id to time liked */
        public final Map<String, String> likes = new LinkedHashMap<>();

        Trace(String id, String userId, String now) {
            this.id = id;
            this.userId = userId;
            createTime = now;
        }
    }

    public static final class TraceComment {
        public final String id;
        public final String traceId;
        public final String fromUserId;
        /** "" for a comment on the trace itself */
        public final String toUserId;
        public final String text;
        public final String createTime;

        TraceComment(String id, String traceId, String fromUserId, String toUserId, String text, String now) {
            this.id = id;
            this.traceId = traceId;
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
            this.text = text;
            createTime = now;
        }
    }

    public static final class Question {
        public final String id;
        public final String createUserId;
        public final String aboutUserId;
        public final String content;
        public final String createTime;
        public String updateTime;
        public final List<Pic> photos = new ArrayList<>();

        Question(String id, String createUserId, String aboutUserId, String content, String now) {
            this.id = id;
            this.createUserId = createUserId;
            this.aboutUserId = aboutUserId;
            this.content = content;
            createTime = now;
            updateTime = now;
        }
    }

    public static final class Answer {
        public final String id;
        public final String questionId;
        public final String userId;
        public final String content;
        public final String createTime;
        public final List<Pic> photos = new ArrayList<>();
        public final Map<String, String> likes = new LinkedHashMap<>();

        Answer(String id, String questionId, String userId, String content, String now) {
            this.id = id;
            this.questionId = questionId;
            this.userId = userId;
            this.content = content;
            createTime = now;
        }
    }

    public static final class AnswerComment {
        public final String id;
        public final String answerId;
        public final String fromUserId;
        public final String toUserId;
        public final String content;
        public final String createTime;
        public final Map<String, String> likes = new LinkedHashMap<>();
        /** "" for a comment on the answer itself */
        public String replyToCommentId = "";

        AnswerComment(String id, String answerId, String fromUserId, String toUserId, String content, String now) {
            this.id = id;
            this.answerId = answerId;
            this.fromUserId = fromUserId;
            this.toUserId = toUserId;
            this.content = content;
            createTime = now;
        }
    }

    /** A question-area event for one user (QuestionInteractiveBean). eventType: 1 asked, 2 answered, 3 commented, 4 liked. */
    public static final class QuestionEvent {
        public final String userId;
        public final String fromUserId;
        public final String eventType;
        public final String questionId;
        public final String answerId;
        public final String commentId;
        public final String content;
        public final String createTime;

        QuestionEvent(String userId, String fromUserId, String eventType, String questionId, String answerId,
                      String commentId, String content, String createTime) {
            this.userId = userId;
            this.fromUserId = fromUserId;
            this.eventType = eventType;
            this.questionId = questionId;
            this.answerId = answerId;
            this.commentId = commentId;
            this.content = content;
            this.createTime = createTime;
        }
    }

    /** A message in a user's inbox; type is a MESSAGE_TYPES key. */
    public static final class Message {
        public final String id;
        public final String userId;
        public final String type;
        public final String fromUserId;
        public final String orderId;
        public final double price;
        public final String content;
        public final String createTime;
        public boolean read;

        Message(String id, String userId, String type, String fromUserId, String orderId, double price, String content, String now) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.fromUserId = fromUserId;
            this.orderId = orderId;
            this.price = price;
            this.content = content;
            createTime = now;
        }
    }

    public static final String MSG_SYSTEM = "1";
    public static final String MSG_ORDER = "2";
    public static final String MSG_COMMENT = "3";
    public static final String MSG_INCOME = "4";
    public static final String MSG_INTERACT = "5";

    public static final class PushSetting {
        public final String id;
        public final String userId;
        public final String type;
        public boolean enabled = true;

        PushSetting(String id, String userId, String type) {
            this.id = id;
            this.userId = userId;
            this.type = type;
        }
    }

    public static final class Dict {
        public final String id;
        public final String category;
        public final String value;
        /** "0" for both sexes */
        public final String sex;

        Dict(String id, String category, String value, String sex) {
            this.id = id;
            this.category = category;
            this.value = value;
            this.sex = sex;
        }
    }

    public static final class VipProduct {
        public final String id;
        public final String title;
        public final double price;
        public final String fakePrice;
        public final int rechargeMonth;

        VipProduct(String id, String title, double price, String fakePrice, int rechargeMonth) {
            this.id = id;
            this.title = title;
            this.price = price;
            this.fakePrice = fakePrice;
            this.rechargeMonth = rechargeMonth;
        }
    }

    /** state: 0 none, 1 pending review, 2 certified, 3 rejected. */
    public static final class Cert {
        public int state;
        public String url = "";
        public String photoUrl = "";
        public String time = "";
    }

    public static final class ImUser {
        public final String username;
        public String password;
        public String nickname;
        public String avatar = "";

        ImUser(String username, String password, String nickname) {
            this.username = username;
            this.password = password;
            this.nickname = nickname;
        }
    }

    /** A chat message between two IM users; seq grows with each change (sent, read), so a client fetches what changed after the last seq it saw. */
    public static final class ImMessage {
        public final long id;
        public long seq;
        public final String from;
        public final String to;
        /** "text" or "custom" */
        public final String type;
        public final String text;
        public final Map<String, String> custom;
        public final long createTime;
        public final boolean needReceipt;
        /** fetched once by the receiver */
        public boolean delivered;
        public boolean read;

        ImMessage(long id, String from, String to, String type, String text, Map<String, String> custom, boolean needReceipt) {
            this.id = id;
            this.seq = id;
            this.from = from;
            this.to = to;
            this.type = type;
            this.text = text;
            this.custom = custom;
            this.needReceipt = needReceipt;
            createTime = System.currentTimeMillis();
        }
    }

    public static final class StoredFile {
        public final byte[] data;
        public final String contentType;

        StoredFile(byte[] data, String contentType) {
            this.data = data;
            this.contentType = contentType;
        }
    }

    public static final class SysNotice {
        public final String title;
        public final String text;
        public final String updateTime;

        SysNotice(String title, String text, String updateTime) {
            this.title = title;
            this.text = text;
            this.updateTime = updateTime;
        }
    }

    // ---- policy (public so tests can change it) ----
    /** Face verifications the face service (FaceApi) has answered, all of them refused. */
    public int dailyProfileViews = 30;
    public int vipDailyContactViews = 5;
    public int newUserFreeContactTimes = 1;
    public double depositPrice = 20;
    public double vipDepositPrice = 10;
    public double contactPrice = 30;
    public double vipContactPrice = 20;
    public int contactDays = 30;
    public double inviteRewardRate = 0.1;
    public String appVersion = "1.0.0";
    public String appUpdateLog = "";
    public int appUpdateNecessary;
    public String apkKey = "apk/refinedtaste.apk";

    // ---- data ----
    private final SecureRandom random = new SecureRandom();
    private long seq;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, Long> smsExpiry = new HashMap<>();
    final Map<String, String> lastSmsCodes = new HashMap<>();
    final Map<String, String> oneTapTokens = new HashMap<>();
    final Map<String, String> pendingInvites = new HashMap<>();
    final List<Edge> follows = new ArrayList<>();
    final List<Edge> blocks = new ArrayList<>();
    final List<Edge> visits = new ArrayList<>();
    final List<Edge> contactGrants = new ArrayList<>();
    final List<Edge> albumGrants = new ArrayList<>();
    final List<Edge> previews = new ArrayList<>();
    final Map<String, Integer> dailyCounters = new HashMap<>();
    final List<AlbumPhoto> photos = new ArrayList<>();
    final Map<String, Cert> certs = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<String[]> commentReports = new ArrayList<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<MoneyRecord> moneyRecords = new ArrayList<>();
    final Map<String, Trace> traces = new LinkedHashMap<>();
    final List<TraceComment> traceComments = new ArrayList<>();
    final Map<String, Question> questions = new LinkedHashMap<>();
    final Map<String, Answer> answers = new LinkedHashMap<>();
    final Map<String, AnswerComment> answerComments = new LinkedHashMap<>();
    final List<QuestionEvent> questionEvents = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, PushSetting> pushSettings = new LinkedHashMap<>();
    final List<SysNotice> sysNotices = new ArrayList<>();
    final Map<String, Dict> dict = new LinkedHashMap<>();
    final Map<String, VipProduct> vipProducts = new LinkedHashMap<>();
    final Map<String, ImUser> imUsers = new HashMap<>();
    final List<ImMessage> imMessages = new ArrayList<>();
    /** "user|peer" to the last message id of the conversation that user deleted */
    final Map<String, Long> imCleared = new HashMap<>();
    long imSeq;
    final Map<String, StoredFile> files = new HashMap<>();
    /** message type to label */
    final Map<String, String> messageTypes = new LinkedHashMap<>();

    Store() {
        seed();
    }

    /** Drops all data and restores the seed catalogues (ids restart). */
    public synchronized void reset() {
        seq = 0;
        for (Map<?, ?> m : new Map<?, ?>[]{users, smsCodes, smsExpiry, lastSmsCodes, oneTapTokens, pendingInvites,
                dailyCounters, certs, orders, payments, traces, questions, answers, answerComments, pushSettings, dict,
                vipProducts, imUsers, files, messageTypes, imCleared}) {
            m.clear();
        }
        for (List<?> l : new List<?>[]{follows, blocks, visits, contactGrants, albumGrants, previews, photos, comments,
                commentReports, moneyRecords, traceComments, questionEvents, messages, sysNotices, imMessages}) {
            l.clear();
        }
        imSeq = 0;
        seed();
    }

    private void seed() {
        seq = 1000;
        String[][] entries = {
                {"语言", "普通话", "0"}, {"语言", "粤语", "0"}, {"语言", "英语", "0"},
                {"风格", "文艺", "0"}, {"风格", "运动", "0"}, {"风格", "商务", "0"},
                {"约会内容", "吃饭", "0"}, {"约会内容", "看电影", "0"}, {"约会内容", "旅行", "0"},
                {"约会条件", "有车", "0"}, {"约会条件", "不吸烟", "0"},
                {"感情状态", "单身", "0"}, {"感情状态", "离异", "0"},
                {"special", "高冷", "2"}, {"special", "温柔", "2"}, {"special", "幽默", "1"}, {"special", "成熟", "1"},
                {"daily", "健身", "0"}, {"daily", "美食", "0"}, {"daily", "摄影", "0"},
                {"dateTag", "吃饭", "0"}, {"dateTag", "看电影", "0"}, {"dateTag", "唱歌", "0"}, {"dateTag", "旅行", "0"},
                {"commentTag", "守时", "0"}, {"commentTag", "有礼貌", "0"}, {"commentTag", "照片属实", "0"}};
        for (String[] e : entries) {
            Dict d = new Dict(nextId(), e[0], e[1], e[2]);
            dict.put(d.id, d);
        }
        messageTypes.put(MSG_SYSTEM, "系统通知");
        messageTypes.put(MSG_ORDER, "约会通知");
        messageTypes.put(MSG_COMMENT, "评价通知");
        messageTypes.put(MSG_INCOME, "收益通知");
        messageTypes.put(MSG_INTERACT, "互动通知");
        imUsers.put("kefu0", new ImUser("kefu0", token(), "客服"));
        addProduct("月度会员", 30, "50", 1);
        addProduct("季度会员", 78, "150", 3);
        addProduct("年度会员", 258, "600", 12);
        files.put(apkKey, new StoredFile("stand-in APK".getBytes(StandardCharsets.UTF_8), "application/vnd.android.package-archive"));
    }

    private void addProduct(String title, double price, String fakePrice, int months) {
        VipProduct p = new VipProduct(nextId(), title, price, fakePrice, months);
        vipProducts.put(p.id, p);
    }

    // ---- test API ----

    /** The last SMS code sent to this phone (also printed to stdout), or null. */
    public synchronized String smsCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    public synchronized User user(String id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    /** Creates a user directly, as a completed registration would. */
    public synchronized User addUser(String phone, String password, String nickName, String sex) {
        User u = createUser(phone);
        u.password = password;
        u.nickName = nickName;
        u.sex = sex;
        return u;
    }

    public synchronized void setBalance(String userId, double money) {
        users.get(userId).money = money;
    }

    public synchronized void setBonus(String userId, double refereeMoney) {
        users.get(userId).refereeMoney = refereeMoney;
    }

    public synchronized void setLocation(String userId, double lat, double lng) {
        User u = users.get(userId);
        u.lat = String.valueOf(lat);
        u.lng = String.valueOf(lng);
    }

    /** Approves a user's real-person certification (state 2), as a reviewer would. */
    public synchronized void certify(String userId) {
        Cert c = cert(userId);
        c.state = 2;
        users.get(userId).certificationState = 2;
        message(userId, MSG_SYSTEM, "", "", 0, "您的真人认证已通过");
    }

    public synchronized Payment payment(String payOrderId) {
        return payments.get(payOrderId);
    }

    public synchronized Order order(String id) {
        return orders.get(id);
    }

    public synchronized void addSysNotice(String title, String text) {
        sysNotices.add(new SysNotice(title, text, now()));
    }

    /** Maps a one-tap login token (app/phone-number/get) to a phone; a token of digits is taken as the phone itself. */
    public synchronized void addOneTapToken(String token, String phone) {
        oneTapTokens.put(token, phone);
    }

    /** The chat messages between two IM users, oldest first. */
    public synchronized List<ImMessage> chat(String userA, String userB) {
        List<ImMessage> out = new ArrayList<>();
        for (ImMessage m : imMessages) {
            if (m.from.equals(userA) && m.to.equals(userB) || m.from.equals(userB) && m.to.equals(userA)) out.add(m);
        }
        return out;
    }

    public synchronized java.util.Set<String> fileKeys() {
        return new java.util.HashSet<>(files.keySet());
    }

    public synchronized byte[] file(String key) {
        StoredFile f = files.get(key);
        return f == null ? null : f.data;
    }

    // ---- shared rules ----

    String nextId() {
        return String.valueOf(++seq);
    }

    String now() {
        return format(new Date());
    }

    static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(d);
    }

    static long parseTime(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(s).getTime();
        } catch (ParseException | RuntimeException e) {
            return 0;
        }
    }

    String today() {
        return now().substring(0, 10);
    }

    String addDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c.getTime());
    }

    String sixDigits() {
        return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
    }

    String token() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    User createUser(String phone) {
        User u = new User(nextId(), phone, now());
        u.freeContactTimes = newUserFreeContactTimes;
        users.put(u.id, u);
        String inviter = pendingInvites.remove(phone);
        if (inviter != null) u.inviterId = inviter;
        message(u.id, MSG_SYSTEM, "", "", 0, "欢迎加入，完善资料可以让更多人认识你");
        return u;
    }

    void deleteUser(User u) {
        users.remove(u.id);
        for (List<Edge> l : Arrays.asList(follows, blocks, visits, contactGrants, albumGrants, previews)) {
            for (int i = l.size() - 1; i >= 0; i--) {
                if (l.get(i).from.equals(u.id) || l.get(i).to.equals(u.id)) l.remove(i);
            }
        }
        for (int i = photos.size() - 1; i >= 0; i--) if (photos.get(i).userId.equals(u.id)) photos.remove(i);
        for (int i = messages.size() - 1; i >= 0; i--) if (messages.get(i).userId.equals(u.id)) messages.remove(i);
    }

    /** A live user, or null for unknown/deleted ids. */
    User live(String id) {
        return id == null ? null : users.get(id);
    }

    User byInvitation(String code) {
        if (code == null || code.isEmpty()) return null;
        for (User u : users.values()) {
            if (u.invitationCode.equalsIgnoreCase(code) || u.id.equals(code) || u.digitalId.equals(code)) return u;
        }
        return null;
    }

    boolean isVip(User u) {
        if ("-1".equals(u.memberType)) return true;
        return "1".equals(u.memberType) && parseTime(u.vipEndDate) > System.currentTimeMillis();
    }

    /** memberType as shown: a lapsed "1" becomes "3". */
    String memberType(User u) {
        return "1".equals(u.memberType) && !isVip(u) ? "3" : u.memberType;
    }

    static Edge find(List<Edge> edges, String from, String to) {
        for (Edge e : edges) if (e.from.equals(from) && e.to.equals(to)) return e;
        return null;
    }

    boolean blocked(String a, String b) {
        return find(blocks, a, b) != null || find(blocks, b, a) != null;
    }

    /** The target only lets the opposite sex see it (isSameSex "0") and both have the same sex. */
    boolean sameSexBlocked(User viewer, User target) {
        return viewer != null && !viewer.id.equals(target.id) && "0".equals(target.get("isSameSex"))
                && !viewer.sex.isEmpty() && viewer.sex.equals(target.sex);
    }

    int counter(String userId, String kind) {
        Integer n = dailyCounters.get(userId + "|" + today() + "|" + kind);
        return n == null ? 0 : n;
    }

    void count(String userId, String kind) {
        dailyCounters.put(userId + "|" + today() + "|" + kind, counter(userId, kind) + 1);
    }

    Edge validGrant(List<Edge> grants, String from, String to) {
        Edge e = find(grants, from, to);
        return e != null && (e.until.isEmpty() || parseTime(e.until) > System.currentTimeMillis()) ? e : null;
    }

    void grant(List<Edge> grants, String from, String to, String until) {
        Edge e = find(grants, from, to);
        if (e != null) grants.remove(e);
        e = new Edge(from, to, now());
        e.until = until;
        grants.add(e);
    }

    Cert cert(String userId) {
        Cert c = certs.get(userId);
        if (c == null) {
            c = new Cert();
            certs.put(userId, c);
        }
        return c;
    }

    List<AlbumPhoto> album(String userId) {
        List<AlbumPhoto> out = new ArrayList<>();
        for (AlbumPhoto p : photos) if (p.userId.equals(userId)) out.add(p);
        return out;
    }

    Trace latestTrace(String userId) {
        Trace last = null;
        for (Trace t : traces.values()) if (t.userId.equals(userId)) last = t;
        return last;
    }

    Dict dict(String id) {
        return dict.get(id);
    }

    List<Dict> dictOf(String category, String sex) {
        List<Dict> out = new ArrayList<>();
        for (Dict d : dict.values()) {
            if (d.category.equals(category) && (sex == null || sex.isEmpty() || d.sex.equals("0") || d.sex.equals(sex))) out.add(d);
        }
        return out;
    }

    Message message(String userId, String type, String fromUserId, String orderId, double price, String content) {
        Message m = new Message(nextId(), userId, type, fromUserId, orderId, price, content, now());
        messages.add(m);
        return m;
    }

    void orderEvent(Order o, String state, String text, String actorId) {
        o.state = state;
        o.updateTime = now();
        o.history.add(new String[]{state, text, o.updateTime});
        List<String> involved = new ArrayList<>();
        involved.add(o.createUserId);
        for (Apply a : o.applies) involved.add(a.userId);
        for (String uid : involved) {
            if (!uid.equals(actorId)) message(uid, MSG_ORDER, actorId, o.id, 0, text);
        }
    }

    void money(String userId, int type, double amount, String fromUserId) {
        moneyRecords.add(new MoneyRecord(userId, type, amount, fromUserId, now()));
    }

    Payment newPayment(String userId, int kind, double amount, String refId, String payMode) {
        Payment p = new Payment(nextId(), userId, kind, amount, refId);
        p.payMode = payMode;
        payments.put(p.id, p);
        return p;
    }

    /** Applies a payment's effect: publish the date, grant album or contact access, extend VIP, top up. */
    void completePayment(Payment p) {
        p.paid = true;
        User u = users.get(p.userId);
        if (u == null) return;
        switch (p.kind) {
            case 1: {
                Order o = orders.get(p.refId);
                if (o != null) {
                    o.published = true;
                    o.history.add(new String[]{o.state, "发布约会", now()});
                }
                break;
            }
            case 2: {
                User owner = users.get(p.refId);
                grant(albumGrants, u.id, p.refId, "");
                if (owner != null) {
                    owner.money += p.amount;
                    money(owner.id, 7, p.amount, u.id);
                    message(owner.id, MSG_INCOME, u.id, "", p.amount, u.nickName + "购买了你的相册");
                }
                break;
            }
            case 3:
                grant(contactGrants, u.id, p.refId, addDays(contactDays));
                break;
            case 5: {
                VipProduct prod = vipProducts.get(p.refId);
                int months = prod == null ? 1 : prod.rechargeMonth;
                Calendar c = Calendar.getInstance();
                if (isVip(u) && "1".equals(u.memberType)) c.setTimeInMillis(parseTime(u.vipEndDate));
                c.add(Calendar.MONTH, months);
                if (!"-1".equals(u.memberType)) {
                    u.memberType = "1";
                    u.vipEndDate = format(c.getTime());
                }
                u.vipMonths += months;
                message(u.id, MSG_SYSTEM, "", "", 0, "会员开通成功，有效期至" + u.vipEndDate);
                break;
            }
            case 6:
                u.money += p.amount;
                money(u.id, 1, p.amount, "");
                break;
            default:
                break;
        }
        User inviter = live(u.inviterId);
        if (p.kind != 6 && inviter != null && p.amount > 0) {
            double reward = Math.round(p.amount * inviteRewardRate * 100) / 100.0;
            inviter.refereeMoney += reward;
            inviter.brokerage += reward;
            money(inviter.id, 11, reward, u.id);
            message(inviter.id, MSG_INCOME, u.id, "", reward, "你邀请的" + u.nickName + "消费，你获得佣金");
        }
    }

    int inviteeCount(String userId) {
        int n = 0;
        for (User u : users.values()) if (u.inviterId.equals(userId)) n++;
        return n;
    }
}
