/*
 * Stand-in for the shop backend's database (part of the shop server stand-in, see ShopServer):
 * users, catalogue, coupons, orders, seckill events... kept in memory and seeded at start from
 * shop-data.json. Times in that file are offsets (days or minutes) from the moment of the start.
 */
package stub.shop;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the whole shop state with load(): Gson fills the public fields from /shop-data.json, then
 * load resets the run-time maps and the id counter, turns each day or minute offset into an
 * absolute time from the start moment, copies each flow's rate from its coupon, and gives unpaid
 * orders (status "5") a paid time of 0 and the others created plus five minutes. Comment and reply
 * ids come from nextId, which shares seq with later callers, so the first id given is 1001. The
 * finders scan their list in order and return the first match, or null when none matches.
 * addPoints keeps points rounded to two decimals (10.005 plus 0 gives 10.01) and logs each change.
 * nextNumber returns one above the largest number in the list, or "1" for an empty list.
 */
public class ShopState {

    static final long MINUTE = 60 * 1000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    // seeded from shop-data.json
    public Rules rules;
    public Version version;
    public List<Category> categories;
    public List<Product> products;
    public List<User> users;
    public List<Customer> customers;
    public List<Bank> banks;
    public List<Game> games;
    public List<Coupon> coupons;
    public List<Flow> flows;
    public List<String> news;
    public List<Seckill> seckills;
    public List<Banner> banners;
    public Invite invite;
    public List<Order> orders;
    public List<Comment> comments;
    public List<WeChatUser> weChatUsers;

    // kept at run time only
    transient long started;
    transient Map<String, String> smsCodes = new HashMap<>();
    transient Map<String, byte[]> uploads = new HashMap<>();
    transient Map<String, String> weChatCodes = new HashMap<>();
    transient long seq = 1000;

    public static class Rules {
        public String signSalt;
        // what each coupon-game screen of the app appends to user id + game number before the md5
        public List<String> gameSignSalts;
        public int signExperience, weekSignExperience, upFee, lockHours, payPwdTries, orderPayMinutes, roundSeconds, withdrawMin;
    }

    public static class Version {
        public String versionNo, versionName, status, content, url;
    }

    public static class Category {
        public String id, parentId, name, alias, icon, description;
    }

    public static class Spec {
        public int id;
        public String name;
        public List<String> values = new ArrayList<>();
    }

    public static class Sku {
        public String skuNo, image;
        public List<String> values = new ArrayList<>();
        public int num;
    }

    public static class Product {
        public String itemNo, title, sellPoint, price, supPrice, catId, topCatId, mainImage, detailImage, detail;
        public String sellerId, sellerName, sellerPhone;
        public List<String> images = new ArrayList<>();
        public int num, limitNum;
        public List<Spec> specs = new ArrayList<>();
        public List<Sku> skus = new ArrayList<>();
    }

    public static class User {
        public String userId, phone, password, buyerNick, avatar, payPassword, openId, refUserId;
        public String birthdate, gender, profession, signature;
        public double points, wealth;
        public int experience;
        public int signDays;
        public String lastSign;
        public int invitesUsed, payPwdFails;
        public List<Address> addresses = new ArrayList<>();
        public List<BankCard> banks = new ArrayList<>();
        public List<Voucher> vouchers = new ArrayList<>();
        public List<PointLog> pointLogs = new ArrayList<>();
        public List<CashLog> cashLogs = new ArrayList<>();
        transient String userSig;
    }

    /** A WeChat account as WeChat tells the shop about it; openId is its id for this app. */
    public static class WeChatUser {
        public String openId, nickName, headImgUrl, sex, country, province, city;
    }

    public static class Address {
        public String addressId, realname, telphone, province, city, area, street, detailAddress;
    }

    public static class BankCard {
        public String bankId, bankName, bankCard, cardHold;
        public long time;
    }

    public static class Voucher {
        public String id, catId, couponInsNo, discount;
        public int validDays;
        public long stopTime;
        public boolean used;
    }

    /** One change of a user's points: + earned, - spent. */
    public static class PointLog {
        public double amount;
        public String what;
        public long time;
    }

    /** One withdrawal (WITH_DRAW) or purchase of points (RECHARGE). */
    public static class CashLog {
        public String status, state, money;
        public long time;
    }

    public static class Customer {
        public String username, nick, avater;
        transient String userSig;
    }

    public static class Bank {
        public String name, colour, logo;
    }

    /** A paid coupon game: costs points, gives a coupon for one of its items at a random rate. */
    public static class Game {
        public String no, title;
        public int cost, validDays;
        public double minRate, maxRate;
        public List<String> items = new ArrayList<>();
    }

    /** A coupon instance: USABLE, UP (on sale), OUT (given up), EXCHANGE (made a voucher), USED. */
    public static class Coupon {
        public String couponInsNo, itemNo, ownerId, status, transactionMoney, dealMoney;
        public float couponInsRate;
        public int flowNum, createdDays, validDays;
        public long created, updated, stoped, acquired;
        public List<String> followers = new ArrayList<>();
    }

    /** A coupon sold from one user to another. */
    public static class Flow {
        public String couponInsNo, sellerUid, buyerUid, tradeMoney;
        public float couponInsRate;
        public int days;
        public long time;
    }

    public static class Seckill {
        public long seckillId;
        public String itemNo, seckillTitle, desc, inviterType;
        public int day, startMinutes, durationMinutes, seckillNum, limitNum, experience, helpExperience, targetClicks;
        public long start, end;
        public List<String> followers = new ArrayList<>();
        public Map<String, Player> players = new LinkedHashMap<>();
    }

    /** One user's state in one seckill event. */
    public static class Player {
        public String userId, code, helping;
        public int clicks, helpClicks, helpGiven, attempts;
        public long roundStart;
        public boolean helpRound, helped, won;
        public List<String> helpers = new ArrayList<>();
    }

    public static class Banner {
        public String id, activityName, activityExplain, jumpUrl, imagerUrl;
        public int actityType, startDays, endDays;
    }

    public static class Invite {
        public boolean isTime;
        public List<Rule> rules = new ArrayList<>();

        public static class Rule {
            public String number, point;
        }
    }

    /** status: 5 wait pay, 10 wait send, 15 wait receive, 20 done, 25 cancelled; source: 1 item, 2 coupon, 3 voucher. */
    public static class Order {
        public String orderId, userId, itemNo, source, status, payment, points, money, couponId, couponInsRate, specDetail;
        public String address, phone, receiverName, remark, payWay;
        public String shippingName, shippingCode, logisticCode, expressPhone;
        public int days;
        public long created, paid;
        public List<Trace> traces = new ArrayList<>();
    }

    public static class Trace {
        public String AcceptStation;
        public int days;
        public long time;
    }

    public static class Comment {
        public String id, commentId, userId, content;
        public int days;
        public long time;
        public List<Comment> replys = new ArrayList<>();
    }

    /** Reads /shop-data.json from the class path and turns its offsets into times from now. */
    static ShopState load() {
        Reader in = new InputStreamReader(ShopState.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8);
        ShopState s = new Gson().fromJson(in, ShopState.class);
        s.started = System.currentTimeMillis();
        s.smsCodes = new HashMap<>();
        s.uploads = new HashMap<>();
        s.weChatCodes = new HashMap<>();
        s.seq = 1000;
        long now = s.started;
        for (User u : s.users) {
            for (Voucher v : u.vouchers) v.stopTime = now + v.validDays * DAY;
            for (BankCard b : u.banks) b.time = now;
        }
        for (Coupon c : s.coupons) {
            c.created = c.updated = now + c.createdDays * DAY;
            c.stoped = c.created + c.validDays * DAY;
        }
        for (Flow f : s.flows) {
            f.time = now + f.days * DAY;
            f.couponInsRate = s.coupon(f.couponInsNo).couponInsRate;
        }
        for (Seckill k : s.seckills) {
            k.start = now + k.day * DAY + k.startMinutes * MINUTE;
            k.end = k.start + k.durationMinutes * MINUTE;
        }
        for (Order o : s.orders) {
            o.created = now + o.days * DAY;
            o.paid = "5".equals(o.status) ? 0 : o.created + 5 * MINUTE;
            o.points = o.payment;
            o.money = "0.00";
            for (Trace t : o.traces) t.time = now + t.days * DAY;
        }
        for (Comment c : s.comments) {
            c.id = s.nextId();
            c.time = now + c.days * DAY;
            for (Comment r : c.replys) {
                r.id = s.nextId();
                r.commentId = c.id;
                r.time = c.time + HOUR;
            }
        }
        for (Customer c : s.customers) c.userSig = newSig();
        return s;
    }

    String nextId() {
        return String.valueOf(++seq);
    }

    /** The next number after the largest one in use, e.g. for user ids and coupon numbers. */
    static String nextNumber(List<String> used) {
        long max = 0;
        for (String n : used) max = Math.max(max, Long.parseLong(n));
        return String.valueOf(max + 1);
    }

    static String newSig() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    User user(String userId) {
        for (User u : users) if (u.userId.equals(userId)) return u;
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users) if (u.phone.equals(phone)) return u;
        return null;
    }

    WeChatUser weChatUser(String openId) {
        for (WeChatUser w : weChatUsers) if (w.openId.equals(openId)) return w;
        return null;
    }

    User userByOpenId(String openId) {
        for (User u : users) if (openId.equals(u.openId)) return u;
        return null;
    }

    Product product(String itemNo) {
        for (Product p : products) if (p.itemNo.equals(itemNo)) return p;
        return null;
    }

    Category category(String id) {
        for (Category c : categories) if (c.id.equals(id)) return c;
        return null;
    }

    Coupon coupon(String no) {
        for (Coupon c : coupons) if (c.couponInsNo.equals(no)) return c;
        return null;
    }

    Order order(String orderId) {
        for (Order o : orders) if (o.orderId.equals(orderId)) return o;
        return null;
    }

    Seckill seckill(String id) {
        for (Seckill k : seckills) if (String.valueOf(k.seckillId).equals(id)) return k;
        return null;
    }

    Game game(String no) {
        for (Game g : games) if (g.no.equals(no)) return g;
        return null;
    }

    Bank bank(String name) {
        for (Bank b : banks) if (b.name.equals(name)) return b;
        return null;
    }

    /** Adds (or with a negative amount takes) points and notes it for the day's in/out figures. */
    void addPoints(User u, double amount, String what) {
        u.points = Math.round((u.points + amount) * 100) / 100.0;
        PointLog log = new PointLog();
        log.amount = amount;
        log.what = what;
        log.time = System.currentTimeMillis();
        u.pointLogs.add(log);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(ms));
    }
}
