/*
 * Response model nesting three levels: a total, groups per category, and each group's voucher
 * list. Unlike the groups in MyCatNumBean, these also carry an icon and the vouchers themselves.
 */
package com.lannotix.egoo.bean.type;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class MyAllCatDiscountBean extends RespCommon {

    public Data data;

    public static class Data {
        public String total;
        public List<VoucherGroupList> voucherGroupList;

        public static class VoucherGroupList {
            public String catId;
            public String icon;
            public String name;
            public String description;
            public String number;
            public List<VoucherList> voucherList;

            /**
             * stopTime is text, so parse it before comparing times.
             */
            public static class VoucherList {
                public String catAlias;
                public String description;
                public String stopTime;
            }
        }
    }
}
