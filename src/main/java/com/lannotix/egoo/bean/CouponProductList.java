/*
 * Response carrying a list of products, each with only an item number and a title.
 */
package com.lannotix.egoo.bean;

import java.util.List;

public class CouponProductList extends RespCommon {

    public List<CouponProductItem> data;

    public static class CouponProductItem {

        public String itemNo;
        public String title;
    }
}
