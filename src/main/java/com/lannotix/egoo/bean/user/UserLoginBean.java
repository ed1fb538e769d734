/*
 * Response model for login, returning the user's id, token, avatar, points, experience, referral
 * ids and an int status.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class UserLoginBean extends RespCommon {


    public Data data;

    public static class Data {
        /**
         * payPassword : 密码
         * status : 1 成功，0 或 2:失败
         */

        public String userId;
        public String avatar;
        public String points;
        public String buyerNick;
        public String token;
        public int experience;
        public String refUserId;
        public String shareInsNo;
        public String payPassword;
        /**
         * Distinct from the envelope status, which the other samples show as 200.
         */
        public int status;
    }
}
