/*
 * Response type for generating a coupon: data holds a state code and text plus a success part,
 * which has the member, a title, its own state, the user and a coupon instance with prices, rate,
 * item number and item image.
 */
package com.lannotix.egoo.bean.coupon;

import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.UserInfo;

import java.io.Serializable;

public class CouponGenerateBean extends RespCommon {

    public Data data;

    /**
     * Data itself is not Serializable, while Success and everything nested in it is, so only the
     * success part can be passed on whole.
     */
    public static class Data {

        public Success success;
        public int state;
        public String stateInfo;

        public static class Success implements Serializable{

            public CouponIns couponIns;
            public UserInfo user;
            public long memberId;
            /**
             * Kept apart from Data.state; the two codes are held independently.
             */
            public int state;
            public String title;

            public static class CouponIns implements Serializable{

                public String stoped;
                public String couponInsNo;
                public String couponPrice;
                public String itemNo;
                public Item item;
                public String price;
                /**
                 * Here the rate is a String, while the other coupon records hold it as a float.
                 */
                public String couponInsRate;


                public static class Item implements Serializable{

                    public String image;

                }
            }
        }
    }
}
