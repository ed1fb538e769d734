package com.lannotix.egoo.bean.order;

import com.lannotix.egoo.bean.RespCommon;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderDetailBean extends RespCommon {

    public Data data;

    public static class Data implements Serializable {

        public String orderId;
        /**
         * 订单状态, value one of OrderDefStatus.StatusID
         */
        public Status orderStatus;
        /**
         * 订单来源, value one of OrderDefStatus.SourceID
         */
        public Status source;
        public String itemNo;
        public String couponId;
        public String itemName;
        public String itemImage;
        public String specDetail;
        public String price;
        public String payment;
        public String points;
        public String money;
        public String couponInsRate;
        public String purchaseDate;
        public String paymentDate;
        /**
         * 待支付剩余时间, in seconds
         */
        public long residualTime;
        /**
         * 收货信息; address is empty when none was chosen yet
         */
        public String address;
        public String receiverName;
        public String phone;
    }

    public static class Status implements Serializable {

        /**
         * 状态值
         */
        public String value;
        /**
         * 状态描述
         */
        public String desc;
    }
}
