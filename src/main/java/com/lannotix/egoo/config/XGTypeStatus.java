/*
 * Holds a type key string and four lowercase values: coupon, order, seckill and user.
 */
package com.lannotix.egoo.config;

public interface XGTypeStatus {
    String TYPE = "type";
    String COUPON = "coupon";
    String ORDER = "order";
    String SECKILL = "seckill";
    String USER = "user";
}
