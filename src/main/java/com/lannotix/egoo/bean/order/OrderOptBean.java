package com.lannotix.egoo.bean.order;

import com.lannotix.egoo.bean.RespCommon;

/**
 * 订单操作（支付）
 */
public class OrderOptBean extends RespCommon {

    public Data data;

    public static class Data {

        /**
         * 支付后的剩余积分
         */
        public String points;
        /**
         * Set with code 204: -1007 already paid, -1008 out of stock.
         */
        public int status;
        /**
         * 微信支付参数, present for WECHAT_PAY
         */
        public WeChatResult weChatResult;

        /**
         * All six fields are Strings kept exactly as the response sends them.
         */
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
