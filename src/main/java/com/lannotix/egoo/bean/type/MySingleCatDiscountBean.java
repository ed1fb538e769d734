/*
 * Response model for one category's vouchers: a total and a list of records, each tying a coupon
 * instance to an item number with its discount, voucher price and stop time.
 */
package com.lannotix.egoo.bean.type;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class MySingleCatDiscountBean extends RespCommon {

    /**
     * data : {"total":"1","records":[{"couponInsNo":"100003230768","discount":"1.00","voucherPrice":"7888.00","stopTime":"2017-12-18 00:00:00","description":"测试2","itemNo":"100001","id":"4","catAlias":"家用电器","name":"测试2"}]}
     */

    public Data data;

    public static class Data {
        public String total;
        public List<Record> records;

        /**
         * Money and time fields are text in the sample, so parse them before arithmetic or
         * ordering.
         */
        public static class Record {
            public String couponInsNo;
            public String discount;
            public String voucherPrice;
            public String stopTime;
            public String description;
            public String itemNo;
            public String id;
            public String catAlias;
            public String name;
        }
    }
}
