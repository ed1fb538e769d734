/*
 * Collects server result codes: top-level codes that resemble HTTP statuses, plus per-feature
 * codes in nested groups.
 */
package com.lannotix.egoo.config;

public interface ResponseCode {
    int SUCCESS = 200;
    int IN_TIME_8 = 205;
    int NO_CONTENT = 204;
    int NO_SCORE = 406;
    int FORBID = 403;
    int LOCKED = 423;

    /**
     * Groups reuse numbers: -1002 is both USER_NOT_EXIST and Coupon.COUPON_FAILURE, and -1007 is
     * both MSG_CODE_ERROR and Order.PAY_REPEAT. A code therefore only has meaning within the group
     * it is checked against, and User.SUCCESS is 100, not 200.
     */
    interface User{
        int SUCCESS = 100;
        int USER_NOT_EXIST = -1002;
        int USER_EXIST = -1004;
        int PWD_ERROR = -1006;
        int MSG_CODE_ERROR = -1007;
        int UPDATE_PWD_ERROR = -1008;

        int NICKNAME_REDO = -1009;
        int EDIT_NICKNAME_FAIL = -1010;
    }

    interface Coupon{
        int COUPON_FAILURE_SCORE = -1001;
        int COUPON_FAILURE = -1002;
        int COUPON_SOLD_OUT = -1003;
        int COUPON_OUT_DATE = -1004;
    }

    interface Order{
        int REPEAT = -1003;
        int PAY_REPEAT= -1007;
        int OUT_OF_STOCK = -1008;
    }

    interface WeChat{
        int REPEAT_BIND = 3;
    }
}
