/*
 * Response holding a list of brand activities under result instead of data. Each activity has a
 * type, name, explanation, image and jump URLs, an id, and start and end times kept as strings.
 * Result implements Serializable.
 */
package com.lannotix.egoo.bean;

import java.io.Serializable;
import java.util.List;

public class FirstBrandBean extends RespCommon {


    /**
     * result : [{"actityType":1,"activityExplain":"xx","activityName":"xxx","endTime":"yyyy-MM-dd","id":"b7a75b34c5884a3395bd8101563248f5","imagerUrl":"xx","jumpUrl":"xxx","startTime":"yyyy-MM-dd"}]
     */

    public List<Result> result;

    public static class Result implements Serializable {
        /**
         * actityType : 1
         * activityExplain : xx
         * activityName : xxx
         * endTime : yyyy-MM-dd
         * id : b7a75b34c5884a3395bd8101563248f5
         * imagerUrl : xx
         * jumpUrl : xxx
         * startTime : yyyy-MM-dd
         */

        public int actityType;
        public String activityExplain;
        public String activityName;
        public String endTime;
        public String id;
        /**
         * The field names match the keys in the sample above, so they must keep this spelling for
         * name-based JSON mapping.
         */
        public String imagerUrl;
        public String jumpUrl;
        public String startTime;
    }
}
