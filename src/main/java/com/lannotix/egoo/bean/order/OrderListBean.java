package com.lannotix.egoo.bean.order;

import com.lannotix.egoo.bean.RespCommon;

import java.io.Serializable;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListBean extends RespCommon {

    public List<Data> data;

    /**
     * Passed whole to OrderCommentActivity as an intent extra, so it and Status are Serializable.
     * Prices and points are Strings, as the response sends them.
     */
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
        public String itemName;
        public String itemImage;
        public String price;
        public String payment;
        public String points;
        public String money;
        public String couponInsRate;
        public String purchaseDate;
        /**
         * 收货地址; empty when none was chosen yet
         */
        public String address;
        /**
         * 快递公司 / 运单号
         */
        public String shippingName;
        public String shippingCode;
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
