/*
 * Response model for point totals; all three values are decimal Strings like "88567.00", so parse
 * them before arithmetic.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class ObtainScoresBean extends RespCommon {

    /**
     * data : {"pointsTotal":"88567.00","wealth":"617.00","points":"0.00"}
     * message :
     */

    public Data data;

    public static class Data {
        public String pointsTotal;
        public String wealth;
        public String points;
    }
}
