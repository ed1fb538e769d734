/*
 * Response model for voucher counts per category group; total and number arrive as Strings, as the
 * sample shows, so callers parse them before summing or comparing.
 */
package com.lannotix.egoo.bean.type;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class MyCatNumBean extends RespCommon {


    /**
     * data : {"total":"1","voucherGroupList":[{"number":"1","name":"未使用","description":"可用","catId":"41"}]}
     */

    public Data data;

    public static class Data {
        public String total;
        public List<VoucherGroupList> voucherGroupList;

        public static class VoucherGroupList {
            public String number;
            public String name;
            public String description;
            public String catId;
        }
    }
}
