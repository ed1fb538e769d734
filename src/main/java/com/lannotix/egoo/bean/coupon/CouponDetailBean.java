/*
 * Response type whose data is a single coupon record in the CouponExchangeBean.Data shape.
 */
package com.lannotix.egoo.bean.coupon;

import com.lannotix.egoo.bean.RespCommon;

public class CouponDetailBean extends RespCommon {

    public CouponExchangeBean.Data data;

}
