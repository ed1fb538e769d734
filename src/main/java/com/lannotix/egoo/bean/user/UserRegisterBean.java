package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class UserRegisterBean extends RespCommon {

    /**
     * data : {"message":"注册成功","status":1}
     * message :
     */

    public Data data;

    /**
     * Carries its own message and status, nested inside those of the outer response.
     */
    public static class Data {
        /**
         * message : 注册成功
         * status : 1
         */

        public String message;
        public int status; //1 成功，2 或 0： 失败
    }
}
