/*
 * Response model for buying points: the points value plus a nested WeChatResult of payment
 * parameters, all kept as Strings.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class PurchaseScoresBean extends RespCommon {

    public Data data;

    public static class Data {

        public WeChatResult weChatResult;
        public String points;

        public static class WeChatResult {

            public String prepayid;
            public String sign;
            public String timestamp;
            public String partnerid;
            public String apackage;
            public String noncestr;
        }
    }
}
