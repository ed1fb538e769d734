/*
 * Response model whose data is an int; the sample shows 1.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class EditNicknameBean extends RespCommon {

    /**
     * {"data":1,"message":"","status":200}
     */

    public int data;
}
