/*
 * Response model for avatar and nickname; buyer_nick keeps the snake_case key name.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class UserHeadNickBean extends RespCommon {

    public Data data;

    public static class Data {

        public String avatar;
        public String buyer_nick;
    }
}
