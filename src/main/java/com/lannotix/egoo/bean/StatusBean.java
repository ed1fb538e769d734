package com.lannotix.egoo.bean;

/**
 * 订单状态
 */
public class StatusBean {
    /**
     * 状态值
     * value : WAIT_PAY
     */

    public String value;
    /**
     * 状态描述
     * desc : 待付款
     */

    public String desc;
}
