/*
 * Maps an order status id string to its display tag by testing it in turn against each
 * OrderDefStatus.StatusID constant.
 */
package com.lannotix.egoo.utils;

import com.lannotix.egoo.config.OrderDefStatus;

/**
 * 订单工具
 */
public class OrderUtils {

    /**
     * 订单状态值转标签: "5" -> WAIT_PAY, "10" -> WAIT_SEND_GOODS, "15" -> WAIT_RECE, "20" -> DONE,
     * "25" -> CANCEL, "30" -> SALES_RETURN, "-1" -> ALL (OrderDefStatus.StatusID to
     * OrderDefStatus.Status). Any other value gives "".
     */
    public static String getOrderStatusTag(String statusId) {
        // The constant is the receiver of equals, so a null statusId matches nothing and reaches
        // the empty result without throwing.
        if (OrderDefStatus.StatusID.WAIT_PAY.equals(statusId)) {
            return OrderDefStatus.Status.WAIT_PAY;
        } else if (OrderDefStatus.StatusID.WAIT_SEND_GOODS.equals(statusId)) {
            return OrderDefStatus.Status.WAIT_SEND_GOODS;
        } else if (OrderDefStatus.StatusID.WAIT_RECE.equals(statusId)) {
            return OrderDefStatus.Status.WAIT_RECE;
        } else if (OrderDefStatus.StatusID.DONE.equals(statusId)) {
            return OrderDefStatus.Status.DONE;
        } else if (OrderDefStatus.StatusID.CANCEL.equals(statusId)) {
            return OrderDefStatus.Status.CANCEL;
        } else if (OrderDefStatus.StatusID.SALES_RETURN.equals(statusId)) {
            return OrderDefStatus.Status.SALES_RETURN;
        } else if (OrderDefStatus.StatusID.ALL.equals(statusId)) {
            return OrderDefStatus.Status.ALL;
        }
        // An unknown id gives empty text, not null, so the result can be used as a string without
        // a null check.
        return "";
    }
}
