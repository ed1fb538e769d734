/*
 * Serializable user profile: ids, names, avatar, phone and points as strings, with experience as
 * an int.
 */
package com.lannotix.egoo.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {

    public String userId;
    public String username;
    public String buyerNick;
    public String avatar;
    public String points;
    public String pointsTotal;
    public int experience;
    public String phone;
}
