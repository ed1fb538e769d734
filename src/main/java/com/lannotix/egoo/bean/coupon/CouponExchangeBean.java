/*
 * Response type whose data is a list of coupon records that mix string prices and dates with a
 * float rate, a user and an item.
 */
package com.lannotix.egoo.bean.coupon;

import com.lannotix.egoo.bean.ProductDetail;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class CouponExchangeBean extends RespCommon {

    public List<Data> data;

    /**
     * Implements Serializable, unlike the outer class, so a single record can be passed on by
     * itself.
     */
    public static class Data implements Serializable{

        public String couponInsNo;
        public float couponInsRate;
        public String price;
        public String status;
        public String transactionMoney;
        public String discountPrice;
        public String dealMoney;
        public String flowNum;
        public String itemNo;
        public String created;
        public String stoped;
        public String couponPrice;
        public String updated;
        /**
         * Every new record starts at 1 and keeps that value unless something assigns it.
         */
        public int hotCoupon = 1;
        public boolean follow;
        public UserInfo user;
        public ProductDetail item;
    }
}
