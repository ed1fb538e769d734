/*
 * Base of the response beans: the status code and message shared by every bean that extends it.
 */
package com.lannotix.egoo.bean;

public class RespCommon {
    public int code;
    public String msg;
}
