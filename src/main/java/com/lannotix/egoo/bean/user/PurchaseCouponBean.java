/*
 * Response model for buying a coupon: the remaining points, a result status and the new coupon id.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class PurchaseCouponBean extends RespCommon {

    public Data data;

    public static class Data {

        public String points;
        public int status; //0,交易成功，1余额不足
        public String couponId;
    }
}
