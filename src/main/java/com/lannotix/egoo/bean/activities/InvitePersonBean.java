/*
 * Response type whose data carries a total count and a remaining count, both as strings.
 */
package com.lannotix.egoo.bean.activities;

import com.lannotix.egoo.bean.RespCommon;

public class InvitePersonBean extends RespCommon {

    public Data data;

    public static class Data {
        public String sumNumber;

        public String remNumber;

    }
}
