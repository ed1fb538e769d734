/*
 * Response model for today's point income and outflow, each a decimal String; the field names must
 * stay identical to the JSON keys in the sample.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class TodayPointIOBean extends RespCommon {

    /**
     * data : {"pointsIncomeToday":"0.00","pointsOutTodayToday":"11.00"}
     */

    public Data data;

    public static class Data {
        /**
         * pointsIncomeToday : 0.00
         * pointsOutTodayToday : 11.00
         */

        public String pointsIncomeToday;
        public String pointsOutTodayToday;
    }
}
