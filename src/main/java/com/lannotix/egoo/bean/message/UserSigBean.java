/*
 * Response body carrying a user signature string in data.
 */
package com.lannotix.egoo.bean.message;

import com.lannotix.egoo.bean.RespCommon;

// 用户签名实体类
public class UserSigBean extends RespCommon {
    public String data;
}
