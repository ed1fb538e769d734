/*
 * Response type whose data is a list of coupon records in the CouponExchangeBean.Data shape.
 */
package com.lannotix.egoo.bean.coupon;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class CouponRankingByRateBean extends RespCommon {

    public List<CouponExchangeBean.Data> data;

}
