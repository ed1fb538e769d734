/*
 * Response model for a user's delivery addresses: a list of Serializable entries holding name,
 * phone, region parts, detail address and addressId, all as Strings.
 */
package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

import java.io.Serializable;
import java.util.List;

public class UserConsigneeBean extends RespCommon {

    public List<Data> data;

    public static class Data implements Serializable {

        public String realname;
        public String street;
        public String city;
        public String area;
        public String province;
        public String telphone;
        public String detailAddress;
        public String addressId;
    }
}
