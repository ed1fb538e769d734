/*
 * Response model whose data is a single String, not a nested object.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class UserHeadBean extends RespCommon {

    public String data;
}
