/*
 * Declares the server endpoints as a Retrofit interface. ApiManager turns it into a proxy bound to
 * one host's base URL, and each method returns an RxJava 1 Observable of a bean parsed by Gson.
 * Paths have no leading slash, so they resolve under the base URL's path rather than replacing it.
 * Requests use one of three body styles: form fields (a caller-built map or a single @Field), a
 * JSON RequestBody that the caller serialises itself with explicit Content-Type and Accept
 * headers, or multipart. ApiManager does not enable eager validation, so Retrofit reads each
 * method's annotations on its first call, and a bad annotation surfaces only then.
 */
package com.lannotix.egoo.utils.net;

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

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

/** 服务端接口 */
public interface ApiService {

    /** 获取分类名称 */
    @GET("item/v1/category/listTopCatHasItem")
    Observable<TopCatBean> listTopCatHasItem();

    /**
     * 获取二、三级分类数据
     * catId: 分类ID
     * random: 是否首页随机获取(integer: 0-不随机(默认), 1-默认)
     */
    @GET("item/v1/listForMobile")
    Observable<CatDataListBean> obtainCatDataList(@QueryMap Map<String, Object> params);

    /** 获取商品详情[type] */
    @GET("item/v1/{itemNo}/getWithSku")
    Observable<com.lannotix.egoo.bean.type.ProductDetailBean> getWithSku(@Path("itemNo") String itemNo);


    /** 获取验证码 */
    @POST("user/message/code/{phoneNumber}")
    Observable<ObtainCodeBean> obtainCode(@Path("phoneNumber") String phoneNumber);

    /** 判断是否微信绑定手机 */
    @FormUrlEncoded
    @POST("user/v1/judgeBind")
    Observable<UserLoginBean> judgeBind(@FieldMap Map<String, Object> params);

    /**
     * 短信登录
     * userName: 用戶名 ， verifiCode: 验证码 ，openId: 微信绑定手机需要用
     */
    @FormUrlEncoded
    @POST("user/v1/buyer/phoneLogin")
    Observable<UserLoginBean> phoneLogin(@FieldMap Map<String, Object> params);

    /**
     * 绑定手机号
     * openId: 微信唯一标识， userName: 用戶名 ， verifiCode: 验证码
     */
    @FormUrlEncoded
    @POST("user/v1/bindPhone")
    Observable<UserLoginBean> bindPhone(@FieldMap Map<String, Object> params);

    /** 注册 */
    @FormUrlEncoded
    @POST("user/v1/buyer/register")
    Observable<UserRegisterBean> register(@FieldMap Map<String, Object> params);

    /** 登录 */
    @FormUrlEncoded
    @POST("user/v1/buyer/login")
    Observable<UserLoginBean> login(@FieldMap Map<String, Object> params);

    /** 设置付款密码 */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/v1/buyer/addPayPassword")
    Observable<RespCommon> addPayPassword(@Body RequestBody params);

    /** 修改密码 */
    @FormUrlEncoded
    @POST("user/v1/buyer/lostPassword")
    Observable<UserRegisterBean> forgetPwd(@FieldMap Map<String, Object> params);

    /** 签到赠送体验 */
    @GET("user/v1/buyer/signSendExperience")
    Observable<UserSignInBean> signSendExperience(@Query("userId") String userId);

    /** 是否签到 */
    @GET("user/v1/buyer/getDaySign")
    Observable<UserSignInBean> getDaySign(@Query("userId") String userId);

    /** 获取userId对象 */
    @GET("user/v1/buyer/get/{buyerId}")
    Observable<UserInfoBean> getUserInfo(@Path("buyerId") String buyerId);

    /** 上传头像 */
    @POST("user/v1/buyer/uploadHead")
    Observable<UserHeadBean> uploadHead(@Body MultipartBody body);

    @Multipart
    @POST("user/v1/buyer/uploadHead")
    Observable<UserHeadBean> uploadHead(
            @Part MultipartBody.Part file,
            @Part MultipartBody.Part name);

    /** 修改昵称 */
    @FormUrlEncoded
    @POST("user/v1/buyer/editName")
    Observable<EditNicknameBean> editNickname(@FieldMap Map<String, Object> params);

    /** 获取头像和昵称 */
    @GET("user/v1/buyer/headNick")
    Observable<UserHeadNickBean> headNick(@Query("username") String username);

    /** 获取头像 */
    @GET("user/v1/buyer/getUserAvatar")
    Observable<UserHeadBean> getUserPortrait(@Query("username") String username);

    /**
     * Fetches a UserSigBean for the given username from the chat service. The name goes out as the
     * URL-encoded query parameter "username", and a null name drops the parameter rather than
     * sending an empty value. As with every method here, nothing is sent until the returned
     * Observable is subscribed, and each new subscription issues a fresh request.
     */
    @GET("chat/v1/chat/getUserSigByUserName")
    Observable<UserSigBean> getUserSigByUserName(@Query("username") String username);

    /** 获取客服头像和昵称 */
    @GET("chat/v1/cust/getRandomCustomer")
    Observable<RandomCustomerBean> getRandomCustomer();

    /** 获取商品详情 */
    @GET("item/v1/get/{itemNo}")
    Observable<ProductDetailBean> getProductDetail(@Path("itemNo") String itemNo);

    /** 首页 一级品牌 */
    @GET("cms/v1/sabahCms/cmsList")
    Observable<FirstBrandBean> firstBrand();

    /** 获取用戶的积分和体验卷 */
    @GET("user/v1/buyer/getUserPoints")
    Observable<ObtainScoresBean> obtainScores(@QueryMap Map<String, Object> params);

    /** 签到赠送体验码 */
    @GET("user/v1/buyer/integral")
    Observable<TodayPointIOBean> obtainTodayPointIO(@Query("userId") String userId);

    /** 用户兑换记录 */
    @GET("user/v1/buyer/getUserTradeRecord")
    Observable<UserExchangeRecordBean> getUserTradeRecord(@Query("userId") String userId);

    /** 新增银行卡 */
    @FormUrlEncoded
    @POST("user/v1/bank/addBankMessage")
    Observable<RespCommon> addBankMessage(@FieldMap Map<String, Object> params);

    /** 兑换积分 */
    @FormUrlEncoded
    @POST("user/v1/buyer/buyPoints")
    Observable<PurchaseScoresBean> purchaseScores(@FieldMap Map<String, Object> params);

    /** 个人信息修改 */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/v1/buyer/updatePersonalData")
    Observable<RespCommon> updatePersonalData(@Body RequestBody params);

    /** 获取微信信息 */
    @GET("user/v1/getWeChatMessage")
    Observable<WechatInfoBean> getWeChatMessage(@QueryMap Map<String, Object> params);

    /** 取现 */
    @FormUrlEncoded
    @POST("user/v1/buyer/bankCardWithDraw")
    Observable<ObtainScoresBean> bankCardWithDraw(@FieldMap Map<String, Object> params);

    /** 绑定微信 */
    @FormUrlEncoded
    @POST("user/v1/bindWeChat")
    Observable<StateCommonBean> bindWeChat(@FieldMap Map<String, Object> params);

    /** 取现设置安全验证 */
    @GET("user/v1/buyer/safetyVerification")
    Observable<RespCommon> safetyVerification(@Query("userId") String userId);

    /** 验证密码 */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/v1/buyer/verPayPassword")
    Observable<RespCommon> verPayPassword(@Body RequestBody oPwd);

    /** 修改 */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/v1/buyer/updatePayPassword")
    Observable<RespCommon> updatePayPassword(@Body RequestBody params);

    /** 判断是否开启邀请和交换券码 */
    @GET("fund/v1/getRule")
    Observable<InviteRuleBean> getInviteRule(@Query("userId") String userId);

    /** 邀请数量 */
    @GET("fund/v1/getInviteNumbers")
    Observable<InvitePersonBean> getInviteNumbers(@Query("userId") String userId);

    /** 1V兑换(邀请朋友成功): activityId:活动ID, */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("fund/v1/exchange")
    Observable<InviteExchangeBean> exchangeScore(@Body RequestBody json);


    /** 修改密码 */
    @GET("user/v1/buyer/forgetPayPassword")
    Observable<RespCommon> forgetPayPassword(@QueryMap Map<String, Object> params);

    /** 提现 */
    @FormUrlEncoded
    @POST("user/v1/withDraw")
    Observable<RespCommon> cash(@FieldMap Map<String, Object> params);

    /** 更新提现 */
    @FormUrlEncoded
    @POST("user/v1/bank/updateBankMessage")
    Observable<RespCommon> updateBankMessage(@FieldMap Map<String, Object> params);

    /** 删除提现 */
    @FormUrlEncoded
    @POST("user/v1/bank/deleteBankMessage")
    Observable<RespCommon> deleteBankMessage(@Field("bankId") String bankId);

    /** 获取银行卡列表 */
    @GET("user/v1/bank/getBankMessage")
    Observable<UserBankBean> getBankMessage(@Query("userId") String userId);


    /** 直接购买(秒杀商品) */
    @FormUrlEncoded
    @POST("seckill/v1/free/{seckillId}/{userId}/{md5}/execution")
    Observable<SecKillResultBean> obtainSecKillResult(
            @Path("seckillId") String goodsId,
            @Path("userId") String userId,
            @Path("md5") String md5,
            @FieldMap Map<String, Object> params,
            @Field("data") Object[] data);

    /**
     * JSON overload of obtainSecKillResult that posts to the v2 endpoint. Nothing is placed in
     * path segments or form fields, so whatever the server needs must travel inside the
     * RequestBody the caller serialises. The Content-Type declared here replaces the media type
     * the RequestBody was created with, so the server always sees application/json. Overload
     * resolution is by argument count: one body versus five arguments. By contrast, the v1 form
     * sends each element of its data array as a separate repeated "data" field.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("seckill/v2/free/seckill")
    Observable<SecKillResultBean> obtainSecKillResult(@Body RequestBody secKillParams);

    /** 免费秒杀列表 */
    @GET("seckill/v1/free/listByType")
    Observable<SecKillListBean> getSecKillFreeList(@QueryMap Map<String, Object> params);

    /** 获取秒杀商品暴露地址 */
    @GET("seckill/v1/free/{seckillId}/{userId}/exposer")
    Observable<SecKillConditionBean> obtainSeckillCondition(
            @Path("seckillId") String seckillId,
            @Path("userId") String userId,
            @Query("sign") String sign);

    /** 秒杀排行 */
    @GET("seckill/v1/free/rank")
    Observable<SecKillRankBean> obtainSecKillRank(@Query("seckillId") String seckillId);

    /** 被邀请人秒杀条件 */
    @GET("seckill/v1/free/{seckillId}/{userId}/helpExposer")
    Observable<SecKillConditionBean> helpExposer(
            @Path("seckillId") String seckillId,
            @Path("userId") String userId,
            @Query("sign") String sign);

    /** 邀请码生成 */
    @FormUrlEncoded
    @POST("seckill/v1/invite/addInviteCode")
    Observable<SecKillInviteCodeBean> addInviteCode(@FieldMap Map<String, Object> params);

    /** 收货地址列表 */
    @GET("user/v1/address/getAddress")
    Observable<UserConsigneeBean> obtainConsignees(@QueryMap Map<String, Object> params);

    /** 新增或修改用户收货地址 */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/v1/address/editAddress")
    Observable<RespCommon> editConsignee(@Body RequestBody params);

    /** 新增保存用户收货地址 */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("user/v1/address/save")
    Observable<RespCommon> saveConsignee(@Body RequestBody params);

    /** 删除用户收货地址 */
    @DELETE("user/v1/address/delete/{addressId}")
    Observable<RespCommon> removeConsignee(@Path("addressId") String addressId);

    /** 卖出信息列表 */
    @GET("trade/v1/flow/message")
    Observable<UserMessageBean> obtainSelloutMessage(@QueryMap Map<String, Object> params);

    /** 购买信息列表 */
    @GET("trade/v1/flow/getCouponBuyerUid")
    Observable<UserMessageBean> obtainMyBuyMessage(@QueryMap Map<String, Object> params);

    /** creatOrderById */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("order/v1/createOrder")
    Observable<OrderGenerateBean> createOrder(@Body RequestBody params);

    /** creatOrderById */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("order/v2/createOrder")
    Observable<OrderGenerateBean> createOrderV2(@Body RequestBody params);

    /** 销售出优惠券信息: */
    @FormUrlEncoded
    @POST("trade/v1/flow/purchaseCoupon")
    Observable<PurchaseCouponBean> purchaseCoupon(@FieldMap Map<String, Object> params);

    /** 订单列表 */
    @GET("order/v2/androidOrderList")
    Observable<OrderListBean> obtainOrderList(@QueryMap Map<String, Object> params);

    /** paymentOrder */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("order/v2/payment")
    Observable<OrderOptBean> payment(@Body RequestBody params);

    /** 取消订单 */
    @FormUrlEncoded
    @POST("order/v1/cancel")
    Observable<RespCommon> cancelOrder(@FieldMap Map<String, Object> params);

    /** 确认收货 */
    @FormUrlEncoded
    @POST("order/v1/consigneeConfirmOrder")
    Observable<RespCommon> consigneeConfirmOrder(@Field("orderId") String orderId);

    /** 查询折合的订单数 */
    @GET("order/v1/getGoods")
    Observable<RespCommon> getGoods(@QueryMap Map<String, Object> params);

    /** 订单详情 */
    @GET("order/v2/order/{orderNo}")
    Observable<OrderDetailBean> getOrderDetail(@Path("orderNo") String orderNo);

    /** 获取物流信息 */
    @GET("order/v1/getLogistics")
    Observable<ExpressBean> express(@QueryMap Map<String, Object> params);

    /** 购物车立即购买 */
    @FormUrlEncoded
    @POST("order/v2/oneMoneyBuy")
    Observable<OrderOptBean> oneMoneyBuy(@FieldMap Map<String, Object> params);

    /** 优惠券列表:couponType：couponInsStatus */
    @GET("coupon/v1/ins/{path}")
    Observable<CouponExchangeBean> getCoupons(@Path("path") String path,
                                              @QueryMap Map<String, Object> params);

    @GET("coupon/v1/ins/queryInsListByBuyer")
    Observable<CouponExchangeBean> getCoupons(@QueryMap Map<String, Object> params);

    /** 优惠券详情路径couponNo */
    @GET("coupon/v1/ins/{couponInsNo}")
    Observable<CouponDetailBean> getCouponDetail(@Path("couponInsNo") String couponNo,
                                                 @QueryMap Map<String, Object> params);

    /** 查询热门优惠券 */
    @GET("coupon/v1/ins/listHot")
    Observable<CouponHotBean> listHot(@QueryMap Map<String, Object> params);

    /** 查询活动优惠券 */
    @GET("coupon/v1/ins/queryCouponInsByStatus")
    Observable<CouponExchangeBean> queryCouponInsByStatus(@QueryMap Map<String, Object> params);

    /** 查询兑换热门 */
    @GET("coupon/v1/ins/queryCouponInsHot")
    Observable<CouponExchangeBean> queryCouponInsHot();

    /**
     * Variant of queryCouponInsHot that sends the caller's user id as the "memberId" query
     * parameter on the same endpoint. With a null id Retrofit omits the parameter, so the request
     * matches the no-argument overload exactly.
     */
    @GET("coupon/v1/ins/queryCouponInsHot")
    Observable<CouponExchangeBean> queryCouponInsHot(@Query("memberId") String userId);

    /** 兑换查询 */
    @GET("coupon/v1/ins/query")
    Observable<CouponExchangeBean> couponQuery(@QueryMap Map<String, Object> params);

    /** 优惠券上架 */
    @GET("coupon/v1/ins/up")
    Observable<CouponUpBean> couponUp(@QueryMap Map<String, Object> params);

    /** 优惠券下架 */
    @GET("coupon/v1/ins/usable")
    Observable<CouponDownBean> couponDown(@QueryMap Map<String, Object> params);

    /** 交易优惠券条件:zkjMoney */
    @FormUrlEncoded
    @POST("paidgame/v1/cpn/{no}/{md5}/execution")
    Observable<CouponGenerateBean> generateCoupon(@Path("no") String no, @Path("md5") String md5,
                                                  @FieldMap Map<String, Object> params);

    /** 优惠券下架:couponNo */
    @GET("coupon/v1/ins/out")
    Observable<RespCommon> couponDrop(@Query("coupon_ins_no") String couponNo);

    /** 商品优惠券:itemId */
    @GET("paidgame/v1/cpn/list/{couponId}")
    Observable<CouponProductList> getCouponProductList(@Path("couponId") String couponId,
                                                       @QueryMap Map<String, Object> params);

    /** 喜欢的优惠券 */
    @GET("coupon/v1/follow/followByUser")
    Observable<CouponExchangeBean> followByUserCoupon(
            @Query("userId") String userId);

    /** 喜欢 */
    @FormUrlEncoded
    @POST("coupon/v1/follow/followByCouponIns")
    Observable<RespCommon> followByCouponIns(@FieldMap Map<String, Object> params);

    /** 更改优惠券价格 */
    @GET("coupon/v1/ins/updateTransactionMoney")
    Observable<RespCommon> updateTransactionMoney(@QueryMap Map<String, Object> params);

    /** 优惠券再遇好价 */
    @GET("coupon/v1/ins/discountGoodNews")
    Observable<CouponExchangeBean> discountGoodNews(@Query("count") int count);

    /** 更新版本 */
    @FormUrlEncoded
    @POST("comment/v1/version/check")
    Observable<CheckVersionBean> versionCheck(@Field("versionNo") String versionNo);

    /** 可用优惠券列表: supplierCouponIds */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("cvoucher/v1/calculation")
    Observable<CalculateDiscountBean> calculateDiscount(@Body RequestBody params);

    /** 关注或者取消关注:couponInsStatus */
    @FormUrlEncoded
    @POST("seckill/v1/follow")
    Observable<RespCommon> follow(@FieldMap Map<String, Object> params);

    /** 关注列表 */
    @GET("seckill/v1/followByUser")
    Observable<UserAttentionBean> followByUser(@QueryMap Map<String, Object> params);

    /** 优惠券等级排行 */
    @GET("coupon/v1/ins/RankingListByRate")
    Observable<CouponRankingByRateBean> rankingListByRate(@QueryMap Map<String, Object> params);

    /** 发布商品优惠券: */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("voucher/v1/create")
    Observable<RespCommon> createProductDiscount(@Body RequestBody params);

    /** 我的可用店铺优惠券张数 */
    @GET("voucher/v1/{userId}/listByDistinctCat")
    Observable<MyCatNumBean> obtainCatNum(@Path("userId") String userId);

    /** 我的店铺优惠券列表 */
    @GET("voucher/v1/listByGroup")
    Observable<MyAllCatDiscountBean> obtainAllCatDiscount(@Query("userId") String userId);

    /** 我的店铺单个交易优惠券列表: catId: 分类ID */
    @GET("voucher/v1/listWhenCal")
    Observable<MySingleCatDiscountBean> obtainSingleCatDiscount(@QueryMap Map<String, Object> params);

    /** 添加评论 */
    @FormUrlEncoded
    @POST("comment/v1/comment/addComment")
    Observable<RespCommon> addComment(@FieldMap Map<String, Object> params);

    /** 添加回复 */
    @FormUrlEncoded
    @POST("comment/v1/comment/addReply")
    Observable<RespCommon> addReply(@FieldMap Map<String, Object> params);

    /** 获取评论列表 */
    @GET("comment/v1/comment/getAllComment")
    Observable<CommentTotalBean> getAllComment(@QueryMap Map<String, Object> params);

    /** 邀请排行榜 */
    @GET("seckill/v1/inviteRank")
    Observable<SecKillInviteBean> inviteRank(@Query("seckillId") String seckillId);
}
