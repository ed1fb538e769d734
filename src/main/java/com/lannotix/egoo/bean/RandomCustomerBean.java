/*
 * Response whose data gives a customer-service user's avater, nick, userSig and username.
 */
package com.lannotix.egoo.bean;

/**
 * 随机客服
 */
public class RandomCustomerBean extends RespCommon{

    public Data data;

    public static class Data {

        public String avater;
        public String nick;
        public String userSig;
        public String username;
    }
}
