/*
 * Response type whose data holds an exchange amount and a remaining count, both kept as strings.
 */
package com.lannotix.egoo.bean.activities;

import com.lannotix.egoo.bean.RespCommon;

public class InviteExchangeBean extends RespCommon {

    public Data data;

    public static class Data {
        public String exchangeAmount;
        public String remnantNumber;
    }
}
