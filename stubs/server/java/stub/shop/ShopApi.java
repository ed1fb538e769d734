/*
 * The endpoints of the shop server stand-in (see ShopServer): the paths and methods of the app's
 * utils/net/ApiService that its screens call, reading parameters the way ApiUtils sends them and
 * answering in the JSON of the app's beans: {code, msg, data}. 200 is success; 204 carries the
 * reason in data.status where the screens tell reasons apart (-100x codes). Every answer is made
 * from the state in ShopState. WeChat pay and withdrawal are outside: pay stays unpaid. WeChat
 * log-in codes are resolved against the stand-in's WeChat accounts (see ShopServer.weChatCode).
 */
package stub.shop;

import stub.shop.ShopServer.Req;
import stub.shop.ShopState.Address;
import stub.shop.ShopState.BankCard;
import stub.shop.ShopState.Banner;
import stub.shop.ShopState.Category;
import stub.shop.ShopState.CashLog;
import stub.shop.ShopState.Comment;
import stub.shop.ShopState.Coupon;
import stub.shop.ShopState.Customer;
import stub.shop.ShopState.Flow;
import stub.shop.ShopState.Game;
import stub.shop.ShopState.Order;
import stub.shop.ShopState.Player;
import stub.shop.ShopState.PointLog;
import stub.shop.ShopState.Product;
import stub.shop.ShopState.Seckill;
import stub.shop.ShopState.Sku;
import stub.shop.ShopState.Spec;
import stub.shop.ShopState.Trace;
import stub.shop.ShopState.User;
import stub.shop.ShopState.Voucher;
import stub.shop.ShopState.WeChatUser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Serves the shop app's endpoints from in-memory data. The constructor fills a route table, in
 * order, with an HTTP method and a slash-split path pattern for each endpoint. call() walks that
 * table and hands the request to the first route whose method and pattern match. Each handler
 * reads parameters through Req, reads and changes the shared ShopState, and returns nested
 * LinkedHashMaps built by m(), wrapped by resp() or ok() as {code, msg, data} for ShopServer to
 * write out. Nothing in this class reaches WeChat, Alipay, a bank or an SMS service, so those
 * steps end at the stub's own tables.
 */
class ShopApi {

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.split("/");
            this.handler = handler;
        }
    }

    private static final String[][] ORDER_STATUS = {
            {"5", "WAIT_PAY", "待付款"}, {"10", "WAIT_SEND_GOODS", "待发货"}, {"15", "WAIT_RECE", "待收货"},
            {"20", "DONE", "已完成"}, {"25", "CANCEL", "已取消"}};
    private static final String[][] ORDER_SOURCE = {{"1", "ITEM", "商品"}, {"2", "COUPON", "优惠券"}, {"3", "VOUCHER", "折扣券"}};

    private final List<Route> routes = new ArrayList<>();
    private final ShopState s;
    private final ShopServer server;
    private final Random random = new Random();

    ShopApi(ShopState state, ShopServer server) {
        this.s = state;
        this.server = server;
        // catalogue
        on("GET", "item/v1/category/listTopCatHasItem", this::listTopCatHasItem);
        on("GET", "item/v1/listForMobile", this::listForMobile);
        on("GET", "item/v1/{itemNo}/getWithSku", this::getWithSku);
        on("GET", "item/v1/get/{itemNo}", this::getProductDetail);
        on("GET", "cms/v1/sabahCms/cmsList", this::cmsList);
        on("POST", "comment/v1/version/check", this::versionCheck);
        // account
        on("POST", "user/message/code/{phoneNumber}", this::obtainCode);
        on("POST", "user/v1/buyer/register", this::register);
        on("POST", "user/v1/buyer/login", this::login);
        on("POST", "user/v1/buyer/phoneLogin", this::phoneLogin);
        on("POST", "user/v1/buyer/lostPassword", this::lostPassword);
        on("POST", "user/v1/bindPhone", this::bindPhone);
        on("POST", "user/v1/judgeBind", this::judgeBind);
        on("GET", "user/v1/getWeChatMessage", this::getWeChatMessage);
        on("POST", "user/v1/bindWeChat", this::bindWeChat);
        on("GET", "user/v1/buyer/get/{buyerId}", this::getUserInfo);
        on("POST", "user/v1/buyer/editName", this::editName);
        on("POST", "user/v1/buyer/updatePersonalData", this::updatePersonalData);
        on("POST", "user/v1/buyer/uploadHead", this::uploadHead);
        on("GET", "user/v1/buyer/headNick", this::headNick);
        on("GET", "chat/v1/chat/getUserSigByUserName", this::getUserSig);
        on("GET", "chat/v1/cust/getRandomCustomer", this::getRandomCustomer);
        on("GET", "user/v1/buyer/signSendExperience", this::signSendExperience);
        on("GET", "user/v1/buyer/getDaySign", this::getDaySign);
        // points, bank cards, pay password
        on("GET", "user/v1/buyer/getUserPoints", this::getUserPoints);
        on("GET", "user/v1/buyer/integral", this::integral);
        on("GET", "user/v1/buyer/getUserTradeRecord", this::getUserTradeRecord);
        on("POST", "user/v1/buyer/buyPoints", this::buyPoints);
        on("POST", "user/v1/buyer/bankCardWithDraw", this::bankCardWithDraw);
        on("POST", "user/v1/withDraw", this::weChatOutside);
        on("GET", "user/v1/bank/getBankMessage", this::getBankMessage);
        on("POST", "user/v1/bank/addBankMessage", this::addBankMessage);
        on("POST", "user/v1/bank/updateBankMessage", this::updateBankMessage);
        on("POST", "user/v1/bank/deleteBankMessage", this::deleteBankMessage);
        on("POST", "user/v1/buyer/addPayPassword", this::addPayPassword);
        on("POST", "user/v1/buyer/verPayPassword", this::verPayPassword);
        on("POST", "user/v1/buyer/updatePayPassword", this::updatePayPassword);
        on("GET", "user/v1/buyer/safetyVerification", this::safetyVerification);
        on("GET", "user/v1/buyer/forgetPayPassword", this::forgetPayPassword);
        // addresses
        on("GET", "user/v1/address/getAddress", this::getAddress);
        on("POST", "user/v1/address/save", this::saveAddress);
        on("POST", "user/v1/address/editAddress", this::editAddress);
        on("DELETE", "user/v1/address/delete/{addressId}", this::deleteAddress);
        // invite for points
        on("GET", "fund/v1/getRule", this::getInviteRule);
        on("GET", "fund/v1/getInviteNumbers", this::getInviteNumbers);
        on("POST", "fund/v1/exchange", this::exchangeInvites);
        // coupons
        on("GET", "coupon/v1/ins/listHot", this::listHot);
        on("GET", "coupon/v1/ins/queryCouponInsByStatus", this::queryCouponInsByStatus);
        on("GET", "coupon/v1/ins/queryCouponInsHot", this::queryCouponInsHot);
        on("GET", "coupon/v1/ins/query", this::couponQuery);
        on("GET", "coupon/v1/ins/queryInsListByBuyer", this::queryInsListByBuyer);
        on("GET", "coupon/v1/ins/up", this::couponUp);
        on("GET", "coupon/v1/ins/usable", this::couponDown);
        on("GET", "coupon/v1/ins/out", this::couponDrop);
        on("GET", "coupon/v1/ins/updateTransactionMoney", this::updateTransactionMoney);
        on("GET", "coupon/v1/ins/discountGoodNews", this::discountGoodNews);
        on("GET", "coupon/v1/ins/RankingListByRate", this::rankingListByRate);
        on("GET", "coupon/v1/ins/{path}", this::couponByPath);
        on("GET", "coupon/v1/follow/followByUser", this::followedCoupons);
        on("POST", "coupon/v1/follow/followByCouponIns", this::followCoupon);
        on("POST", "trade/v1/flow/purchaseCoupon", this::purchaseCoupon);
        on("GET", "trade/v1/flow/message", this::selloutMessages);
        on("GET", "trade/v1/flow/getCouponBuyerUid", this::buyMessages);
        on("GET", "paidgame/v1/cpn/list/{couponId}", this::gameProducts);
        on("POST", "paidgame/v1/cpn/{no}/{md5}/execution", this::playGame);
        // category vouchers
        on("POST", "voucher/v1/create", this::createVoucher);
        on("GET", "voucher/v1/listByGroup", this::vouchersByGroup);
        on("GET", "voucher/v1/listWhenCal", this::vouchersForItem);
        on("GET", "voucher/v1/{userId}/listByDistinctCat", this::voucherCounts);
        on("POST", "cvoucher/v1/calculation", this::calculateDiscount);
        // orders
        on("POST", "order/v2/createOrder", this::createOrder);
        on("GET", "order/v2/androidOrderList", this::orderList);
        on("GET", "order/v2/order/{orderNo}", this::orderDetail);
        on("POST", "order/v2/payment", this::payment);
        on("POST", "order/v2/oneMoneyBuy", this::oneMoneyBuy);
        on("POST", "order/v1/cancel", this::cancelOrder);
        on("GET", "order/v1/getGoods", this::pickUp);
        on("GET", "order/v1/getLogistics", this::logistics);
        on("POST", "order/v1/consigneeConfirmOrder", this::confirmReceipt);
        // seckill
        on("GET", "seckill/v1/free/listByType", this::seckillList);
        on("POST", "seckill/v1/follow", this::seckillFollow);
        on("GET", "seckill/v1/followByUser", this::seckillsFollowed);
        on("GET", "seckill/v1/free/rank", this::seckillRank);
        on("GET", "seckill/v1/inviteRank", this::inviteRank);
        on("POST", "seckill/v1/invite/addInviteCode", this::addInviteCode);
        on("GET", "seckill/v1/free/{seckillId}/{userId}/exposer", this::exposer);
        on("GET", "seckill/v1/free/{seckillId}/{userId}/helpExposer", this::helpExposer);
        on("POST", "seckill/v1/free/{seckillId}/{userId}/{md5}/execution", this::execution);
        // community board
        on("GET", "comment/v1/comment/getAllComment", this::getAllComment);
        on("POST", "comment/v1/comment/addComment", this::addComment);
        on("POST", "comment/v1/comment/addReply", this::addReply);
    }

    private void on(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** The answer for one request, or null when no endpoint has its path. Callers hold the state's lock. */
    Object call(Req r) throws Exception {
        for (Route route : routes) {
            if (route.method.equals(r.method) && r.match(route.pattern)) return route.handler.handle(r);
        }
        return null;
    }

    // ================================================================ catalogue

    private Object listTopCatHasItem(Req r) {
        List<Object> list = new ArrayList<>();
        for (Category c : s.categories) {
            if (c.parentId != null) continue;
            for (Product p : s.products) {
                if (c.id.equals(p.topCatId)) {
                    list.add(m("id", c.id, "icon", img(c.icon), "alias", c.alias, "name", c.name, "description", c.description));
                    break;
                }
            }
        }
        return ok(list);
    }

    private Object listForMobile(Req r) {
        String cat = r.p("topCatId");
        String search = r.p("search");
        List<Object> records = new ArrayList<>();
        for (Product p : s.products) {
            if (cat != null && !"-1".equals(cat) && !cat.equals(p.topCatId)) continue;
            if (search != null && !p.title.contains(search)) continue;
            records.add(m("title", p.title, "price", p.price, "image", img(p.mainImage), "itemNo", p.itemNo,
                    "mainImage", img(p.mainImage)));
        }
        return ok(m("records", page(records, r.i("current", 1), r.i("size", 20))));
    }

    private Object getWithSku(Req r) {
        Product p = s.product(r.p("itemNo"));
        if (p == null) return resp(204, "商品不存在", null);
        Map<String, Object> item = m("topCatId", p.topCatId, "catId", p.catId, "itemNo", p.itemNo, "title", p.title,
                "type", false, "sellPoint", p.sellPoint, "price", p.price, "detail", p.detail,
                "mainImage", img(p.mainImage), "image", images(p), "detailImage", img(p.detailImage));
        List<Object> specZh = new ArrayList<>();
        List<Object> specValueZh = new ArrayList<>();
        for (int i = 0; i < p.specs.size(); i++) {
            Spec spec = p.specs.get(i);
            specZh.add(m("id", spec.id, "name", spec.name, "sort", i + 1));
            for (int j = 0; j < spec.values.size(); j++) {
                specValueZh.add(m("specId", spec.id, "mul", i, "value", spec.values.get(j), "no", String.valueOf(j + 1), "select", false));
            }
        }
        List<Object> skuList = new ArrayList<>();
        for (Sku sku : p.skus) {
            StringBuilder key = new StringBuilder();
            StringBuilder detail = new StringBuilder();
            for (int i = 0; i < sku.values.size(); i++) {
                Spec spec = p.specs.get(i);
                key.append(i > 0 ? ";" : "").append(spec.id).append(':').append(spec.values.indexOf(sku.values.get(i)) + 1);
                detail.append(i > 0 ? ";" : "").append(spec.name).append(':').append(sku.values.get(i));
            }
            skuList.add(m("skuNo", sku.skuNo, "spec", key.toString(), "specDetail", detail.toString(), "image", img(sku.image), "num", sku.num));
        }
        return ok(m("item", item, "skuList", skuList, "specZh", specZh, "specValueZh", specValueZh));
    }

    private Object getProductDetail(Req r) {
        Product p = s.product(r.p("itemNo"));
        if (p == null) return resp(204, "商品不存在", null);
        Map<String, Object> data = itemInfo(p);
        data.put("reserveNum", String.valueOf(p.num));
        data.put("sellerName", p.sellerName);
        data.put("sellerPhone", p.sellerPhone);
        return ok(data);
    }

    private Object cmsList(Req r) {
        List<Object> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Banner b : s.banners) {
            long start = s.started + b.startDays * ShopState.DAY;
            long end = s.started + b.endDays * ShopState.DAY;
            if (now < start || now > end + ShopState.DAY) continue;
            result.add(m("actityType", b.actityType, "activityExplain", b.activityExplain, "activityName", b.activityName,
                    "endTime", ShopState.date(end), "id", b.id, "imagerUrl", img(b.imagerUrl), "jumpUrl", b.jumpUrl,
                    "startTime", ShopState.date(start)));
        }
        Map<String, Object> answer = resp(200, "", null);
        answer.put("result", result);
        return answer;
    }

    private Object versionCheck(Req r) {
        String asked = r.p("versionNo");
        boolean update = asked != null && Integer.parseInt(s.version.versionNo) > Integer.parseInt(asked);
        return ok(m("update", update, "version", m("content", s.version.content, "status", s.version.status,
                "url", server.baseUrl() + s.version.url, "versionName", s.version.versionName, "versionNo", s.version.versionNo)));
    }

    // ================================================================ account

    private Object obtainCode(Req r) {
        String phone = r.p("phoneNumber");
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        s.smsCodes.put(phone, code);
        // The code is printed to the console instead of being sent by SMS, so whoever runs the
        // stub reads it there. A new request for the same phone replaces the earlier code.
        System.out.println("SMS code for " + phone + ": " + code);
        return ok(null);
    }

    private boolean codeOk(String phone, String code) {
        return code != null && code.equals(s.smsCodes.get(phone));
    }

    /** A refused account request: 204, the reason in data.status (UserLoginBean / UserRegisterBean). */
    private static Object refuse(int status, String message) {
        return resp(204, message, m("status", status, "message", message));
    }

    private Object loginData(User u) {
        return ok(m("userId", u.userId, "avatar", img(u.avatar), "points", money(u.points), "buyerNick", u.buyerNick,
                "experience", u.experience, "refUserId", u.refUserId, "payPassword", u.payPassword, "status", 100));
    }

    private User newUser(String phone) {
        List<String> ids = new ArrayList<>();
        for (User u : s.users) ids.add(u.userId);
        User u = new User();
        u.userId = ShopState.nextNumber(ids);
        u.phone = phone;
        u.buyerNick = "用户" + phone.substring(Math.max(0, phone.length() - 4));
        s.users.add(u);
        return u;
    }

    private Object register(Req r) {
        String phone = r.p("username");
        if (!codeOk(phone, r.p("code"))) return refuse(-1007, "验证码错误");
        if (s.userByPhone(phone) != null) return refuse(-1004, "用户已注册");
        User u = newUser(phone);
        u.password = r.p("password");
        String inviter = r.p("inviteCode");
        if (inviter != null && s.user(inviter) != null) u.refUserId = inviter;
        return ok(m("message", "注册成功", "status", 100));
    }

    private Object login(Req r) {
        User u = s.userByPhone(r.p("username"));
        if (u == null) return refuse(-1002, "用户不存在");
        if (u.password == null || !u.password.equalsIgnoreCase(r.p("password"))) return refuse(-1006, "密码错误");
        return loginData(u);
    }

    private Object phoneLogin(Req r) {
        String phone = r.p("username");
        if (!codeOk(phone, r.p("code"))) return refuse(-1007, "验证码错误");
        User u = s.userByPhone(phone);
        if (u == null) return refuse(-1002, "用户不存在");
        return loginData(u);
    }

    private Object lostPassword(Req r) {
        String phone = r.p("username");
        User u = s.userByPhone(phone);
        if (u == null) return refuse(-1002, "用户不存在");
        if (!codeOk(phone, r.p("code"))) return refuse(-1007, "验证码错误");
        String password = r.p("password");
        if (password == null) return refuse(-1008, "密码为空");
        u.password = password;
        return ok(m("message", "密码已更新", "status", 100));
    }

    /** A new account for a WeChat login (openId) with the phone it is bound to. */
    private Object bindPhone(Req r) {
        String phone = r.p("phone");
        String openId = r.p("openId");
        if (!codeOk(phone, r.p("code"))) return refuse(-1007, "验证码错误");
        if (s.userByPhone(phone) != null) return refuse(-1004, "手机号已绑定");
        if (openId == null) return refuse(-1002, "缺少微信标识");
        User u = newUser(phone);
        u.openId = openId;
        if (r.p("buyerNick") != null) u.buyerNick = r.p("buyerNick");
        u.avatar = r.p("avatar");
        return loginData(u);
    }

    private Object judgeBind(Req r) {
        User u = s.userByPhone(r.p("phone"));
        String openId = r.p("openId");
        if (u == null || openId == null || !openId.equals(u.openId)) return refuse(-1002, "未绑定");
        return loginData(u);
    }

    /** The WeChat account a one-time code stands for, with the phone of the account it is bound to. */
    private Object getWeChatMessage(Req r) {
        // WeChat's OAuth exchanges a code at WeChat's servers for an access token and the openid.
        // Here the code is looked up in the stub's own weChatCodes table and removed, so each code
        // answers once and any later use gets 204.
        String openId = r.p("code") == null ? null : s.weChatCodes.remove(r.p("code"));
        if (openId == null) return resp(204, "微信授权码无效", null);
        WeChatUser w = s.weChatUser(openId);
        User u = s.userByOpenId(openId);
        return ok(m("weChatUser", m("openId", w.openId, "nickName", w.nickName, "headImgUrl", img(w.headImgUrl),
                "sex", w.sex, "country", w.country, "province", w.province, "city", w.city, "phone", u == null ? null : u.phone)));
    }

    /** Binds the WeChat account of a one-time code to a user; status 3 when an account has it already. */
    private Object bindWeChat(Req r) {
        User u = s.user(r.p("userId"));
        String openId = r.p("code") == null ? null : s.weChatCodes.remove(r.p("code"));
        if (u == null || openId == null) return refuse(0, "绑定失败");
        if (s.userByOpenId(openId) != null) return refuse(3, "该微信已绑定其他账号");
        u.openId = openId;
        return ok(m("message", "绑定成功", "status", 1));
    }

    /** A WeChat withdrawal needs WeChat's servers, which are outside: refused. */
    private Object weChatOutside(Req r) {
        return resp(204, "微信授权码无法验证", m("status", 0, "message", "微信授权码无法验证"));
    }

    private Object getUserInfo(Req r) {
        User u = s.user(r.p("buyerId"));
        if (u == null) return resp(204, "用户不存在", null);
        int[] count = new int[4];
        for (Order o : s.orders) {
            if (!o.userId.equals(u.userId)) continue;
            if ("5".equals(o.status)) count[0]++;
            if ("10".equals(o.status)) count[1]++;
            if ("15".equals(o.status)) count[2]++;
            if ("20".equals(o.status)) count[3]++;
        }
        return ok(m("orderCount", m("obligation", count[0], "waitDeliver", count[1], "waitRece", count[2], "done", count[3]),
                "birthdate", u.birthdate, "gender", u.gender, "wealth", money(u.wealth), "pointsTotal", money(u.points),
                "buyerNick", u.buyerNick, "points", money(u.points), "experience", u.experience, "avatar", img(u.avatar),
                "signature", u.signature, "profession", u.profession, "payPassword", u.payPassword));
    }

    private Object editName(Req r) {
        User u = s.user(r.p("userId"));
        String nick = r.p("buyerNick");
        if (u == null || nick == null) return resp(204, "修改失败", 0);
        for (User other : s.users) {
            if (other != u && nick.equals(other.buyerNick)) return resp(204, "昵称已存在", -1);
        }
        u.buyerNick = nick;
        return ok(1);
    }

    private Object updatePersonalData(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        if (r.p("birthdate") != null) u.birthdate = r.p("birthdate");
        if (r.p("profession") != null) u.profession = r.p("profession");
        if (r.p("signature") != null) u.signature = r.p("signature");
        if (r.p("gender") != null) u.gender = r.p("gender");
        return ok(null);
    }

    private Object uploadHead(Req r) {
        User u = s.user(r.p("userId"));
        byte[] picture = r.files.get("headimg");
        if (u == null || picture == null || picture.length == 0) return resp(204, "上传失败", null);
        String fileName = r.fileNames.get("headimg");
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String name = "head-" + u.userId + "-" + s.nextId() + ext;
        s.uploads.put(name, picture);
        u.avatar = name;
        return ok(img(name));
    }

    private Object headNick(Req r) {
        String name = r.p("username");
        User u = s.userByPhone(name);
        if (u != null) return ok(m("avatar", img(u.avatar), "buyer_nick", u.buyerNick));
        for (Customer c : s.customers) {
            if (c.username.equals(name)) return ok(m("avatar", img(c.avater), "buyer_nick", c.nick));
        }
        return resp(204, "用户不存在", null);
    }

    private Object getUserSig(Req r) {
        User u = s.userByPhone(r.p("username"));
        if (u == null) return resp(204, "用户不存在", null);
        if (u.userSig == null) u.userSig = ShopState.newSig();
        return ok(u.userSig);
    }

    private Object getRandomCustomer(Req r) {
        Customer c = s.customers.get(random.nextInt(s.customers.size()));
        return ok(m("avater", img(c.avater), "nick", c.nick, "userSig", c.userSig, "username", c.username));
    }

    /** The sign-in streak as it stands today: kept if the last sign-in was today or yesterday. */
    private int streak(User u) {
        long now = System.currentTimeMillis();
        boolean kept = ShopState.date(now).equals(u.lastSign) || ShopState.date(now - ShopState.DAY).equals(u.lastSign);
        return kept ? u.signDays : 0;
    }

    private Object getDaySign(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        return ok(m("signDay", streak(u)));
    }

    private Object signSendExperience(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        String today = ShopState.date(System.currentTimeMillis());
        if (today.equals(u.lastSign)) return resp(204, "今天已签到", m("signDay", u.signDays));
        u.signDays = streak(u) % 7 + 1;
        u.lastSign = today;
        // each day's sign-in gives its experience, the seventh day in a row the week's extra too
        u.experience += s.rules.signExperience + (u.signDays == 7 ? s.rules.weekSignExperience : 0);
        return ok(m("signDay", u.signDays));
    }

    // ================================================================ points, bank cards, pay password

    private Object scores(User u) {
        return m("pointsTotal", money(u.points), "wealth", money(u.wealth), "points", money(u.points));
    }

    private Object getUserPoints(Req r) {
        User u = s.user(r.p("userId"));
        return u == null ? resp(204, "用户不存在", null) : ok(scores(u));
    }

    private Object integral(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        String today = ShopState.date(System.currentTimeMillis());
        double in = 0, out = 0;
        for (PointLog log : u.pointLogs) {
            if (!today.equals(ShopState.date(log.time))) continue;
            if (log.amount > 0) in += log.amount;
            else out -= log.amount;
        }
        return ok(m("pointsIncomeToday", money(in), "pointsOutTodayToday", money(out)));
    }

    private Object getUserTradeRecord(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        List<Object> list = new ArrayList<>();
        for (int i = u.cashLogs.size() - 1; i >= 0; i--) {
            CashLog c = u.cashLogs.get(i);
            list.add(m("money", c.money, "time", ShopState.time(c.time), "state", c.state, "status", c.status));
        }
        return ok(m("withDrawRecharges", list));
    }

    /**
     * Buying points is paid by WeChat Pay, which is billing: a prepay order is made for the app to
     * hand to WeChat, and nothing comes back from WeChat here, so the points stay unpaid. Alipay
     * gets no prepay.
     */
    private Object buyPoints(Req r) throws Exception {
        User u = s.user(r.p("userId"));
        if (u == null || r.p("points") == null) return resp(204, "购买失败", null);
        // Any method other than WECHAT_PAY, Alipay included, gets 200 with the balance unchanged
        // and no cash log entry, so nothing is recorded for that purchase.
        if (!"WECHAT_PAY".equals(r.p("paymentMethod"))) return ok(m("points", money(u.points)));
        CashLog log = new CashLog();
        log.status = "RECHARGE";
        log.state = "INIT";
        log.money = money(Double.parseDouble(r.p("points")));
        log.time = System.currentTimeMillis();
        u.cashLogs.add(log);
        return ok(m("points", money(u.points), "weChatResult", prepay()));
    }

    /** A WeChat Pay prepay order; WeChat Pay is billing, so nothing ever confirms it here. */
    private Object prepay() throws Exception {
        // WeChat Pay issues the prepay id from its unified order call, and the app's sign is
        // computed with the merchant's API key over the sorted pay fields. Here the id is "wx"
        // plus a local id, partnerid is a fixed string, and sign is the upper-case MD5 of
        // prepayId, nonce and timestamp run together, so none of it comes from WeChat.
        String prepayId = "wx" + s.nextId();
        String nonce = ShopState.newSig();
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        return m("prepayid", prepayId, "noncestr", nonce, "timestamp", timestamp, "partnerid", "YOUR_MCH_ID",
                "apackage", "Sign=WXPay", "sign", md5(prepayId + nonce + timestamp).toUpperCase(Locale.US));
    }

    private Object bankCardWithDraw(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        String card = r.p("card");
        BankCard bank = null;
        for (BankCard b : u.banks) if (b.bankCard.equals(card)) bank = b;
        double amount = r.p("money") == null ? 0 : Double.parseDouble(r.p("money"));
        if (bank == null) return resp(204, "银行卡不存在", null);
        if (amount < s.rules.withdrawMin || amount > u.points) return resp(204, "提现金额不符", null);
        // The points leave the account at once and a PROCESS log entry is added. No transfer is
        // made to the bank, and nothing here ever moves that entry to another state.
        s.addPoints(u, -amount, "提现到" + bank.bankName);
        CashLog log = new CashLog();
        log.status = "WITH_DRAW";
        log.state = "PROCESS";
        log.money = money(amount);
        log.time = System.currentTimeMillis();
        u.cashLogs.add(log);
        return ok(scores(u));
    }

    private Object bankData(User u, BankCard b) {
        ShopState.Bank bank = s.bank(b.bankName);
        return m("card", b.bankCard.substring(Math.max(0, b.bankCard.length() - 4)), "bankId", b.bankId,
                "cardLogo", img(bank == null ? "gray.png" : bank.logo), "bankCard", b.bankCard, "userId", u.userId,
                "cardHold", b.cardHold, "bankColour", bank == null ? "blue" : bank.colour, "bank", b.bankName,
                "bankName", b.bankName, "id", b.bankId, "bankTime", ShopState.time(b.time));
    }

    private Object getBankMessage(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        List<Object> list = new ArrayList<>();
        for (BankCard b : u.banks) list.add(bankData(u, b));
        return ok(list);
    }

    private Object addBankMessage(Req r) {
        User u = s.user(r.p("userId"));
        String card = r.p("bankCard");
        if (u == null || card == null || r.p("bankName") == null || r.p("cardHold") == null) return resp(204, "添加失败", null);
        for (BankCard b : u.banks) if (b.bankCard.equals(card)) return resp(204, "银行卡已存在", null);
        BankCard b = new BankCard();
        b.bankId = s.nextId();
        b.bankName = r.p("bankName");
        b.bankCard = card;
        b.cardHold = r.p("cardHold");
        b.time = System.currentTimeMillis();
        u.banks.add(b);
        return ok(null);
    }

    private Object updateBankMessage(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        for (BankCard b : u.banks) {
            if (!b.bankId.equals(r.p("bankId"))) continue;
            if (r.p("bankName") != null) b.bankName = r.p("bankName");
            if (r.p("bankCard") != null) b.bankCard = r.p("bankCard");
            if (r.p("cardHold") != null) b.cardHold = r.p("cardHold");
            return ok(null);
        }
        return resp(204, "银行卡不存在", null);
    }

    private Object deleteBankMessage(Req r) {
        for (User u : s.users) {
            for (BankCard b : u.banks) {
                if (b.bankId.equals(r.p("bankId"))) {
                    u.banks.remove(b);
                    return ok(null);
                }
            }
        }
        return resp(204, "银行卡不存在", null);
    }

    private Object addPayPassword(Req r) {
        User u = s.user(r.p("userId"));
        String pwd = r.p("payPassword");
        if (u == null || pwd == null) return resp(204, "设置失败", null);
        if (u.payPassword != null) return resp(205, "支付密码已设置", null);
        u.payPassword = pwd;
        u.payPwdFails = 0;
        return ok(null);
    }

    /** A wrong pay password counts; after rules.payPwdTries wrong ones it is locked (403) until reset. */
    private Object verPayPassword(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null || u.payPassword == null) return resp(204, "未设置支付密码", null);
        if (u.payPwdFails >= s.rules.payPwdTries) return resp(403, "支付密码已锁定", null);
        if (u.payPassword.equalsIgnoreCase(r.p("payPassword"))) {
            u.payPwdFails = 0;
            return ok(null);
        }
        u.payPwdFails++;
        return u.payPwdFails >= s.rules.payPwdTries ? resp(403, "支付密码已锁定", null) : resp(204, "支付密码错误", null);
    }

    private Object updatePayPassword(Req r) {
        User u = s.user(r.p("userId"));
        String old = r.p("oldPayPassword");
        String now = r.p("newPayPassword");
        if (u == null || u.payPassword == null || now == null || !u.payPassword.equalsIgnoreCase(old)) {
            return resp(204, "原支付密码错误", null);
        }
        if (now.equalsIgnoreCase(old)) return resp(405, "新旧密码相同", null);
        u.payPassword = now;
        u.payPwdFails = 0;
        return ok(null);
    }

    /** 200 when resetting the pay password also needs one of the user's bank card numbers. */
    private Object safetyVerification(Req r) {
        User u = s.user(r.p("userId"));
        return u != null && !u.banks.isEmpty() ? ok(null) : resp(204, "无需验证银行卡", null);
    }

    private Object forgetPayPassword(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        if (!codeOk(u.phone, r.p("code"))) return resp(403, "验证码错误", null);
        if (!u.banks.isEmpty()) {
            boolean known = false;
            for (BankCard b : u.banks) known |= b.bankCard.equals(r.p("bankCard"));
            if (!known) return resp(400, "银行卡号错误", null);
        }
        u.payPassword = null;
        u.payPwdFails = 0;
        return ok(null);
    }

    // ================================================================ addresses

    private static Object addressData(Address a) {
        return m("realname", a.realname, "street", a.street, "city", a.city, "area", a.area, "province", a.province,
                "telphone", a.telphone, "detailAddress", a.detailAddress, "addressId", a.addressId);
    }

    private static void fill(Address a, Req r) {
        a.realname = r.p("realname");
        a.telphone = r.p("telphone");
        a.province = r.p("province");
        a.city = r.p("city");
        a.area = r.p("area");
        a.street = r.p("street");
        a.detailAddress = r.p("detailAddress");
    }

    private Object getAddress(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        List<Object> list = new ArrayList<>();
        for (Address a : u.addresses) list.add(addressData(a));
        return ok(list);
    }

    private Object saveAddress(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        Address a = new Address();
        a.addressId = s.nextId();
        fill(a, r);
        u.addresses.add(a);
        return ok(null);
    }

    private Object editAddress(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        for (Address a : u.addresses) {
            if (a.addressId.equals(r.p("addressId"))) {
                fill(a, r);
                return ok(null);
            }
        }
        return resp(204, "地址不存在", null);
    }

    private Object deleteAddress(Req r) {
        for (User u : s.users) {
            for (Address a : u.addresses) {
                if (a.addressId.equals(r.p("addressId"))) {
                    u.addresses.remove(a);
                    return ok(null);
                }
            }
        }
        return resp(204, "地址不存在", null);
    }

    // ================================================================ invite for points

    private int invited(User u) {
        int n = 0;
        for (User other : s.users) if (u.userId.equals(other.refUserId)) n++;
        return n;
    }

    private Object getInviteRule(Req r) {
        User u = s.user(r.p("userId"));
        int left = u == null ? 0 : invited(u) - u.invitesUsed;
        List<Object> result = new ArrayList<>();
        for (ShopState.Invite.Rule rule : s.invite.rules) {
            result.add(m("number", rule.number, "point", rule.point, "verify", left >= Integer.parseInt(rule.number)));
        }
        return ok(m("isTime", s.invite.isTime, "result", result));
    }

    private Object getInviteNumbers(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        int sum = invited(u);
        return ok(m("sumNumber", String.valueOf(sum), "remNumber", String.valueOf(sum - u.invitesUsed)));
    }

    private Object exchangeInvites(Req r) {
        User u = s.user(r.p("userId"));
        String number = r.p("number");
        if (u == null || number == null || !s.invite.isTime) return resp(204, "兑换失败", null);
        for (ShopState.Invite.Rule rule : s.invite.rules) {
            if (!rule.number.equals(number)) continue;
            int n = Integer.parseInt(number);
            if (invited(u) - u.invitesUsed < n) return resp(204, "邀请人数不足", null);
            u.invitesUsed += n;
            s.addPoints(u, Double.parseDouble(rule.point), "邀请" + n + "人兑换");
            return ok(m("exchangeAmount", rule.point, "remnantNumber", String.valueOf(invited(u) - u.invitesUsed)));
        }
        return resp(204, "没有这个兑换档位", null);
    }

    // ================================================================ coupons

    private boolean expired(Coupon c) {
        return c.stoped < System.currentTimeMillis();
    }

    private double couponPrice(Coupon c) {
        return round2(num(s.product(c.itemNo).price) * c.couponInsRate / 10);
    }

    private Map<String, Object> couponData(Coupon c, String viewerId) {
        Product p = s.product(c.itemNo);
        double price = num(p.price);
        double couponPrice = couponPrice(c);
        return m("couponInsNo", c.couponInsNo, "couponInsRate", c.couponInsRate, "price", p.price, "status", c.status,
                "transactionMoney", c.transactionMoney, "discountPrice", money(price - couponPrice), "dealMoney", c.dealMoney,
                "flowNum", String.valueOf(c.flowNum), "itemNo", c.itemNo, "created", ShopState.time(c.created),
                "stoped", ShopState.time(c.stoped), "couponPrice", money(couponPrice), "updated", ShopState.time(c.updated),
                "follow", viewerId != null && c.followers.contains(viewerId), "user", userInfo(s.user(c.ownerId)),
                "item", itemInfo(p));
    }

    private List<Object> couponList(List<Coupon> coupons, String viewerId) {
        List<Object> list = new ArrayList<>();
        for (Coupon c : coupons) list.add(couponData(c, viewerId));
        return list;
    }

    /** The coupons on sale, hottest first (most followers, then most trades). */
    private List<Coupon> hotCoupons() {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : s.coupons) if ("UP".equals(c.status) && !expired(c)) list.add(c);
        Collections.sort(list, new Comparator<Coupon>() {
            @Override
            public int compare(Coupon a, Coupon b) {
                int byFollow = b.followers.size() - a.followers.size();
                return byFollow != 0 ? byFollow : b.flowNum - a.flowNum;
            }
        });
        return list;
    }

    private List<Coupon> newestFirst(List<Coupon> list) {
        Collections.sort(list, new Comparator<Coupon>() {
            @Override
            public int compare(Coupon a, Coupon b) {
                return Long.compare(b.updated, a.updated);
            }
        });
        return list;
    }

    private Object listHot(Req r) {
        List<Coupon> hot = hotCoupons();
        List<Object> records = new ArrayList<>();
        for (Coupon c : page(hot, r.i("current", 1), r.i("size", 20))) {
            Map<String, Object> d = couponData(c, null);
            Product p = s.product(c.itemNo);
            d.remove("item");
            d.put("mainImage", img(p.mainImage));
            d.put("title", p.title);
            d.put("memberId", c.ownerId);
            records.add(d);
        }
        return ok(m("total", hot.size(), "records", records));
    }

    private Object queryCouponInsByStatus(Req r) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : s.coupons) if (c.status.equals(r.p("status")) && !expired(c)) list.add(c);
        return ok(couponList(page(newestFirst(list), r.i("page_no", 1), r.i("page_size", 20)), r.p("memberId")));
    }

    private Object queryCouponInsHot(Req r) {
        List<Coupon> hot = hotCoupons();
        return ok(couponList(hot.subList(0, Math.min(10, hot.size())), r.p("memberId")));
    }

    /** Search of the market by product title or category; this endpoint pages from 0. */
    private Object couponQuery(Req r) {
        String query = r.p("query");
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : s.coupons) {
            if (!"UP".equals(c.status) || expired(c) || query == null) continue;
            Product p = s.product(c.itemNo);
            Category cat = s.category(p.catId);
            if (p.title.contains(query) || cat.name.contains(query) || s.category(p.topCatId).name.contains(query)) list.add(c);
        }
        List<Coupon> shown = page(newestFirst(list), r.i("page_no", 0) + 1, r.i("page_size", 20));
        if (shown.isEmpty()) return resp(204, "没有找到", new ArrayList<>());
        return ok(couponList(shown, r.p("userId")));
    }

    private Object queryInsListByBuyer(Req r) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : s.coupons) {
            if (c.ownerId.equals(r.p("memberId")) && (r.p("status") == null || c.status.equals(r.p("status")))) list.add(c);
        }
        return ok(couponList(page(newestFirst(list), r.i("page_no", 1), r.i("page_size", 20)), r.p("memberId")));
    }

    /** coupon/v1/ins/{path}: a user's usable or unusable coupons, or else one coupon by its number. */
    private Object couponByPath(Req r) {
        String path = r.p("path");
        String member = r.p("memberId");
        if ("listByUserAvailable".equals(path) || "listByUserUnavailable".equals(path)) {
            boolean available = "listByUserAvailable".equals(path);
            List<Coupon> list = new ArrayList<>();
            for (Coupon c : s.coupons) {
                if (!c.ownerId.equals(member)) continue;
                boolean usable = "USABLE".equals(c.status) && !expired(c);
                boolean unusable = "USED".equals(c.status) || ("USABLE".equals(c.status) && expired(c));
                if (available ? usable : unusable) list.add(c);
            }
            return ok(couponList(page(newestFirst(list), r.i("page_no", 1), r.i("page_size", 20)), member));
        }
        Coupon c = s.coupon(path);
        return c == null ? resp(204, "优惠券不存在", null) : ok(couponData(c, r.p("userId")));
    }

    /** Puts a usable coupon on sale at transaction_money points; costs rules.upFee points; a bought one waits rules.lockHours. */
    private Object couponUp(Req r) {
        Coupon c = s.coupon(r.p("coupon_ins_no"));
        String price = r.p("transaction_money");
        if (c == null || !"USABLE".equals(c.status) || expired(c) || price == null || num(price) <= 0) {
            return resp(204, "上架失败", null);
        }
        if (c.acquired != 0 && c.acquired + s.rules.lockHours * ShopState.HOUR > System.currentTimeMillis()) {
            return resp(423, "买入后锁定中", null);
        }
        User owner = s.user(c.ownerId);
        if (owner.points < s.rules.upFee) return resp(406, "积分不足", null);
        s.addPoints(owner, -s.rules.upFee, "上架优惠券 " + c.couponInsNo);
        c.status = "UP";
        c.transactionMoney = price;
        c.updated = System.currentTimeMillis();
        return ok(c.couponInsNo);
    }

    private Object couponDown(Req r) {
        Coupon c = s.coupon(r.p("coupon_ins_no"));
        if (c == null || !"UP".equals(c.status)) return resp(204, "下架失败", null);
        c.status = "USABLE";
        c.transactionMoney = null;
        c.updated = System.currentTimeMillis();
        return ok(null);
    }

    private Object couponDrop(Req r) {
        Coupon c = s.coupon(r.p("coupon_ins_no"));
        if (c == null || !"USABLE".equals(c.status)) return resp(204, "放弃失败", null);
        c.status = "OUT";
        c.updated = System.currentTimeMillis();
        return ok(null);
    }

    private Object updateTransactionMoney(Req r) {
        Coupon c = s.coupon(r.p("coupon_ins_no"));
        String price = r.p("transaction_money");
        if (c == null || !"UP".equals(c.status) || price == null || num(price) <= 0) return resp(204, "修改失败", null);
        c.transactionMoney = price;
        c.updated = System.currentTimeMillis();
        return ok(null);
    }

    private Object discountGoodNews(Req r) {
        List<Coupon> list = new ArrayList<>();
        for (String no : s.news) {
            if (list.size() < r.i("count", 10)) list.add(s.coupon(no));
        }
        return ok(couponList(list, null));
    }

    /** Every coupon not given up, best rate (lowest) first. */
    private Object rankingListByRate(Req r) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : s.coupons) if (!"OUT".equals(c.status)) list.add(c);
        Collections.sort(list, new Comparator<Coupon>() {
            @Override
            public int compare(Coupon a, Coupon b) {
                return Float.compare(a.couponInsRate, b.couponInsRate);
            }
        });
        return ok(couponList(page(list, r.i("page_no", 1), r.i("page_size", 20)), null));
    }

    private Object followedCoupons(Req r) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : s.coupons) if (c.followers.contains(r.p("userId"))) list.add(c);
        return ok(couponList(list, r.p("userId")));
    }

    private Object followCoupon(Req r) {
        Coupon c = s.coupon(r.p("couponInsNo"));
        String userId = r.p("userId");
        if (c == null || s.user(userId) == null) return resp(204, "优惠券不存在", null);
        c.followers.remove(userId);
        if ("1".equals(r.p("method"))) c.followers.add(userId);
        return ok(null);
    }

    /** Buys a coupon on sale: the buyer's points go to the seller and the coupon to the buyer. */
    private Object purchaseCoupon(Req r) {
        User buyer = s.user(r.p("buyer_uid"));
        Coupon c = s.coupon(r.p("coupon_id"));
        if (buyer == null || c == null) return resp(204, "购买失败", m("status", -1002));
        if (!"UP".equals(c.status)) return resp(204, "已售出", m("status", -1003));
        if (expired(c)) return resp(204, "已过期", m("status", -1004));
        if (c.ownerId.equals(buyer.userId)) return resp(204, "不能购买自己的优惠券", m("status", -1002));
        double price = num(c.transactionMoney);
        if (buyer.points < price) return resp(204, "积分不足", m("status", -1001));
        User seller = s.user(c.ownerId);
        s.addPoints(buyer, -price, "购买优惠券 " + c.couponInsNo);
        s.addPoints(seller, price, "卖出优惠券 " + c.couponInsNo);
        Flow f = new Flow();
        f.couponInsNo = c.couponInsNo;
        f.sellerUid = seller.userId;
        f.buyerUid = buyer.userId;
        f.tradeMoney = c.transactionMoney;
        f.couponInsRate = c.couponInsRate;
        f.time = System.currentTimeMillis();
        s.flows.add(f);
        c.ownerId = buyer.userId;
        c.status = "USABLE";
        c.dealMoney = c.transactionMoney;
        c.transactionMoney = null;
        c.flowNum++;
        c.updated = c.acquired = f.time;
        s.news.remove(c.couponInsNo);
        s.news.add(0, c.couponInsNo);
        return ok(m("points", money(buyer.points), "status", 0, "couponId", c.couponInsNo));
    }

    private Object flowMessages(Req r, boolean sold, String userId) {
        List<Object> list = new ArrayList<>();
        for (int i = s.flows.size() - 1; i >= 0; i--) {
            Flow f = s.flows.get(i);
            if (!userId.equals(sold ? f.sellerUid : f.buyerUid)) continue;
            Coupon c = s.coupon(f.couponInsNo);
            list.add(m("couponInsRate", String.valueOf(f.couponInsRate), "buyerNick", s.user(f.buyerUid).buyerNick,
                    "tradeMoney", f.tradeMoney, "sellerNick", s.user(f.sellerUid).buyerNick, "buyerUid", f.buyerUid,
                    "flowTime", ShopState.time(f.time), "amountPayable", money(couponPrice(c)),
                    "item", itemInfo(s.product(c.itemNo))));
        }
        return ok(page(list, r.i("page_no", 1), r.i("page_size", 20)));
    }

    private Object selloutMessages(Req r) {
        return r.p("sellerUid") == null ? resp(204, "缺少用户", null) : flowMessages(r, true, r.p("sellerUid"));
    }

    private Object buyMessages(Req r) {
        return r.p("buyer_uid") == null ? resp(204, "缺少用户", null) : flowMessages(r, false, r.p("buyer_uid"));
    }

    private Object gameProducts(Req r) {
        Game g = s.game(r.p("couponId"));
        if (g == null) return resp(204, "活动不存在", null);
        List<Object> list = new ArrayList<>();
        for (String itemNo : g.items) list.add(m("itemNo", itemNo, "title", s.product(itemNo).title));
        return ok(page(list, r.i("page_no", 1), r.i("page_size", 20)));
    }

    /**
     * A paid coupon game: checks the signature, takes the game's cost and gives a new coupon. The
     * app's game screens sign with different salts (rules.gameSignSalts); each is taken.
     */
    private Object playGame(Req r) throws Exception {
        Game g = s.game(r.p("no"));
        User u = s.user(r.p("userId"));
        if (g == null) return ok(m("state", 0, "stateInfo", "活动已结束"));
        if (u == null) return ok(m("state", -4, "stateInfo", "用户未注册"));
        boolean signed = false;
        for (String salt : s.rules.gameSignSalts) signed |= md5(u.userId + g.no + salt).equalsIgnoreCase(r.p("md5"));
        if (!signed) return ok(m("state", -3, "stateInfo", "数据被篡改"));
        if (u.points < g.cost) return ok(m("state", -5, "stateInfo", "积分不足"));
        s.addPoints(u, -g.cost, g.title);
        List<String> nos = new ArrayList<>();
        for (Coupon c : s.coupons) nos.add(c.couponInsNo);
        Coupon c = new Coupon();
        c.couponInsNo = ShopState.nextNumber(nos);
        c.itemNo = g.items.get(random.nextInt(g.items.size()));
        c.ownerId = u.userId;
        c.status = "USABLE";
        c.couponInsRate = (float) (Math.round((g.minRate + random.nextDouble() * (g.maxRate - g.minRate)) * 10) / 10.0);
        c.created = c.updated = System.currentTimeMillis();
        c.stoped = c.created + g.validDays * ShopState.DAY;
        s.coupons.add(c);
        Product p = s.product(c.itemNo);
        Map<String, Object> couponIns = m("stoped", ShopState.time(c.stoped), "couponInsNo", c.couponInsNo,
                "couponPrice", money(couponPrice(c)), "itemNo", c.itemNo, "item", m("image", img(p.mainImage)),
                "price", p.price, "couponInsRate", String.valueOf(c.couponInsRate));
        // the player with the points left after the game
        Map<String, Object> player = m("userId", u.userId, "username", u.phone, "buyerNick", u.buyerNick,
                "avatar", img(u.avatar), "points", money(u.points), "pointsTotal", money(u.points));
        return ok(m("state", 1, "stateInfo", "成功", "success", m("couponIns", couponIns, "user", player,
                "memberId", Long.parseLong(u.userId), "state", 1, "title", p.title)));
    }

    // ================================================================ category vouchers

    private boolean usable(Voucher v) {
        return !v.used && v.stopTime > System.currentTimeMillis();
    }

    /** Turns a usable coupon into a discount voucher (same rate) for a top category. */
    private Object createVoucher(Req r) {
        User u = s.user(r.p("userId"));
        Coupon c = s.coupon(r.p("couponInsNo"));
        Category cat = s.category(r.p("catId"));
        if (u == null || c == null || cat == null || cat.parentId != null || !c.ownerId.equals(u.userId)
                || !"USABLE".equals(c.status) || expired(c)) {
            return resp(204, "兑换失败", null);
        }
        c.status = "EXCHANGE";
        c.updated = System.currentTimeMillis();
        Voucher v = new Voucher();
        v.id = s.nextId();
        v.catId = cat.id;
        v.couponInsNo = c.couponInsNo;
        v.discount = String.format(Locale.US, "%.2f", c.couponInsRate);
        v.stopTime = c.stoped;
        u.vouchers.add(v);
        return ok(null);
    }

    /** The user's usable vouchers grouped by category, in the order of the categories. */
    private Map<Category, List<Voucher>> voucherGroups(User u) {
        Map<Category, List<Voucher>> groups = new LinkedHashMap<>();
        for (Category cat : s.categories) {
            for (Voucher v : u.vouchers) {
                if (!usable(v) || !v.catId.equals(cat.id)) continue;
                if (!groups.containsKey(cat)) groups.put(cat, new ArrayList<Voucher>());
                groups.get(cat).add(v);
            }
        }
        return groups;
    }

    private Object voucherCounts(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        int total = 0;
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Category, List<Voucher>> e : voucherGroups(u).entrySet()) {
            total += e.getValue().size();
            list.add(m("number", String.valueOf(e.getValue().size()), "name", e.getKey().name,
                    "description", e.getKey().description, "catId", e.getKey().id));
        }
        return ok(m("total", String.valueOf(total), "voucherGroupList", list));
    }

    private Object vouchersByGroup(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        int total = 0;
        List<Object> groups = new ArrayList<>();
        for (Map.Entry<Category, List<Voucher>> e : voucherGroups(u).entrySet()) {
            Category cat = e.getKey();
            List<Object> vouchers = new ArrayList<>();
            for (Voucher v : e.getValue()) {
                vouchers.add(m("catAlias", cat.alias, "description", cat.description, "stopTime", ShopState.time(v.stopTime)));
            }
            total += vouchers.size();
            groups.add(m("catId", cat.id, "icon", img(cat.icon), "name", cat.name, "description", cat.description,
                    "number", String.valueOf(vouchers.size()), "voucherList", vouchers));
        }
        return ok(m("total", String.valueOf(total), "voucherGroupList", groups));
    }

    /** The usable vouchers of the item's category; the price each gives is left to cvoucher/v1/calculation. */
    private Object vouchersForItem(Req r) {
        User u = s.user(r.p("userId"));
        if (u == null) return resp(204, "用户不存在", null);
        List<Object> records = new ArrayList<>();
        for (Voucher v : u.vouchers) {
            if (!usable(v) || !v.catId.equals(r.p("catId"))) continue;
            Category cat = s.category(v.catId);
            records.add(m("couponInsNo", v.couponInsNo, "discount", v.discount,
                    "stopTime", ShopState.time(v.stopTime), "description", cat.description, "itemNo", r.p("itemNo"),
                    "id", v.id, "catAlias", cat.alias, "name", cat.name));
        }
        return ok(m("total", String.valueOf(records.size()), "records", page(records, r.i("current", 1), r.i("size", 20))));
    }

    private Object calculateDiscount(Req r) {
        User u = s.user(r.p("userId"));
        Product p = s.product(r.p("itemNo"));
        if (u == null || p == null) return resp(204, "计算失败", null);
        List<Object> list = new ArrayList<>();
        for (String id : r.all("voucherId")) {
            for (Voucher v : u.vouchers) {
                if (v.id.equals(id) && usable(v) && v.catId.equals(p.topCatId)) {
                    list.add(m("voucherId", v.id, "discountPrice", money(num(p.price) * num(v.discount) / 10), "discount", v.discount));
                }
            }
        }
        return ok(list);
    }

    // ================================================================ orders

    private static Object named(String[][] table, String value) {
        for (String[] row : table) if (row[0].equals(value)) return m("value", row[0], "desc", row[2]);
        return null;
    }

    private static String code(String[][] table, String name) {
        for (String[] row : table) if (row[1].equals(name)) return row[0];
        return null;
    }

    private Map<String, Object> orderData(Order o) {
        Product p = s.product(o.itemNo);
        long residual = (o.created + s.rules.orderPayMinutes * ShopState.MINUTE - System.currentTimeMillis()) / 1000;
        return m("orderId", o.orderId, "itemNo", o.itemNo, "itemName", p.title, "itemImage", img(p.mainImage),
                "price", p.price, "payment", o.payment, "points", o.points, "money", o.money, "couponId", o.couponId,
                "couponInsRate", o.couponInsRate, "specDetail", o.specDetail, "address", o.address, "phone", o.phone,
                "receiverName", o.receiverName, "purchaseDate", ShopState.time(o.created),
                "paymentDate", o.paid == 0 ? null : ShopState.time(o.paid), "orderStatus", named(ORDER_STATUS, o.status),
                "source", named(ORDER_SOURCE, o.source), "shippingName", o.shippingName, "shippingCode", o.shippingCode,
                "residualTime", "5".equals(o.status) ? Math.max(0, residual) : 0);
    }

    private Order newOrder(User u, Product p, String source) {
        List<String> ids = new ArrayList<>();
        for (Order o : s.orders) ids.add(o.orderId);
        Order o = new Order();
        o.orderId = ShopState.nextNumber(ids);
        o.userId = u.userId;
        o.itemNo = p.itemNo;
        o.source = source;
        o.status = "5";
        o.created = System.currentTimeMillis();
        o.money = "0.00";
        s.orders.add(o);
        return o;
    }

    /** A coupon or voucher already taken by an order that is not cancelled. */
    private boolean taken(String couponId) {
        for (Order o : s.orders) if (couponId.equals(o.couponId) && !"25".equals(o.status)) return true;
        return false;
    }

    /** An order for one item, priced by the server: the coupon's price, the voucher's discount or the list price. */
    private Object createOrder(Req r) {
        User u = s.user(r.p("userId"));
        Product p = s.product(r.p("itemNo"));
        String source = code(ORDER_SOURCE, r.p("source"));
        String couponId = r.p("couponId");
        if (u == null || p == null || source == null) return resp(204, "下单失败", null);
        double payment = num(p.price);
        String rate = null;
        Coupon coupon = null;
        Voucher voucher = null;
        if ("2".equals(source)) {
            coupon = couponId == null ? null : s.coupon(couponId);
            if (coupon != null && taken(couponId)) return resp(204, "重复下单", m("status", -1003));
            if (coupon == null || !coupon.ownerId.equals(u.userId) || !coupon.itemNo.equals(p.itemNo)
                    || !"USABLE".equals(coupon.status) || expired(coupon)) {
                return resp(204, "优惠券不可用", null);
            }
            payment = couponPrice(coupon);
            rate = String.valueOf(coupon.couponInsRate);
        } else if (couponId != null) {
            for (Voucher v : u.vouchers) if (v.id.equals(couponId)) voucher = v;
            if (voucher != null && taken(couponId)) return resp(204, "重复下单", m("status", -1003));
            if (voucher == null || !usable(voucher) || !voucher.catId.equals(p.topCatId)) return resp(204, "折扣券不可用", null);
            payment = round2(payment * num(voucher.discount) / 10);
            rate = voucher.discount;
        }
        Order o = newOrder(u, p, source);
        o.payment = money(payment);
        o.points = o.payment;
        o.couponId = couponId;
        o.couponInsRate = rate;
        o.specDetail = r.p("specDetail");
        o.address = r.p("address");
        o.phone = r.p("phone");
        o.receiverName = r.p("receiverName");
        o.remark = r.p("remark");
        if (coupon != null) coupon.status = "USED";
        if (voucher != null) voucher.used = true;
        return ok(m("orderId", o.orderId, "status", 1));
    }

    private Object orderList(Req r) {
        String status = r.p("orderStatus") == null ? null : String.valueOf(code(ORDER_STATUS, r.p("orderStatus")));
        List<Object> list = new ArrayList<>();
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Order o = s.orders.get(i);
            if (o.userId.equals(r.p("userId")) && (status == null || status.equals(o.status))) list.add(orderData(o));
        }
        return ok(page(list, r.i("current", 1), r.i("size", 20)));
    }

    private Object orderDetail(Req r) {
        Order o = s.order(r.p("orderNo"));
        return o == null ? resp(204, "订单不存在", null) : ok(orderData(o));
    }

    /** Checks that an order can be paid now by this user; null when it can. */
    private Object unpayable(Order o, User u) {
        if (o == null || u == null || !o.userId.equals(u.userId)) return resp(204, "订单不存在", m("status", -1002));
        if (!"5".equals(o.status)) return resp(204, "订单已支付", m("status", -1007));
        if (s.product(o.itemNo).num <= 0) return resp(204, "库存不足", m("status", -1008));
        return null;
    }

    private Object payWithPoints(Order o, User u) {
        double points = num(o.points);
        if (u.points < points) return resp(204, "积分不足", m("status", -1001));
        s.addPoints(u, -points, "订单 " + o.orderId);
        s.product(o.itemNo).num--;
        o.status = "10";
        o.payWay = "POINTS_PAY";
        o.paid = System.currentTimeMillis();
        return ok(m("points", money(u.points), "status", 1));
    }

    /** POINTS_PAY takes the order's points; WeChat Pay gets a prepay that stays unpaid; Alipay has no SDK. */
    private Object payment(Req r) throws Exception {
        Order o = s.order(r.p("orderId"));
        User u = s.user(r.p("userId"));
        Object refused = unpayable(o, u);
        if (refused != null) return refused;
        if ("POINTS_PAY".equals(r.p("paymentMethod"))) return payWithPoints(o, u);
        // No points are taken and the order stays at status 5 (WAIT_PAY). Its residualTime in
        // orderData keeps counting down to 0.
        if ("WECHAT_PAY".equals(r.p("paymentMethod"))) return ok(m("points", money(u.points), "status", 0, "weChatResult", prepay()));
        // Alipay and any other method get 200 with status 0. Nothing is taken and the order is
        // left unpaid.
        return ok(m("points", money(u.points), "status", 0));
    }

    /**
     * Points plus money: the client expects a WeChat Pay prepay, and the order is settled when WeChat
     * confirms it. WeChat Pay is billing and nothing confirms it here, so nothing is taken.
     */
    private Object oneMoneyBuy(Req r) throws Exception {
        Order o = s.order(r.p("orderId"));
        User u = s.user(r.p("userId"));
        Object refused = unpayable(o, u);
        if (refused != null) return refused;
        if (u.points < num(o.points)) return resp(204, "积分不足", m("status", -1001));
        // The points balance is only checked here, never debited. The order stays at status 5,
        // since no WeChat confirmation ever arrives to settle it.
        return ok(m("points", money(u.points), "status", 0, "weChatResult", prepay()));
    }

    private Object cancelOrder(Req r) {
        Order o = s.order(r.p("orderId"));
        if (o == null || !"5".equals(o.status)) return resp(204, "订单不能取消", null);
        o.status = "25";
        if (o.couponId != null) {
            Coupon c = s.coupon(o.couponId);
            if (c != null && "2".equals(o.source)) c.status = "USABLE";
            for (Voucher v : s.user(o.userId).vouchers) if (v.id.equals(o.couponId)) v.used = false;
        }
        return ok(null);
    }

    /** A won seckill item (source 1, no address yet): the address is given and it waits to be sent. */
    private Object pickUp(Req r) {
        Order o = s.order(r.p("orderId"));
        if (o == null || !o.userId.equals(r.p("userId")) || !"5".equals(o.status) || !"1".equals(o.source)
                || r.p("address") == null) {
            return resp(204, "提货失败", null);
        }
        o.address = r.p("address");
        o.phone = r.p("phone");
        o.receiverName = r.p("receiverName");
        o.status = "10";
        o.paid = System.currentTimeMillis();
        return ok(null);
    }

    private Object logistics(Req r) {
        Order o = s.order(r.p("orderId"));
        if (o == null) return resp(204, "订单不存在", null);
        List<Object> traces = new ArrayList<>();
        for (int i = o.traces.size() - 1; i >= 0; i--) {
            traces.add(m("AcceptStation", o.traces.get(i).AcceptStation, "AcceptTime", ShopState.time(o.traces.get(i).time)));
        }
        int state = o.logisticCode == null ? 0 : "20".equals(o.status) ? 3 : 2;
        return ok(m("company", o.shippingName, "logisticCode", o.logisticCode, "expressPhone", o.expressPhone,
                "state", state, "traces", traces));
    }

    private Object confirmReceipt(Req r) {
        Order o = s.order(r.p("orderId"));
        if (o == null || !"15".equals(o.status)) return resp(204, "订单不能确认收货", null);
        o.status = "20";
        Trace t = new Trace();
        t.AcceptStation = "已签收";
        t.time = System.currentTimeMillis();
        o.traces.add(t);
        return ok(null);
    }

    // ================================================================ seckill

    /** 1 sign-up, 2 warm-up (the last hour before the start), 3 running, 4 ended. */
    private static String status(Seckill k) {
        long now = System.currentTimeMillis();
        return now >= k.end ? "4" : now >= k.start ? "3" : now >= k.start - ShopState.HOUR ? "2" : "1";
    }

    private Player player(Seckill k, String userId) {
        Player pl = k.players.get(userId);
        if (pl == null) {
            pl = new Player();
            pl.userId = userId;
            k.players.put(userId, pl);
        }
        return pl;
    }

    private Player byCode(Seckill k, String code) {
        for (Player pl : k.players.values()) if (code != null && code.equalsIgnoreCase(pl.code)) return pl;
        return null;
    }

    /** The player's 4-letter help code, made on first need. */
    private String codeOf(Seckill k, Player pl) {
        while (pl.code == null) {
            String code = Integer.toString(36 * 36 * 36 + random.nextInt(35 * 36 * 36 * 36), 36).toUpperCase(Locale.US);
            if (byCode(k, code) == null) pl.code = code;
        }
        return pl.code;
    }

    private Object inviter(Seckill k, Player pl) {
        User u = s.user(pl.userId);
        return m("avatar", img(u.avatar), "buyerNick", u.buyerNick, "code", codeOf(k, pl), "inviterCount", String.valueOf(pl.helpers.size()));
    }

    private Object helperMessage(Seckill k, String helperId) {
        Player h = player(k, helperId);
        User u = s.user(helperId);
        return m("avatar", img(u.avatar), "buyerNick", u.buyerNick, "code", codeOf(k, h), "inviterCount", String.valueOf(h.helpGiven));
    }

    private Map<String, Object> seckillItem(Seckill k, String userId) {
        Player helping = null;
        if (userId != null && k.players.containsKey(userId)) helping = byCode(k, k.players.get(userId).helping);
        // the seckill rows load the item's image as one address: its main image
        Product p = s.product(k.itemNo);
        Map<String, Object> item = itemInfo(p);
        item.put("image", img(p.mainImage));
        return m("seckillId", k.seckillId, "item", item, "followCount", String.valueOf(k.followers.size()),
                "desc", k.desc, "seckillNum", String.valueOf(k.seckillNum), "startTime", ShopState.time(k.start),
                "endTime", ShopState.time(k.end), "createTime", ShopState.time(s.started), "seckillTitle", k.seckillTitle,
                "status", status(k), "inviterType", k.inviterType, "follow", userId != null && k.followers.contains(userId),
                "remainingTime", Math.max(0, k.start - System.currentTimeMillis()),
                "inviterMessage", helping == null ? null : inviter(k, helping), "itemNo", k.itemNo);
    }

    private Object seckillList(Req r) {
        int day = "TOMORROW".equals(r.p("type")) ? 1 : 0;
        List<Seckill> list = new ArrayList<>();
        for (Seckill k : s.seckills) if (k.day == day) list.add(k);
        Collections.sort(list, new Comparator<Seckill>() {
            @Override
            public int compare(Seckill a, Seckill b) {
                return Long.compare(a.start, b.start);
            }
        });
        List<Object> items = new ArrayList<>();
        for (Seckill k : page(list, r.i("page_no", 1), r.i("page_size", 20))) items.add(seckillItem(k, r.p("userId")));
        return ok(items);
    }

    /** method 1 signs up for (follows) the event, 0 drops it; 204 when already so, 205 once it has ended. */
    private Object seckillFollow(Req r) {
        Seckill k = s.seckill(r.p("seckillId"));
        String userId = r.p("userId");
        if (k == null || s.user(userId) == null) return resp(400, "活动不存在", null);
        boolean follow = "1".equals(r.p("method"));
        if ("4".equals(status(k))) return resp(205, "活动已结束", null);
        if (follow == k.followers.contains(userId)) return resp(204, follow ? "已经关注" : "没有关注", null);
        if (follow) k.followers.add(userId);
        else k.followers.remove(userId);
        return ok(null);
    }

    private Object seckillsFollowed(Req r) {
        List<Object> list = new ArrayList<>();
        for (Seckill k : s.seckills) if (k.followers.contains(r.p("userId"))) list.add(seckillItem(k, r.p("userId")));
        return ok(list);
    }

    private String seckillMd5(Seckill k, String userId) throws Exception {
        return md5(k.seckillId + "/" + userId + "/" + s.rules.signSalt);
    }

    /**
     * Whether the player's 30-second round is open now; the first look while the event runs starts
     * it (as a help round from helpExposer). A round never submitted is dropped once it is over.
     */
    private boolean openRound(Seckill k, Player pl, boolean mayStart, boolean help) {
        long now = System.currentTimeMillis();
        if (pl.roundStart != 0 && now > pl.roundStart + (s.rules.roundSeconds + 10) * 1000L) pl.roundStart = 0;
        if (!"3".equals(status(k))) return false;
        if (pl.roundStart == 0 && mayStart) {
            pl.roundStart = now;
            pl.helpRound = help;
        }
        return pl.roundStart != 0 && now < pl.roundStart + s.rules.roundSeconds * 1000L;
    }

    private Map<String, Object> condition(Seckill k, Player pl, boolean exposed) throws Exception {
        long now = System.currentTimeMillis();
        return m("md5", exposed ? seckillMd5(k, pl.userId) : null, "selfCode", codeOf(k, pl),
                "alreadyTime", exposed ? (int) ((now - pl.roundStart) / 1000) : 0,
                "remainingTime", Math.max(0, (k.start - now) / 1000), "followCount", String.valueOf(k.followers.size()),
                "follow", k.followers.contains(pl.userId), "exposed", exposed, "seckillStatus", !"4".equals(status(k)),
                "seckillId", k.seckillId);
    }

    private Object exposer(Req r) throws Exception {
        Seckill k = s.seckill(r.p("seckillId"));
        User u = s.user(r.p("userId"));
        if (k == null || u == null) return resp(204, "活动不存在", null);
        Player pl = player(k, u.userId);
        int left = k.limitNum - pl.attempts;
        boolean ready = left > 0 && u.experience >= k.experience && k.followers.contains(u.userId);
        Map<String, Object> data = condition(k, pl, openRound(k, pl, ready, false) && ready);
        data.put("limitNum", left);
        data.put("experience", u.experience >= k.experience);
        List<Object> helpers = new ArrayList<>();
        for (String h : pl.helpers) helpers.add(helperMessage(k, h));
        data.put("inviterMessages", helpers);
        return ok(data);
    }

    private Object helpExposer(Req r) throws Exception {
        Seckill k = s.seckill(r.p("seckillId"));
        User u = s.user(r.p("userId"));
        if (k == null || u == null) return resp(204, "活动不存在", null);
        Player pl = player(k, u.userId);
        boolean ready = !pl.helped && u.experience >= k.helpExperience;
        Map<String, Object> data = condition(k, pl, openRound(k, pl, ready, true) && ready);
        Player owner = byCode(k, pl.helping);
        data.put("helpCode", pl.helping);
        data.put("hasHelp", !pl.helped);
        data.put("experienceLimit", u.experience >= k.helpExperience);
        data.put("experienceLimitValue", k.helpExperience);
        data.put("inviterMessage", owner == null ? null : inviter(k, owner));
        return ok(data);
    }

    /** The ranking: players by clicks (their own best round plus their helpers'), winners marked. */
    private List<Player> ranking(Seckill k) {
        List<Player> list = new ArrayList<>();
        for (Player pl : k.players.values()) if (pl.attempts > 0 || pl.helpClicks > 0) list.add(pl);
        Collections.sort(list, new Comparator<Player>() {
            @Override
            public int compare(Player a, Player b) {
                return (b.clicks + b.helpClicks) - (a.clicks + a.helpClicks);
            }
        });
        return list;
    }

    /** The first seckillNum players who reach targetClicks win; each winner gets an order to pick the item up. */
    private void checkWin(Seckill k, Player pl) {
        int winners = 0;
        for (Player other : k.players.values()) if (other.won) winners++;
        if (pl.won || winners >= k.seckillNum || pl.clicks + pl.helpClicks < k.targetClicks) return;
        pl.won = true;
        Order o = newOrder(s.user(pl.userId), s.product(k.itemNo), "1");
        o.payment = o.points = "0.00";
    }

    /** Submits one round: the taps (one "data" value each) count for the player, or in a help round for the one helped. */
    private Object execution(Req r) throws Exception {
        Seckill k = s.seckill(r.p("seckillId"));
        User u = s.user(r.p("userId"));
        if (k == null || u == null) return resp(204, "活动不存在", m("state", 0, "stateInfo", "活动不存在"));
        Player pl = player(k, u.userId);
        if (!seckillMd5(k, u.userId).equalsIgnoreCase(r.p("md5"))) {
            return resp(204, "数据被篡改", m("state", -3, "stateInfo", "数据被篡改"));
        }
        long now = System.currentTimeMillis();
        if (pl.roundStart == 0 || now > pl.roundStart + (s.rules.roundSeconds + 10) * 1000L) {
            return resp(204, "不在秒杀时间", m("state", -2, "stateInfo", "不在秒杀时间"));
        }
        pl.roundStart = 0;
        int taps = Math.min(r.all("data").size(), 20 * s.rules.roundSeconds);
        Player owner = byCode(k, r.p("inviter"));
        String info;
        if (pl.helpRound) {
            if (owner == null || owner == pl || !r.p("inviter").equalsIgnoreCase(pl.helping) || pl.helped) {
                return resp(204, "助力码无效", m("state", -1, "stateInfo", "助力码无效"));
            }
            pl.helped = true;
            pl.helpGiven = taps;
            owner.helpClicks += taps;
            checkWin(k, owner);
            info = "助力成功";
        } else {
            if (pl.attempts >= k.limitNum) return resp(204, "次数已用完", m("state", -1, "stateInfo", "次数已用完"));
            pl.attempts++;
            pl.clicks = Math.max(pl.clicks, taps);
            checkWin(k, pl);
            info = pl.won ? "秒杀成功" : null;
        }
        List<Object> results = new ArrayList<>();
        for (Player p : ranking(k)) {
            User pu = s.user(p.userId);
            results.add(m("click", String.valueOf(p.clicks + p.helpClicks), "inviteMembers", String.valueOf(p.helpers.size()),
                    "isSuc", p.won, "buyerNick", pu.buyerNick, "userLogo", img(pu.avatar), "userId", p.userId));
        }
        if (info == null) return resp(204, "未达到目标", m("state", 0, "stateInfo", "未达到目标", "rankResults", results));
        return ok(m("state", 1, "stateInfo", info, "rankResults", results));
    }

    private Object seckillRank(Req r) {
        Seckill k = s.seckill(r.p("seckillId"));
        if (k == null) return resp(204, "活动不存在", null);
        List<Object> list = new ArrayList<>();
        for (Player pl : ranking(k)) {
            User u = s.user(pl.userId);
            List<Object> helpList = new ArrayList<>();
            for (String h : pl.helpers) {
                User hu = s.user(h);
                helpList.add(m("click", player(k, h).helpGiven, "buyerNick", hu.buyerNick, "userLogo", img(hu.avatar), "userId", h));
            }
            list.add(m("click", pl.clicks + pl.helpClicks, "inviteMembers", String.valueOf(pl.helpers.size()), "isSuc", pl.won,
                    "buyerNick", u.buyerNick, "userLogo", img(u.avatar), "helpList", helpList, "userId", pl.userId));
        }
        return ok(list);
    }

    private Object inviteRank(Req r) {
        Seckill k = s.seckill(r.p("seckillId"));
        if (k == null) return resp(204, "活动不存在", null);
        List<Player> owners = new ArrayList<>();
        for (Player pl : k.players.values()) if (pl.code != null) owners.add(pl);
        Collections.sort(owners, new Comparator<Player>() {
            @Override
            public int compare(Player a, Player b) {
                return b.helpers.size() - a.helpers.size();
            }
        });
        List<Object> list = new ArrayList<>();
        for (Player pl : owners) {
            List<Object> helpers = new ArrayList<>();
            for (String h : pl.helpers) helpers.add(helperMessage(k, h));
            list.add(m("inviterMessage", inviter(k, pl), "inviterMessages", helpers));
        }
        return ok(list);
    }

    /** The user becomes a helper of the player whose help code this is (one player per event). */
    private Object addInviteCode(Req r) {
        Seckill k = s.seckill(r.p("seckillId"));
        User u = s.user(r.p("userId"));
        if (k == null || u == null) return resp(204, "活动不存在", null);
        Player pl = player(k, u.userId);
        Player owner = byCode(k, r.p("code"));
        if (owner == null || owner == pl || pl.helping != null) return resp(204, "助力码无效", null);
        pl.helping = owner.code;
        owner.helpers.add(u.userId);
        return ok(m("inviterMessage", inviter(k, owner)));
    }

    // ================================================================ community board

    private Object commentData(Comment c) {
        User u = s.user(c.userId);
        Map<String, Object> d = m("content", c.content, "createDate", ShopState.time(c.time), "id", c.id,
                "nickName", u.buyerNick, "userId", c.userId, "userLogo", img(u.avatar));
        if (c.commentId != null) {
            d.put("commentId", c.commentId);
            d.put("status", "1");
        } else {
            List<Object> replys = new ArrayList<>();
            for (Comment reply : c.replys) replys.add(commentData(reply));
            d.put("replyTotal", String.valueOf(replys.size()));
            d.put("replys", replys);
        }
        return d;
    }

    private Object getAllComment(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = s.comments.size() - 1; i >= 0; i--) list.add(commentData(s.comments.get(i)));
        return ok(page(list, r.i("page_no", 1), r.i("page_size", 20)));
    }

    private Comment newComment(Req r) {
        String content = r.p("content");
        if (s.user(r.p("userId")) == null || content == null || content.trim().isEmpty()) return null;
        Comment c = new Comment();
        c.id = s.nextId();
        c.userId = r.p("userId");
        c.content = content;
        c.time = System.currentTimeMillis();
        return c;
    }

    private Object addComment(Req r) {
        Comment c = newComment(r);
        if (c == null) return resp(204, "评论失败", null);
        s.comments.add(c);
        return ok(null);
    }

    private Object addReply(Req r) {
        Comment reply = newComment(r);
        for (Comment c : s.comments) {
            if (reply != null && c.id.equals(r.p("commentId"))) {
                reply.commentId = c.id;
                c.replys.add(reply);
                return ok(null);
            }
        }
        return resp(204, "回复失败", null);
    }

    // ================================================================ shared pieces

    /** The owner shown with a coupon (bean UserInfo). */
    private Object userInfo(User u) {
        return m("userId", u.userId, "username", u.phone, "buyerNick", u.buyerNick, "avatar", img(u.avatar),
                "experience", u.experience, "phone", u.phone);
    }

    /** A product as the coupon and seckill beans carry it (bean ProductDetail). */
    private Map<String, Object> itemInfo(Product p) {
        return m("id", p.itemNo, "sellerId", p.sellerId, "itemNo", p.itemNo, "price", p.price, "supPrice", p.supPrice,
                "limitNum", String.valueOf(p.limitNum), "image", images(p), "title", p.title, "sellPoint", p.sellPoint,
                "detail", p.detail, "num", String.valueOf(p.num), "status", p.num > 0 ? "1" : "0",
                "createTime", ShopState.time(s.started), "updateTime", ShopState.time(s.started));
    }

    private String images(Product p) {
        StringBuilder b = new StringBuilder();
        for (String name : p.images) b.append(b.length() > 0 ? "," : "").append(img(name));
        return b.toString();
    }

    /** An image of the data as an address on this server (pictures from elsewhere stay as they are). */
    private String img(String name) {
        if (name == null) return null;
        return name.startsWith("http") ? name : server.baseUrl() + "img/" + name;
    }

    static Map<String, Object> resp(int code, String msg, Object data) {
        Map<String, Object> answer = m("code", code, "msg", msg);
        if (data != null) answer.put("data", data);
        return answer;
    }

    static Map<String, Object> ok(Object data) {
        return resp(200, "", data);
    }

    static Map<String, Object> m(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** One page (numbered from 1) of a list. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static double num(String s) {
        return s == null ? 0 : Double.parseDouble(s);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}
