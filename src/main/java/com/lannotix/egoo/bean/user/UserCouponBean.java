/*
 * Response model for a user's coupons, with one Data per coupon instance holding its rate, prices,
 * status and times.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.ProductDetail;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.utils.ListTypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;

import java.io.Serializable;
import java.util.List;

public class UserCouponBean extends RespCommon {

    public List<Data> data;

    public static class Data implements Serializable {

        public String couponInsNo;
        public float couponInsRate;
        public String stoped;
        public String status;
        /**
         * Gson reads item through ListTypeAdapterFactory instead of its default reflection, so
         * that factory decides which JSON shapes item accepts.
         */
        @JsonAdapter(ListTypeAdapterFactory.class)
        public ProductDetail item;
        public String created;
        public String itemNo;
        public String transactionMoney;
        public String couponPrice;
        public String updated;
        public String price;
    }
}
