/*
 * Holds the seckill status strings, each equal to its own constant name.
 */
package com.lannotix.egoo.config;

public interface SeckillStatus {
    String TOMORROW = "TOMORROW";
    String TODAY = "TODAY";
    String STARTING = "STARTING";
    String END = "END";
    String NOT_START = "NOT_START";
    String NOT_NUM = "NOT_NUM";
    String NOT_INVITER = "NOT_INVITER";
    String CAN_INVITER = "CAN_INVITER";

}
