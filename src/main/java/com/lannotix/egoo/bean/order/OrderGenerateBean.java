package com.lannotix.egoo.bean.order;

import com.lannotix.egoo.bean.RespCommon;

/**
 * 生成订单
 */
public class OrderGenerateBean extends RespCommon {

    public Data data;

    public static class Data {

        /**
         * 订单号
         */
        public String orderId;
        /**
         * Set with code 204: -1003 means the order was already created.
         */
        public int status;
    }
}
