/*
 * Response whose payload is a single boolean, alongside the shared code and message.
 */
package com.lannotix.egoo.bean;

public class BooleanCommonBean extends RespCommon {
    public boolean data;
}
