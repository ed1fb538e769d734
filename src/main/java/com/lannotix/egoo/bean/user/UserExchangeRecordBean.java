/*
 * Response model for a user's withdraw and recharge history: data wraps one list,
 * withDrawRecharges, of records with money, time, state and status.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class UserExchangeRecordBean extends RespCommon {

    /**
     * data : {"withDrawRecharges":[{"money":"1000.00","time":"10 00","state":"提现","status":""},{"money":"1000.00","time":"10 00","state":"提现","status":""},{"money":"1000.00","time":"10 00","state":"提现","status":""}]}
     * message :
     */

    public Data data;

    public static class Data {
        public List<Record> withDrawRecharges;

        /**
         * Each record is four Strings, money included, so amounts must be parsed before being
         * summed.
         */
        public static class Record {
            /**
             * money : 1000.00
             * time : 10 00
             * state : 提现
             * status :
             */

            public String money;
            public String time;
            public String state; //0.提现 1.充值
            public String status;

        }


    }
}
