/*
 * Response model listing, per voucher id, a discount price and a discount, both kept as Strings.
 */
package com.lannotix.egoo.bean.type;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class CalculateDiscountBean extends RespCommon {

    public List<Data> data;

    public static class Data {

        public String voucherId;
        public String discountPrice;
        public String discount;

    }
}
