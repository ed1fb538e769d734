/*
 * Pairs order status names with their numeric ids and order source names with theirs, all held as
 * strings, and lists the payment method names.
 */
package com.lannotix.egoo.config;

public interface OrderDefStatus {

    interface Status {
        String ALL = "ALL";
        String WAIT_PAY = "WAIT_PAY";
        String WAIT_SEND_GOODS = "WAIT_SEND_GOODS";
        String WAIT_RECE = "WAIT_RECE";
        String SALES_RETURN = "SALES_RETURN";
        String DONE = "DONE";
        String CANCEL = "CANCEL";
    }

    interface StatusID {
        /**
         * Ids are strings, so compare them with equals. Their values do not follow declaration
         * order: DONE is 20, CANCEL 25, SALES_RETURN 30, and ALL is -1.
         */
        String ALL = "-1";
        String WAIT_PAY = "5";
        String WAIT_SEND_GOODS = "10";
        String WAIT_RECE = "15";
        String DONE = "20";
        String SALES_RETURN = "30";
        String CANCEL = "25";
    }

    interface Source {
        String ITEM = "ITEM";
        String COUPON = "COUPON";
        String VOUCHER = "VOUCHER";
    }

    interface SourceID {
        String ITEM = "1";
        String COUPON = "2";
        String VOUCHER = "3";
    }

    interface PayWay {
        String ALIPAY = "ALIPAY";
        String WECHAT_PAY = "WECHAT_PAY";
        String BANK = "BANK";
        String COD = "COD";
        String POINTS_PAY = "POINTS_PAY";
        String ONLINE = "ONLINE";
    }
}
