/*
 * Response type whose data has an isTime flag and a list of result rows, each with number and
 * point strings and a verify flag.
 */
package com.lannotix.egoo.bean.activities;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class InviteRuleBean extends RespCommon {
    public Data data;

    public static class Data {
        public boolean isTime;

        public List<Result> result;

        public static class Result {
            public String number;

            public String point;

            public boolean verify;

        }
    }
}
