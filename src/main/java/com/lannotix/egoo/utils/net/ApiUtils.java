/*
 * Static helpers that wrap server endpoints: each method packs its arguments into request
 * parameters, takes the API service from ApiManager.getInstance(n), calls the service method of
 * the same name and returns that Observable after composing it with RxSchedulers.io_main().
 * Parameters travel in one of three shapes: a HashMap of named values, a JSONObject serialized
 * into an application/json RequestBody, or a multipart form body for the avatar upload. Optional
 * values are tested with TextUtils.isEmpty and left out of the request when null or empty, so the
 * key is absent rather than blank. The class has no fields, so helpers share no state here and may
 * be called in any order, each building a fresh map or JSON object per call. A JSONException while
 * building a body is printed and swallowed, and the request is still sent with the keys added
 * before the failure.
 */
package com.lannotix.egoo.utils.net;

import android.os.Build;
import android.text.TextUtils;

import com.lannotix.egoo.bean.CheckVersionBean;
import com.lannotix.egoo.bean.CouponProductList;
import com.lannotix.egoo.bean.FirstBrandBean;
import com.lannotix.egoo.bean.RandomCustomerBean;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.StateCommonBean;
import com.lannotix.egoo.bean.activities.InviteExchangeBean;
import com.lannotix.egoo.bean.activities.InvitePersonBean;
import com.lannotix.egoo.bean.activities.InviteRuleBean;
import com.lannotix.egoo.bean.comment.CommentTotalBean;
import com.lannotix.egoo.bean.coupon.CouponDetailBean;
import com.lannotix.egoo.bean.coupon.CouponDownBean;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.bean.coupon.CouponGenerateBean;
import com.lannotix.egoo.bean.coupon.CouponHotBean;
import com.lannotix.egoo.bean.coupon.CouponRankingByRateBean;
import com.lannotix.egoo.bean.coupon.CouponUpBean;
import com.lannotix.egoo.bean.message.UserSigBean;
import com.lannotix.egoo.bean.order.ExpressBean;
import com.lannotix.egoo.bean.order.OrderDetailBean;
import com.lannotix.egoo.bean.order.OrderGenerateBean;
import com.lannotix.egoo.bean.order.OrderListBean;
import com.lannotix.egoo.bean.order.OrderOptBean;
import com.lannotix.egoo.bean.product.ProductDetailBean;
import com.lannotix.egoo.bean.seckill.SecKillConditionBean;
import com.lannotix.egoo.bean.seckill.SecKillInviteBean;
import com.lannotix.egoo.bean.seckill.SecKillInviteCodeBean;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.bean.seckill.SecKillRankBean;
import com.lannotix.egoo.bean.seckill.SecKillResultBean;
import com.lannotix.egoo.bean.type.CalculateDiscountBean;
import com.lannotix.egoo.bean.type.CatDataListBean;
import com.lannotix.egoo.bean.type.MyAllCatDiscountBean;
import com.lannotix.egoo.bean.type.MyCatNumBean;
import com.lannotix.egoo.bean.type.MySingleCatDiscountBean;
import com.lannotix.egoo.bean.type.TopCatBean;
import com.lannotix.egoo.bean.user.EditNicknameBean;
import com.lannotix.egoo.bean.user.ObtainCodeBean;
import com.lannotix.egoo.bean.user.ObtainScoresBean;
import com.lannotix.egoo.bean.user.PurchaseCouponBean;
import com.lannotix.egoo.bean.user.PurchaseScoresBean;
import com.lannotix.egoo.bean.user.TodayPointIOBean;
import com.lannotix.egoo.bean.user.UserAttentionBean;
import com.lannotix.egoo.bean.user.UserBankBean;
import com.lannotix.egoo.bean.user.UserConsigneeBean;
import com.lannotix.egoo.bean.user.UserExchangeRecordBean;
import com.lannotix.egoo.bean.user.UserHeadBean;
import com.lannotix.egoo.bean.user.UserHeadNickBean;
import com.lannotix.egoo.bean.user.UserInfoBean;
import com.lannotix.egoo.bean.user.UserLoginBean;
import com.lannotix.egoo.bean.user.UserMessageBean;
import com.lannotix.egoo.bean.user.UserRegisterBean;
import com.lannotix.egoo.bean.user.UserSignInBean;
import com.lannotix.egoo.bean.user.WechatInfoBean;
import com.lannotix.egoo.utils.event.RxSchedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * Holds only static methods and no state, so it is used without an instance. Each helper passes
 * either 1 or 2 to ApiManager.getInstance; changing that number sends the call through the other
 * manager instance, so it must stay matched to the endpoint the service method expects.
 */
public class ApiUtils {
    // ***************************************** 优惠卷 ******************************************//

    //广告轮播图
    public static Observable<SecKillListBean> getSecKillFreeList(int page_no, int page_size, String type, String brand) {
        // Paging values go in as boxed Integers, since the map holds Object. For example
        // getSecKillFreeList(1, 10, "a", null) yields page_no=1, page_size=10, type="a" and no
        // userId entry at all.
        Map<String, Object> map = new HashMap<>();
        map.put("page_no", page_no);
        map.put("page_size", page_size);
        // type is put unconditionally, unlike brand, so a null type is stored as a null map value
        // rather than being skipped.
        map.put("type", type);
        //brand 作为 userId，为空时不传
        if (!TextUtils.isEmpty(brand)) {
            map.put("userId", brand);
        }
        return ApiManager.getInstance(1).getApiService().getSecKillFreeList(map).compose(RxSchedulers.io_main());
    }

    //广告点击商品
    public static Observable<CouponProductList> getCouponProductList(String id, int page_no, int page_size) {
        // Only paging values go into the map; the ad id is handed to the service as its own
        // argument, separate from the map.
        Map<String, Object> map = new HashMap<>();
        map.put("page_no", page_no);
        map.put("page_size", page_size);
        return ApiManager.getInstance(1).getApiService().getCouponProductList(id, map).compose(RxSchedulers.io_main());
    }

    /**
     * 注册
     */
    public static Observable<UserRegisterBean> register(String phone, String pwd, String name, String invitephone) {
        // The code, username and password entries are always present, even when an argument is
        // null, because HashMap accepts null values.
        Map<String, Object> params = new HashMap<>();
        params.put("code", phone);
        params.put("username", pwd);
        params.put("password", name);
        // TextUtils.isEmpty is true for both null and "", so registering without an inviter sends
        // just three entries and no inviteCode key.
        if (!TextUtils.isEmpty(invitephone)) {
            params.put("inviteCode", invitephone);
        }
        return ApiManager.getInstance(1).getApiService().register(params).compose(RxSchedulers.io_main());
    }

    //银行卡提现
    public static Observable<ObtainScoresBean> bankCardWithDraw(String userId, String money, String bankCard,
                                                                String bankName) {
        // Amounts and card data are passed through as strings exactly as given; nothing here
        // parses, trims or range-checks money, so formatting and validation rest with the caller
        // or the server.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("money", money);
        params.put("card", bankCard);
        params.put("bankName", bankName);
        return ApiManager.getInstance(1).getApiService().bankCardWithDraw(params).compose(RxSchedulers.io_main());
    }

    //添加银行信息
    public static Observable<RespCommon> addBankMessage(String userId, String bankCard, String bankHolder,
                                                        String bankName) {
        // The holder name goes under cardHold and the card number under bankCard;
        // updateBankMessage reuses exactly these keys.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("bankName", bankName);
        params.put("bankCard", bankCard);
        params.put("cardHold", bankHolder);
        return ApiManager.getInstance(1).getApiService().addBankMessage(params).compose(RxSchedulers.io_main());
    }

    //修改银行信息
    public static Observable<RespCommon> updateBankMessage(String userId, String bankId, String bankCard,
                                                           String bankHolder, String bankName) {
        // Same four entries as addBankMessage plus bankId, which is the only extra key and names
        // the stored record to change.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("bankId", bankId);
        params.put("bankName", bankName);
        params.put("bankCard", bankCard);
        params.put("cardHold", bankHolder);
        return ApiManager.getInstance(1).getApiService().updateBankMessage(params).compose(RxSchedulers.io_main());
    }

    //获取银行列表
    public static Observable<UserBankBean> getBankMessage(String userId) {
        // The user id is passed straight to the service with no map, so how it is placed in the
        // request is decided by the service method.
        return ApiManager.getInstance(1).getApiService().getBankMessage(userId).compose(RxSchedulers.io_main());
    }

    //删除银行信息
    public static Observable<RespCommon> deleteBankMessage(String bankId) {
        // Only the bank record id is sent; no user id accompanies it in this call.
        return ApiManager.getInstance(1).getApiService().deleteBankMessage(bankId).compose(RxSchedulers.io_main());
    }

    /**
     * 忘记密码
     */
    public static Observable<UserRegisterBean> forgetPwd(String code, String phone, String pwd) {
        // Sends the SMS code, the phone number under username and the new password; all three are
        // put even if null.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        params.put("username", phone);
        params.put("password", pwd);
        return ApiManager.getInstance(1).getApiService().forgetPwd(params).compose(RxSchedulers.io_main());
    }

    /**
     * 登陆
     */
    public static Observable<UserLoginBean> login(String phone, String pwd, String equipmentNumber) {
        // Phone and password are always sent; the equipment number is the only optional value.
        Map<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("password", pwd);
        // With an empty equipment number, e.g. login(phone, pwd, ""), the map holds only username
        // and password.
        if (!TextUtils.isEmpty(equipmentNumber)) {
            params.put("equipmentNumber", equipmentNumber);
        }
        return ApiManager.getInstance(1).getApiService().login(params).compose(RxSchedulers.io_main());
    }

    /**
     * 手机号登录
     */
    public static Observable<UserLoginBean> phoneLogin(String phone, String msg) {
        // Unlike login, the second credential here is the SMS code under key code, not a password.
        Map<String, Object> params = new HashMap<>();
        params.put("username", phone);
        params.put("code", msg);
        return ApiManager.getInstance(1).getApiService().phoneLogin(params).compose(RxSchedulers.io_main());
    }

    /**
     * 用户签到
     */
    public static Observable<UserSignInBean> getDaySign(String userId) {
        // The user id is handed directly to the service; no parameters map is built.
        return ApiManager.getInstance(1).getApiService().getDaySign(userId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 签到活动
     */
    public static Observable<UserSignInBean> signSendExperience(String userId) {
        // Same shape as getDaySign but reaches a different service method, so the two calls are
        // not interchangeable.
        return ApiManager.getInstance(1).getApiService().signSendExperience(userId)
                .compose(RxSchedulers.io_main());
    }

    // ********************************* 二级页面 ***********************************************//
    public static Observable<CouponGenerateBean> generateCoupon(String couponId, String version, String userId,
                                                                String ip, String phoneModel) {
        // couponId and version go to the service as separate arguments, while userId, ip and
        // phoneModel travel in the map; none is checked, so null values become null map entries.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("ip", ip);
        map.put("phoneModel", phoneModel);
        return ApiManager.getInstance(1).getApiService()
                .generateCoupon(couponId, version, map)
                .compose(RxSchedulers.io_main());
    }

    //已领取
    public static Observable<CouponExchangeBean> getCoupons(String memberId, int page_no, int page_size, String state) {
        // First overload, argument order (String, int, int, String): the member id and paging are
        // always sent, the status only when non-empty.
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", memberId);
        map.put("page_no", page_no);
        map.put("page_size", page_size);
        // The state argument is sent under the key status; with null or "" the status entry is
        // left out.
        if (!TextUtils.isEmpty(state))
            map.put("status", state);
        return ApiManager.getInstance(1).getApiService().getCoupons(map).compose(RxSchedulers.io_main());
    }

    //热兑
    public static Observable<CouponExchangeBean> getCoupons(String status, String userId, int current, int size) {
        // Second overload, argument order (String, String, int, int): the status is handed to the
        // service as a separate argument instead of going into the map, and userId is sent under
        // memberId. Java picks the overload by argument types, so swapping the int and String
        // positions selects the other one.
        Map<String, Object> map = new HashMap<>();
        map.put("memberId", userId);
        map.put("page_no", current);
        map.put("page_size", size);
        return ApiManager.getInstance(1).getApiService().getCoupons(status, map).compose(RxSchedulers.io_main());
    }

    public static Observable<CouponUpBean> couponUp(String couponInsNo, String transactionMoney) {
        // Snake-case keys coupon_ins_no and transaction_money; the money string is sent as given.
        // updateTransactionMoney builds the identical map for a different endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("coupon_ins_no", couponInsNo);
        map.put("transaction_money", transactionMoney);
        return ApiManager.getInstance(1).getApiService().couponUp(map)
                .compose(RxSchedulers.io_main());
    }

    //我的->获取用户头像
    public static Observable<UserHeadBean> getUserPortrait(String userId) {

        // Plain pass-through of the user id to the service.
        return ApiManager.getInstance(1).getApiService().getUserPortrait(userId).compose(RxSchedulers.io_main());
    }

    //我的->获取用户昵称和头像
    public static Observable<UserHeadNickBean> headNick(String userId) {

        // Plain pass-through; this call returns a bean carrying both nickname and avatar data,
        // unlike getUserPortrait.
        return ApiManager.getInstance(1).getApiService().headNick(userId).compose(RxSchedulers.io_main());
    }

    public static Observable<CouponDownBean> couponDown(String couponInsNo) {
        // Only the coupon instance number is sent, under the same coupon_ins_no key used by
        // couponUp.
        Map<String, Object> map = new HashMap<>();
        map.put("coupon_ins_no", couponInsNo);
        return ApiManager.getInstance(1).getApiService().couponDown(map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 根据状态查询卷实例
     */
    public static Observable<CouponExchangeBean> queryCouponInsByStatus(String status, int page_no, int page_size, String userId) {
        // status and paging are always put; memberId is added only when userId is non-empty, so
        // the query can run without a user.
        Map<String, Object> map = new HashMap<>();
        map.put("status", status);
        map.put("page_no", page_no);
        map.put("page_size", page_size);
        if (!TextUtils.isEmpty(userId))
            map.put("memberId", userId);
        return ApiManager.getInstance(1).getApiService().queryCouponInsByStatus(map).compose(RxSchedulers.io_main());
    }


    //**************************秒杀相关****************************************************//

    public static Observable<SecKillConditionBean> obtainSeckillCondition(String seckillId, String userId, String md5) {
        // All three values go to the service as separate arguments; md5 is passed through
        // unchanged and is not computed in this method.
        return ApiManager.getInstance(1).getApiService().obtainSeckillCondition(seckillId, userId, md5)
                .compose(RxSchedulers.io_main());
    }

    /**
     * This overload keeps seckill id, user id and md5 as separate arguments and passes the data
     * array to the service alongside the map of ip, phoneModel, sign and optional inviter.
     */
    public static Observable<SecKillResultBean> obtainSecKillResult(String secId, String userId, String md5, Object[] data, String ip,
                                                                    String phoneModel, String sign, String inviter) {
        Map<String, Object> map = new HashMap<>();
        map.put("ip", ip);
        map.put("phoneModel", phoneModel);
        map.put("sign", sign);
        if (!TextUtils.isEmpty(inviter)) {
            map.put("inviter", inviter);
        }
        return ApiManager.getInstance(1).getApiService().obtainSecKillResult(secId, userId, md5, map, data).compose(RxSchedulers.io_main());
    }

    /**
     * JSON-body overload: the parameter list ends with Object[] instead of having it fourth, which
     * is how Java tells it apart from the map overload. Every value goes into a single JSON
     * object.
     */
    public static Observable<SecKillResultBean> obtainSecKillResult(String secId, String userId, String md5, String ip,
                                                                    String phoneModel, String sign, String inviter, Object[] data) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("seckillId", secId);
            jsonObject.put("userId", userId);
            jsonObject.put("md5", md5);
            jsonObject.put("ip", ip);
            jsonObject.put("phoneModel", phoneModel);
            jsonObject.put("sign", sign);
            JSONArray array = null;
            // The JSONArray constructor that accepts a Java array exists only from API level 19,
            // so older devices copy the elements one at a time with put; both branches build the
            // same array.
            if (Build.VERSION.SDK_INT >= 19) {
                // With a null or zero-length data array, array stays null.
                if (data != null && data.length > 0) {
                    array = new JSONArray(data);
                }
            } else {
                if (data != null && data.length > 0) {
                    array = new JSONArray();
                    for (int i = 0; i < data.length; i++) {
                        array.put(data[i]);
                    }
                }
            }
            // JSONObject.put with a null value removes the mapping, so when data is null or empty
            // the body carries no data key at all.
            jsonObject.put("data", array);
            if (!TextUtils.isEmpty(inviter)) {
                jsonObject.put("inviter", inviter);
            }
        } catch (JSONException e) {
            // The exception is only printed; execution continues and the partly filled object is
            // still serialized and sent below.
            e.printStackTrace();
        }
        // The media type carries no charset, so OkHttp encodes the string as UTF-8.
        RequestBody requestBody =
                RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return ApiManager.getInstance(1).getApiService().obtainSecKillResult(requestBody).compose(RxSchedulers.io_main());
    }

    //****************************购物车******************************************


    public static Observable<OrderListBean> obtainOrderList(String userId, String orderStatus,
                                                            int current, int size) {
        // orderStatus.equals is called directly, so a null orderStatus throws
        // NullPointerException; callers pass "ALL" or a concrete status. E.g. obtainOrderList(uid,
        // "ALL", 1, 10) sends userId, current=1 and size=10 with no orderStatus filter. This
        // endpoint pages with current/size instead of page_no/page_size.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        if (!orderStatus.equals("ALL"))
            map.put("orderStatus", orderStatus);
        map.put("current", current);
        map.put("size", size);
        return ApiManager.getInstance(2).getApiService().obtainOrderList(map)
                .compose(RxSchedulers.io_main());
    }


    /**
     * 余额购买积分
     */
    public static Observable<PurchaseScoresBean> purchaseScores(String buyer_uid, String points, String type) {
        // The buyer id is sent under userId and the payment type under paymentMethod; points stays
        // a string.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", buyer_uid);
        map.put("points", points);
        map.put("paymentMethod", type);
        return ApiManager.getInstance(1).getApiService().purchaseScores(map)
                .compose(RxSchedulers.io_main());
    }

    //获取积分
    public static Observable<ObtainScoresBean> obtainScores(String userId) {
        // A one-entry map carrying only userId, sent through manager instance 2.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        return ApiManager.getInstance(2).getApiService().obtainScores(map).compose(RxSchedulers.io_main());
    }

    /**
     * 积分兑换卷
     */
    public static Observable<PurchaseCouponBean> purchaseCoupon(String buyer_uid, String coupon_id, String points) {
        // Keys here are snake-case (buyer_uid, coupon_id) while most other helpers use camelCase,
        // so each helper's keys must match its own endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("buyer_uid", buyer_uid);
        map.put("coupon_id", coupon_id);
        map.put("points", points);
        return ApiManager.getInstance(1).getApiService().purchaseCoupon(map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 余额提现
     */
    public static Observable<RespCommon> cash(String userId, String bankId, String money) {
        Map<String, Object> map = new HashMap<>();
        map.put("code", userId);
        map.put("ip", bankId);
        map.put("money", money);
        return ApiManager.getInstance(1).getApiService().cash(map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取微信用户信息
     */
    public static Observable<WechatInfoBean> getWeChatMessage(String code) {
        // Only the code value received by the caller is sent; no user id accompanies it.
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        return ApiManager.getInstance(1).getApiService().getWeChatMessage(map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 微信登陆绑定手机号
     */
    public static Observable<UserLoginBean> bindPhone(String name, String headUrl, String openId,
                                                      String phone, String invite) {
        // Nickname and avatar URL are optional and skipped when empty; openId, phone and code are
        // always put, null or not.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(name))
            map.put("buyerNick", name);
        if (!TextUtils.isEmpty(headUrl))
            map.put("avatar", headUrl);
        map.put("openId", openId);
        map.put("phone", phone);
        map.put("code", invite);

        return ApiManager.getInstance(1).getApiService().bindPhone(map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 判断手机号是否绑定微信
     */
    public static Observable<UserLoginBean> judgeBind(String openId, String phone) {
        // Both values are always put, so the check receives the openId and the phone number
        // together.
        Map<String, Object> map = new HashMap<>();
        map.put("openId", openId);
        map.put("phone", phone);
        return ApiManager.getInstance(1).getApiService().judgeBind(map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 提交收货人信息
     */
    public static Observable<RespCommon> getGoods(String orderId, String userId, String address,
                                                  String phone, String name) {
        // Order and user ids are sent with the full address text and receiver; nothing is
        // validated or split into address parts here, unlike saveConsignee.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", userId);
        map.put("address", address);
        map.put("phone", phone);
        map.put("receiverName", name);
        return ApiManager.getInstance(1).getApiService().getGoods(map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取用户信息
     */
    public static Observable<UserInfoBean> getUserInfo(String userId) {
        // Passes the id directly and, unlike most user helpers, goes through manager instance 2.
        return ApiManager.getInstance(2).getApiService().getUserInfo(userId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取用户兑换记录
     */
    public static Observable<UserExchangeRecordBean> getUserTradeRecord(String user_id) {
        // Plain pass-through of the user id to the trade record endpoint.
        return ApiManager.getInstance(1).getApiService().getUserTradeRecord(user_id)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 获取订单详情
     */
    public static Observable<OrderDetailBean> getOrderDetail(String orderNo) {
        // Plain pass-through through manager instance 2, the same instance obtainOrderList uses.
        return ApiManager.getInstance(2).getApiService().getOrderDetail(orderNo)
                .compose(RxSchedulers.io_main());
    }


    //***************订单支付页面接口********************

    /**
     * 生成订单
     */
    public static Observable<OrderGenerateBean> createOrder(String buyer_uid, String itemNo, String
            sellerUid, String couponId, String address, String phone, String realname, String
                                                                    comment, String payStatus) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payment", buyer_uid);
            jsonObject.put("userId", itemNo);
            jsonObject.put("itemNo", sellerUid);
            jsonObject.put("address", couponId);
            jsonObject.put("phone", address);
            jsonObject.put("couponId", phone);
            jsonObject.put("receiverName", realname);
            // The remark is optional: with a null or empty comment the key is not added.
            if (!TextUtils.isEmpty(comment)) {
                jsonObject.put("remark", comment);
            }
            jsonObject.put("source", payStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same application/json body construction as the other JSON helpers; a failed put still
        // leads to a request here.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        // Sent through manager instance 1, whereas createOrderV2 uses instance 2 and a different
        // service method.
        return ApiManager.getInstance(1).getApiService().createOrder(requestBody).compose(RxSchedulers.io_main());
    }

    public static Observable<OrderGenerateBean> createOrderV2(String buyer_uid, String itemNo, String
            sellerUid, String couponId, String address, String phone, String realname, String
                                                                      comment, String payStatus,
                                                              String specDetail, String catId) {
        // Builds the same body as createOrder plus catId and an optional specDetail; key order in
        // a JSONObject has no meaning, so putting catId first changes nothing.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("catId", catId);
            jsonObject.put("payment", buyer_uid);
            jsonObject.put("userId", itemNo);
            jsonObject.put("itemNo", sellerUid);
            jsonObject.put("address", couponId);
            jsonObject.put("phone", address);
            jsonObject.put("couponId", phone);
            jsonObject.put("receiverName", realname);
            if (!TextUtils.isEmpty(comment)) {
                jsonObject.put("remark", comment);
            }
            // specDetail is included only when non-empty, so orders without a chosen spec carry no
            // specDetail key.
            if (!TextUtils.isEmpty(specDetail))
                jsonObject.put("specDetail", specDetail);
            jsonObject.put("source", payStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        // Goes through manager instance 2, unlike createOrder.
        return ApiManager.getInstance(2).getApiService().createOrderV2(requestBody).compose(RxSchedulers.io_main());
    }

    /**
     * 添加支付密码
     */
    public static Observable<RespCommon> addPayPassword(String userId, String password) {
        // The password is placed in the body exactly as passed, with no hashing or encoding in
        // this method.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payPassword", password);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        return ApiManager.getInstance(1).getApiService().addPayPassword(requestBody).compose(RxSchedulers.io_main());
    }

    /**
     * 更新支付密码
     */
    public static Observable<RespCommon> updatePayPassword(String userId, String old, String now) {
        // Old and new passwords are both sent as given; no comparison between them is made here.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("oldPayPassword", old);
            jsonObject.put("newPayPassword", now);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        return ApiManager.getInstance(1).getApiService().updatePayPassword(requestBody).compose(RxSchedulers.io_main());
    }

    /**
     * 验证支付密码
     */
    public static Observable<RespCommon> verPayPassword(String userId, String password) {
        // Same two keys as addPayPassword but a different endpoint, so the server distinguishes
        // setting from checking by endpoint rather than by body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("payPassword", password);
            jsonObject.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        return ApiManager.getInstance(1).getApiService().verPayPassword(requestBody).compose(RxSchedulers.io_main());
    }


    /**
     * 获取验证码
     */
    public static Observable<ObtainCodeBean> obtainCode(String phone) {
        // The phone number goes straight to the service; no map is built.
        return ApiManager.getInstance(1).getApiService().obtainCode(phone)
                .compose(RxSchedulers.io_main());
    }


    /**
     * 获取随机获取在线人数
     */
    public static Observable<RandomCustomerBean> getRandomCustomer() {
        // Takes no arguments; the endpoint alone determines the result.
        return ApiManager.getInstance(1).getApiService().getRandomCustomer()
                .compose(RxSchedulers.io_main());
    }


    /**
     * 用户修改昵称
     */
    public static Observable<EditNicknameBean> editNickname(String buyerId, String nickname) {
        // The buyer id is sent as userId and the new nickname as buyerNick, both without checks.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", buyerId);
        map.put("buyerNick", nickname);

        return ApiManager.getInstance(1).getApiService().editNickname(map)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 购买卷种类
     */
    public static Observable<CouponExchangeBean> discountGoodNews(int couponId) {
        // The coupon id is an int here, unlike the String ids used by the other coupon helpers.
        return ApiManager.getInstance(1).getApiService().discountGoodNews(couponId)
                .compose(RxSchedulers.io_main());
    }

    //**************************关注相关****************************************************//

    /**
     * 取消关注，关注，用户活动清空关注列表
     */
    public static Observable<RespCommon> follow(String seckillId, String userId, String method) {
        // A single endpoint covers all three actions named above; the method string selects which
        // and is sent unchecked.
        Map<String, Object> map = new HashMap<>();
        map.put("seckillId", seckillId);
        map.put("userId", userId);
        map.put("method", method);

        return ApiManager.getInstance(1).getApiService().follow(map)
                .compose(RxSchedulers.io_main());
    }

    //获取我关注的活动
    public static Observable<UserAttentionBean> followByUser(String user_id) {
        // Wraps the id in a one-entry map under userId.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        return ApiManager.getInstance(1).getApiService().followByUser(map).compose(RxSchedulers.
                io_main());
    }

    //特价->保存收货地址
    public static Observable<RespCommon> saveConsignee(String userId, String realname,
                                                       String telphone, String province,
                                                       String city,
                                                       String area, String street,
                                                       String detailAddress) {

        // Every address part is put as given; because put with null removes a key, a null argument
        // means that field is absent from the body.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("realname", realname);
            jsonObject.put("telphone", telphone);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            jsonObject.put("street", street);
            jsonObject.put("detailAddress", detailAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        return ApiManager.getInstance(1).getApiService().saveConsignee(requestBody).compose(RxSchedulers
                .io_main());
    }

    //特价->修改收货地址
    public static Observable<RespCommon> editConsignee(String userId, String addressId, String
            realname, String telphone, String province, String city, String area, String
                                                               street, String detailAddress) {
        // Same body as saveConsignee plus addressId, which names the stored address to overwrite.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("addressId", addressId);
            jsonObject.put("realname", realname);
            jsonObject.put("telphone", telphone);
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("area", area);
            jsonObject.put("street", street);
            jsonObject.put("detailAddress", detailAddress);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        return ApiManager.getInstance(1).getApiService().editConsignee(requestBody).compose(RxSchedulers
                .io_main());
    }

    //特价->删除收货地址
    public static Observable<RespCommon> removeConsignee(String addressId) {
        // Only the address id is passed; no user id is sent with the removal.
        return ApiManager.getInstance(1).getApiService().removeConsignee(addressId).compose(RxSchedulers.
                io_main());
    }

    //特价->安全认证
    public static Observable<RespCommon> safetyVerification(String userId) {
        // Plain pass-through of the user id.
        return ApiManager.getInstance(1).getApiService().safetyVerification(userId).compose(RxSchedulers.
                io_main());
    }

    //特价->忘记支付密码
    public static Observable<RespCommon> forgetPayPassword(String userId, String bankCard,
                                                           String code) {
        // Resetting the pay password sends the bank card number and the SMS code alongside the
        // user id.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("bankCard", bankCard);
        map.put("code", code);
        return ApiManager.getInstance(1).getApiService().forgetPayPassword(map).compose(RxSchedulers.
                io_main());
    }

    //特价->获取收货地址
    public static Observable<UserConsigneeBean> obtainConsignees(String userId) {
        // One-entry map with userId.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);

        return ApiManager.getInstance(1).getApiService().obtainConsignees(map).compose(RxSchedulers.io_main());
    }

    //版本检测
    public static Observable<CheckVersionBean> versionCheck(String version) {
        // The version string is passed as given; comparing versions is left to the server
        // response.
        return ApiManager.getInstance(1).getApiService().versionCheck(version)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 根据用户名获取 UserSig
     */
    public static Observable<UserSigBean> getUserSigByUserName(String userName) {
        // Plain pass-through of the user name.
        return ApiManager.getInstance(1).getApiService().getUserSigByUserName(userName)
                .compose(RxSchedulers.io_main());
    }

    public static Observable<OrderOptBean> payment(String userId, String orderId, String payment, String paymentMethod) {
        // The payment amount and method are strings put into a JSON body, sent through manager
        // instance 2.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("orderId", orderId);
            jsonObject.put("payment", payment);
            jsonObject.put("paymentMethod", paymentMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        return ApiManager.getInstance(2).getApiService().payment(requestBody).compose(RxSchedulers.io_main());
    }

    public static Observable<OrderOptBean> oneMoneyBuy(String orderId, String userId, String buyPoints, String money) {
        // Uses a form map rather than JSON, although it also goes through instance 2 and returns
        // the same bean type as payment.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("userId", userId);
        map.put("buyPoints", buyPoints);
        map.put("money", money);
        return ApiManager.getInstance(2).getApiService().oneMoneyBuy(map).compose(RxSchedulers.io_main());
    }

    public static Observable<RespCommon> cancelOrder(String orderId, String memberCouponId) {
        // The coupon id is optional: with an empty memberCouponId only orderId is sent, sent under
        // the key couponId otherwise.
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        if (!TextUtils.isEmpty(memberCouponId))
            map.put("couponId", memberCouponId);
        return ApiManager.getInstance(1).getApiService().cancelOrder(map).compose(RxSchedulers.io_main());
    }

    public static Observable<CouponRankingByRateBean> rankingListByRate(int page_no, int page_size) {
        // Paging only; no user or filter is included.
        Map<String, Object> map = new HashMap<>();
        map.put("page_no", page_no);
        map.put("page_size", page_size);

        return ApiManager.getInstance(1).getApiService().rankingListByRate(map)
                .compose(RxSchedulers.io_main());

    }

    //秒杀排名
    public static Observable<SecKillRankBean> obtainSecKillRank(String seckillId) {
        // Plain pass-through of the seckill id.
        return ApiManager.getInstance(1).getApiService().obtainSecKillRank(seckillId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 系统 > 卖出
     */
    public static Observable<UserMessageBean> obtainSelloutMessage(int page_no, int page_size, String buyer_uid) {

        // The id argument is sent under sellerUid here, while obtainMyBuyMessage sends it under
        // buyer_uid; the key decides which side of the trade is listed.
        Map<String, Object> params = new HashMap<>();
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        params.put("sellerUid", buyer_uid);

        return ApiManager.getInstance(1).getApiService().obtainSelloutMessage(params).compose(RxSchedulers.io_main());
    }

    /**
     * 系统 > 购买
     */
    public static Observable<UserMessageBean> obtainMyBuyMessage(int page_no, int page_size, String buyer_uid) {
        // Same paging keys as obtainSelloutMessage, but filters on buyer_uid.
        Map<String, Object> params = new HashMap<>();
        params.put("page_no", page_no);
        params.put("page_size", page_size);
        params.put("buyer_uid", buyer_uid);
        return ApiManager.getInstance(1).getApiService().obtainMyBuyMessage(params).compose(RxSchedulers.io_main());
    }

    /**
     * 消息中心，收货确认
     */
    public static Observable<RespCommon> consigneeConfirmOrder(String orderNoStr) {

        // The order number string is passed as given; no map or JSON body is built.
        return ApiManager.getInstance(1).getApiService().consigneeConfirmOrder(orderNoStr)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 上传头像
     */
    public static Observable<UserHeadBean> uploadHead(File file, String within) {
        // 创建 RequestBody，用以封装 File
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        // RequestBody.create with a File reads the file when OkHttp writes the body, so the file
        // must still exist and be readable when the request actually runs.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The within argument is sent as the userId form field.
        multipartBuilder.addFormDataPart("userId", within);
        // The server receives the local file name via file.getName(), under the part name headimg.
        multipartBuilder.addFormDataPart("headimg", file.getName(), requestBody);
        // OkHttp's builder defaults to multipart/mixed; setting FORM makes the body
        // multipart/form-data.
        multipartBuilder.setType(MultipartBody.FORM);

        // 生成 MultipartBody
        MultipartBody multipartBody = multipartBuilder.build();

        return ApiManager.getInstance(1).getApiService()
                .uploadHead(multipartBody)
                .compose(RxSchedulers.io_main());
    }

    //*****************************意见反馈页面接口***********************************
    // 查询意见列表
    public static Observable<CommentTotalBean> getAllComment(int page_no, int page_size) {
        // Paging only, with page_no/page_size keys.
        Map<String, Object> map = new HashMap<>();
        map.put("page_no", page_no);
        map.put("page_size", page_size);

        return ApiManager.getInstance(1).getApiService().getAllComment(map).compose(RxSchedulers.io_main());
    }

    // 提交意见
    public static Observable<RespCommon> addComment(String userId, String content) {
        // User id and feedback text, both sent unchecked.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);

        return ApiManager.getInstance(1).getApiService().addComment(params).compose(RxSchedulers.io_main());
    }

    //*****************************领取积分记录接口***********************************

    public static Observable<TodayPointIOBean> obtainTodayPointIO(String userId) {
        // Plain pass-through of the user id.
        return ApiManager.getInstance(1).getApiService().obtainTodayPointIO(userId).compose(RxSchedulers.io_main());
    }

    public static Observable<RespCommon> addReply(String userId, String content, String commentId) {
        // Like addComment but with commentId naming the comment being answered.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("content", content);
        params.put("commentId", commentId);
        return ApiManager.getInstance(1).getApiService().addReply(params).compose(RxSchedulers.io_main());
    }

    public static Observable<RespCommon> updateTransactionMoney(String coupon_ins_no, String transaction_money) {
        // Same keys as couponUp, posted to a different endpoint.
        Map<String, Object> map = new HashMap<>();
        map.put("coupon_ins_no", coupon_ins_no);
        map.put("transaction_money", transaction_money);

        return ApiManager.getInstance(1).getApiService().updateTransactionMoney(map).compose(RxSchedulers.io_main());
    }

    public static Observable<CouponExchangeBean> couponQuery(String userId, String couponType, int current, int size) {
        // userId is optional here; the coupon type goes under query and is always put.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId))
            map.put("userId", userId);
        map.put("query", couponType);
        map.put("page_no", current);
        map.put("page_size", size);

        return ApiManager.getInstance(1).getApiService().couponQuery(map).compose(RxSchedulers.io_main());
    }

    public static Observable<ExpressBean> express(String shipping_name, String shipping_code, String number) {
        // The number argument is sent under orderId, next to the shipping company name and code.
        Map<String, Object> map = new HashMap<>();
        map.put("shipping_name", shipping_name);
        map.put("shipping_code", shipping_code);
        map.put("orderId", number);
        return ApiManager.getInstance(1).getApiService().express(map).compose(RxSchedulers.io_main());
    }

    //卷详情相关接口
    public static Observable<RespCommon> followByCouponIns(String userId, String couponId, int method) {
        // method is an int here, unlike the String method used by follow.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("couponInsNo", couponId);
        map.put("method", method);

        return ApiManager.getInstance(1).getApiService().followByCouponIns(map).compose(RxSchedulers.io_main());
    }

    //监听
    public static Observable<CouponExchangeBean> followByUserCoupon(String userId) {
        // Plain pass-through of the user id.
        return ApiManager.getInstance(1).getApiService().followByUserCoupon(userId).compose(RxSchedulers.io_main());
    }

    //最热
    public static Observable<CouponExchangeBean> queryCouponInsHot() {
        // No arguments; the endpoint alone decides the result.
        return ApiManager.getInstance(1).getApiService().queryCouponInsHot().compose(RxSchedulers.io_main());
    }

    public static Observable<CouponDetailBean> getCouponDetail(String id, String userId) {
        // The coupon id goes as a separate argument; the map holds userId only when it is
        // non-empty, and may otherwise be empty.
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(userId))
            map.put("userId", userId);
        return ApiManager.getInstance(1).getApiService().getCouponDetail(id, map).compose(RxSchedulers.io_main());
    }

    //获取商品详情
    public static Observable<ProductDetailBean> getProductDetail(String coupomId) {
        // Plain pass-through of the id.
        return ApiManager.getInstance(1).getApiService().getProductDetail(coupomId).compose(RxSchedulers.io_main());
    }

    // *************************卷详情相关接口结束********************************


    //**************************邀请码相关****************************************/
    //新增邀请码
    public static Observable<SecKillInviteCodeBean> addInviteCode(String seckillId, String userId, String inviteCode) {
        // The invite code is sent under the key code, next to the seckill and user ids.
        Map<String, Object> map = new HashMap<>();
        map.put("seckillId", seckillId);
        map.put("userId", userId);
        map.put("code", inviteCode);

        return ApiManager.getInstance(1).getApiService().addInviteCode(map)
                .compose(RxSchedulers.io_main());
    }

    public static Observable<SecKillConditionBean> helpExposer(String secId, String userId, String code) {
        // Three separate arguments to the service, and the same result bean as
        // obtainSeckillCondition.
        return ApiManager.getInstance(1).getApiService().helpExposer(secId, userId, code)
                .compose(RxSchedulers.io_main());
    }


    //**************************个人资料信息接口****************************************/
    public static Observable<RespCommon> updatePersonalData(String userId, String birthday,
                                                            String career, String signature, String sex) {
        // Only userId is mandatory; each profile field is added only when non-empty and renamed on
        // the way (birthday to birthdate, career to profession, sex to gender). E.g.
        // updatePersonalData(uid, "", "", "hi", "") sends just userId and signature.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            if (!TextUtils.isEmpty(birthday))
                jsonObject.put("birthdate", birthday);
            if (!TextUtils.isEmpty(career))
                jsonObject.put("profession", career);
            if (!TextUtils.isEmpty(signature))
                jsonObject.put("signature", signature);
            if (!TextUtils.isEmpty(sex))
                jsonObject.put("gender", sex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        return ApiManager.getInstance(1).getApiService().updatePersonalData(requestBody)
                .compose(RxSchedulers.io_main());
    }
    //**************************个人资料信息结束****************************************/


    //*******************bind wechat*********************//

    public static Observable<StateCommonBean> bindWeChat(String code, String userid) {
        // Both values always put; the caller's user id goes under userId.
        Map<String, Object> map = new HashMap<>();
        map.put("code", code);
        map.put("userId", userid);
        return ApiManager.getInstance(1).getApiService().bindWeChat(map)
                .compose(RxSchedulers.io_main());
    }

    public static Observable<RespCommon>couponDrop(String couponId){
        // Plain pass-through of the coupon id.
        return ApiManager.getInstance(1).getApiService().couponDrop(couponId)
                .compose(RxSchedulers.io_main());
    }

    public static Observable<SecKillInviteBean>inviteRank(String seckillId){
        // Plain pass-through of the seckill id.
        return ApiManager.getInstance(1).getApiService().inviteRank(seckillId)
                .compose(RxSchedulers.io_main());
    }

    //******************我的优惠推荐品牌样式**********************//

    public static Observable<FirstBrandBean> firstBrand(){
        // Takes no arguments; goes through manager instance 1.
        return ApiManager.getInstance(1).getApiService().firstBrand()
                .compose(RxSchedulers.io_main());
    }

    //*********************推广相关接口******************************//

    //获取所有分类
    public static Observable<TopCatBean>listTopCatHasItem(){
        // No arguments; uses manager instance 2, like the other category helpers below.
        return ApiManager.getInstance(2).getApiService().listTopCatHasItem()
                .compose(RxSchedulers.io_main());
    }

    //商品列表
    public static Observable<CatDataListBean>obtainCatDataList(int currentPage,int pageSize,String topCatId,String searchStr){
        // current, size and topCatId are always sent; search is added only for a non-empty string.
        // E.g. (1, 20, "5", "") gives current=1, size=20, topCatId="5" and no search key.
        Map<String,Object>params=new HashMap<>();
        params.put("current",currentPage);
        params.put("size",pageSize);
        params.put("topCatId",topCatId);
        if (!TextUtils.isEmpty(searchStr)) {
            params.put("search",searchStr);
        }
        return ApiManager.getInstance(2).getApiService().obtainCatDataList(params)
                .compose(RxSchedulers.io_main());
    }

    /**
     * The return type is the ProductDetailBean from the bean.type package, a different class from
     * the imported bean.product one used by getProductDetail, hence the fully qualified name.
     */
    public static Observable<com.lannotix.egoo.bean.type.ProductDetailBean> getWithSku(String itemNo) {
        return ApiManager.getInstance(2).getApiService().getWithSku(itemNo)
                .compose(RxSchedulers.io_main());
    }

    public static Observable<MyCatNumBean>obtainCatNum(String userId){
        // Plain pass-through of the user id through instance 2.
        return ApiManager.getInstance(2).getApiService().obtainCatNum(userId)
                .compose(RxSchedulers.io_main());
    }

    //我的推广数据-主菜单列表（单个分类的详情，分享给朋友列表）
    public static Observable<MySingleCatDiscountBean>obtainSingleCatDiscount(int current,int size,String userId,String itemNo,String catId){
        // All five entries are put unconditionally, so null ids become null map values.
        Map<String,Object>map=new HashMap<>();
        map.put("current",current);
        map.put("size",size);
        map.put("userId",userId);
        map.put("itemNo",itemNo);
        map.put("catId",catId);
        return ApiManager.getInstance(2).getApiService().obtainSingleCatDiscount(map)
                .compose(RxSchedulers.io_main());
    }

    public static Observable<CalculateDiscountBean>calculateDiscount(String userId,String itemNo,String couponCode){
        JSONObject jsonObject = new JSONObject();
        try {
            // userId and itemNo are top-level keys of the JSON body.
            jsonObject.put("userId",userId);
            jsonObject.put("itemNo",itemNo);
            JSONArray array = null;
            if (Build.VERSION.SDK_INT >= 19) {
                if (new Object[]{couponCode}.length > 0) {
                    array = new JSONArray(new Object[]{couponCode});
                }
            } else {
                if (new Object[]{couponCode}.length > 0) {
                    array = new JSONArray();
                    for (int i = 0; i < new Object[]{couponCode}.length; i++) {
                        array.put(new Object[]{couponCode}[i]);
                    }
                }
            }
            // The voucherId value is a JSON array whose single element is couponCode.
            jsonObject.put("voucherId", array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same application/json body as the other JSON helpers.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        return ApiManager.getInstance(2).getApiService().calculateDiscount(requestBody).compose(RxSchedulers.io_main());

    }

    //分享获取的折扣列表
    public static Observable<MyAllCatDiscountBean>obtainAllCatDiscount(String userId){
        // Plain pass-through of the user id through instance 2.
        return ApiManager.getInstance(2).getApiService().obtainAllCatDiscount(userId)
                .compose(RxSchedulers.io_main());
    }

    /**
     * 接收分享折扣信息接口
     */
    public static Observable<RespCommon> createProductDiscount(String userId, String coupon_ins_no, String itemNo) {
        // The coupon instance number goes under couponInsNo, in camelCase, unlike the snake-case
        // coupon_ins_no used in the form maps above.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", userId);
            jsonObject.put("couponInsNo", coupon_ins_no);
            jsonObject.put("catId", itemNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        return ApiManager.getInstance(2).getApiService().createProductDiscount(requestBody).compose(RxSchedulers
                .io_main());
    }
    //*********************推广相关接口******************************//

    //*********************邀请好友活动相关接口******************************//

    public static Observable<InviteRuleBean>getInviteRule(String userId){
        // Plain pass-through of the user id through instance 2.
        return ApiManager.getInstance(2).getApiService().getInviteRule(userId)
                .compose(RxSchedulers.io_main());
    }

    public static Observable<InviteExchangeBean>exchangeScore(String userId,String method,String inviteUserId,String phoneModel,String ip){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("number", userId);
            jsonObject.put("userId", method);
            jsonObject.put("version", inviteUserId);
            jsonObject.put("phoneModel", phoneModel);
            jsonObject.put("ipAddress", ip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is sent through instance 2 even if a put failed; phoneModel and ipAddress are
        // passed through unchecked.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), jsonObject
                .toString());
        return ApiManager.getInstance(2).getApiService().exchangeScore(requestBody)
                .compose(RxSchedulers.io_main());
    }

    public static Observable<InvitePersonBean>getInviteNumbers(String userId){
        // Plain pass-through of the user id.
        return ApiManager.getInstance(2).getApiService().getInviteNumbers(userId)
                .compose(RxSchedulers.io_main());
    }

    //*********************邀请好友活动相关接口******************************//

    //最热消息获取
    public static Observable<CouponHotBean>listHot(int current,int size){
        // Pages with current/size, the instance 2 paging keys, rather than page_no/page_size.
        Map<String,Object>map=new HashMap<>();
        map.put("current",current);
        map.put("size",size);
        return ApiManager.getInstance(2).getApiService().listHot(map)
                .compose(RxSchedulers.io_main());
    }
}
