/*
 * Holds coupon status strings and, in Create, integer result codes where SUCCESS is 1, END is 0
 * and each failure is a distinct negative number.
 */
package com.lannotix.egoo.config;

public interface CouponDefStatus {
    String EFFECTIVE = "EFFECTIVE";
    String UP = "UP";
    String OUT = "OUT";
    String USED = "USED";
    String TRANSACTION = "TRANSACTION";
    String EXCHANGE = "EXCHANGE";
    String USABLE = "USABLE";
    /**
     * These fixed identifiers are compared as whole strings; nothing here splits or parses them.
     */
    String COUPON_2 = "A-001-2-20180622";
    String COUPON_5 = "A-001-5-20180622";
    String COUPON_10 = "A-001-10-20180622";
    String COUPON_DIR_ORDER = "COUPON_DIR_ORDER";

    interface Create {
        int SUCCESS = 1;
        int REPEAT_KILL = -1;
        int INNER_ERROR = -2;
        int DATE_REWRITE = -3;
        int NOT_REGISTER = -4;
        int NOT_POINTS = -5;
        int END = 0;
    }

}
