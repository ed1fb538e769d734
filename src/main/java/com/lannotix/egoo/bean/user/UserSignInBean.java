/*
 * Response model whose data holds signDay, an int that is 0 until set.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class UserSignInBean extends RespCommon {

    /**
     * data : {"signDay":1}
     * message :
     * status : 200
     */


    public Data data;

    public static class Data {
        public int signDay;
    }
}
