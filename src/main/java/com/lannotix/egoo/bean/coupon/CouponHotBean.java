/*
 * Paged response of hot coupons: data holds a total count and a list of flat coupon records with
 * prices, dates, rate, title, main image and user.
 */
package com.lannotix.egoo.bean.coupon;

import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.UserInfo;

import java.io.Serializable;
import java.util.List;

public class CouponHotBean extends RespCommon {

    public Data data;

    public static class Data implements Serializable{

        /**
         * total is its own field, so it need not match the size of records.
         */
        public int total;
        public List<Record> records;

        public static class Record {

            public String mainImage;
            public String couponInsNo;
            public float couponInsRate;
            public String price;
            public String memberId;
            public String couponPrice;
            public String itemNo;
            public UserInfo user;
            public String title;
            public String dealMoney;
            public String transactionMoney;
            public String discountPrice;
            public String flowNum;
            public String created;
            public String stoped;
            public String updated;


            /**
             * Defaults to 1 for each new record, as in CouponExchangeBean.Data.
             */
            public int hotCoupon = 1;
            public boolean follow;
        }
    }
}
