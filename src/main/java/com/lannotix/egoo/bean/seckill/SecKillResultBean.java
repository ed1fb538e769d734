/*
 * Response model for a seckill result: a numeric state with its text, plus rank results whose
 * Result type repeats SecKillRankItem's fields but keeps click as a String instead of an int.
 */
package com.lannotix.egoo.bean.seckill;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class SecKillResultBean extends RespCommon {

    public Data data;

    public static class Data {

        public int state; //活动主题
        public String stateInfo;
        public List<Result> rankResults;

        public static class Result {

            public String click;
            public String inviteMembers;
            public boolean isSuc;
            public String buyerNick;
            public String userLogo;
            public String userId;
        }
    }
}
