/*
 * Response whose data field is typed as UserRegisterBean.Data; a nested Data holding message and
 * status is declared alongside it.
 */
package com.lannotix.egoo.bean;

import com.lannotix.egoo.bean.user.UserRegisterBean;

/**
 * 状态码
 */
public class StateCommonBean extends RespCommon {

    /**
     * data : {"message":"密码已更新","status":1}
     */

    public UserRegisterBean.Data data;

    public static class Data{
        /**
         * message : 密码已更新
         * status : 1
         */

        public String message;
        public int status;
    }
}
