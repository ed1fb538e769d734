/*
 * Response model for a user's bank cards: a list of Serializable entries whose fields, ids
 * included, are all Strings, so a single entry can be serialized on its own.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

import java.io.Serializable;
import java.util.List;

public class UserBankBean extends RespCommon {

    public List<Data> data;

    public static class Data implements Serializable {

        public String card;
        public String bankId;
        public String cardLogo;
        public String bankCard;
        public String userId;
        public String cardHold;
        public String bankColour;
        public String bank;
        public String bankName;
        public String id;
        public String bankTime;
    }
}
