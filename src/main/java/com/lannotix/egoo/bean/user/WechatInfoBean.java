/*
 * Response model wrapping one WeChatUser profile: phone, location fields, sex, nickname, avatar
 * URL and openId, all as Strings.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class WechatInfoBean extends RespCommon {

    public Data data;

    public static class Data {
        public WeChatUser weChatUser;

        public static class WeChatUser {

            public String phone;
            public String country;
            public String sex;
            public String nickName;
            public String headImgUrl;
            public String city;
            public String openId;
            public String province;
        }
    }
}
