/*
 * Response type whose data is a single plain string.
 */
package com.lannotix.egoo.bean.coupon;

import com.lannotix.egoo.bean.RespCommon;

public class CouponUpBean extends RespCommon {

    public String data;

}
