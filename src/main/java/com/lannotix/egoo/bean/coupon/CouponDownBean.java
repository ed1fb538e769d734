/*
 * Response type that adds no fields of its own to RespCommon.
 */
package com.lannotix.egoo.bean.coupon;

import com.lannotix.egoo.bean.RespCommon;

public class CouponDownBean extends RespCommon {

}
