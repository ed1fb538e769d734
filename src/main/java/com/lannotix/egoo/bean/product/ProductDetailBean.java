/*
 * Response model for a product detail call. It adds one nested Data object to the inherited
 * RespCommon fields, and Data keeps every value as text, prices and counts included.
 */
package com.lannotix.egoo.bean.product;

import com.lannotix.egoo.bean.RespCommon;

public class ProductDetailBean  extends RespCommon {

    public Data data;

    public static class Data  {
        public String createTime;
        public String detail;
        public String id;
        public String image;
        public String itemNo;
        public String limitNum;
        public String num;
        /**
         * Prices and counts are Strings, so callers must parse them before doing arithmetic.
         */
        public String price;
        public String reserveNum;
        public String sellPoint;
        public String sellerId;
        public String sellerName;
        public String sellerPhone;
        public String status;
        public String supPrice;
        public String title;
        public String updateTime;
    }
}
