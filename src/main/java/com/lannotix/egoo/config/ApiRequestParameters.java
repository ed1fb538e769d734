/*
 * Names the request parameter keys sent to the server, as string constants shared by the code that
 * builds requests. The keys mix snake_case and camelCase, and several pairs differ only in that
 * style, so each constant must be used exactly where the server expects that spelling. Being
 * interface fields, they are compile-time constants copied into each caller's class, so a changed
 * value takes effect only after those callers are recompiled.
 */
package com.lannotix.egoo.config;

public interface ApiRequestParameters {

    String DATA = "data";
    String METHOD = "method";
    String SIGN = "sign";
    String MD5 = "md5";
    String JS = "js";
    String VERSION = "version";

    String TOP_CAT_ID = "topCatId";
    /**
     * USER_ID sends "user_id" while USERID further down sends "userId"; they are different wire
     * keys, not aliases.
     */
    String USER_ID = "user_id";
    String USERNAME = "username";
    String PASSWORD = "password";
    String IP = "ip";
    String IP_ADDRESS = "ipAddress";
    String TELPHONE ="telphone";
    String REALNAME = "realname";
    String PHONE_MODEL = "phoneModel";
    String EQUIPMENT_NUMBER = "equipmentNumber";
    String SIGNATURE = "signature";
    String INVITER = "inviter";
    String INVITE_CODE = "inviteCode";
    String SOURCE = "source";
    String WEB_VIEW = "webview";
    String SHIPPING_NAME = "shipping_name";
    String SHIPPING_CODE = "shipping_code";
    String AVATAR = "avatar";
    String BUY_POINTS = "buyPoints";
    String LIST_BY_USER_AVAILABE = "listByUserAvailable";
    String LIST_BY_USER_UNAVAILABLE = "listByUserUnavailable";
    /**
     * These are snake_case forms; COUPONID and COUPONINSNO further down send the camelCase
     * "couponId" and "couponInsNo" instead.
     */
    String COUPON_ID = "coupon_id";
    String COUPON_INS_NO = "coupon_ins_no";
    String TRANSACTION_MONEY = "transaction_money";
    String ITEM_NO = "itemNo";
    String CAT_ID = "catId";
    String AREA = "area";

    String ORDER_ID = "orderId";
    String ORDER_STATUS = "orderStatus";
    String ADDRESS_ID = "addressId";
    String RECEIVER_NAME = "receiverName";
    String PHONE = "phone";
    String PAYMENT_METHOD = "paymentMethod";
    String COUPONID = "couponId";
    String COUPONINSNO = "couponInsNo";
    String VOUCHER_ID = "voucherId";
    /**
     * The constant name differs from its value; the key actually sent is "remark".
     */
    String REMART = "remark";
    String POINTS = "points";
    String NUMBER = "number";

    /**
     * Paging keys use snake_case, unlike most keys in this interface.
     */
    String PAGE_NO = "page_no";
    String PAGE_SIZE = "page_size";


    String COMMENT_ID = "commentId";
    String CONTENT = "content";
    String HEAD_IMG = "headimg";
    String GENDER = "gender";
    String CITY = "city";
    String MEMBER_ID = "memberId";
    String PROFESSION = "profession";

    String CODE = "code";
    String PAY_PASSWORD = "payPassword";
    String CARD = "card";
    String NEW_PAY_PASSWORD = "newPayPassword";
    String OLD_PAY_PASSWORD = "oldPayPassword";
    String USERID = "userId";

    String PROVINCE = "province";
    String DETAIL_ADDRESS = "detailAddress";
    String STREET = "street";
    String HELP_CODE = "helpCode";

    String OPENID = "openId";
    String ADDRESS = "address";
    String SPEC_DETAIL = "specDetail";
    String PICK_ORDER = "pickorder";
    String PAYMENT = "payment";

    String SEARCH = "search";
    String SIZE = "size";
    String TYPE = "type";

    String QUERY = "query";
    String SECKILL_ID = "seckillId";
    String STATUS = "status";
    String FOLLOW_COUNT = "followCount";

    String BANK_CARD = "bankCard";
    String BANK_NAME = "bankName";
    String BANK_ID = "bankId";
    String CARD_HOLD = "cardHold";
    /**
     * BUYER_UID is snake_case while SELLER_UID next to it is camelCase, so the keys do not follow
     * one naming rule.
     */
    String BUYER_UID = "buyer_uid";
    String SELLER_UID = "sellerUid";
    String BUYER_NICK = "buyerNick";
    String CURRENT = "current";
    String BIG_SEC_KILL = "bigseckill";
    String BIRTH_DATE = "birthdate";
    String MONEY = "money";
}
