/*
 * Response model listing trade messages, each with buyer and seller nicks, money amounts as
 * Strings, a flow time and the related ProductDetail item.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.ProductDetail;
import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class UserMessageBean extends RespCommon {


    public List<Data> data;

    public static class Data {

        public String couponInsRate;
        public String buyerNick;
        public String tradeMoney;
        public String sellerNick;
        public String buyerUid;
        public String flowTime;
        public String amountPayable;
        public ProductDetail item;
    }
}
