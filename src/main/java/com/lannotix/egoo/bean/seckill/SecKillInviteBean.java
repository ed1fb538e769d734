/*
 * Response model whose data is a list of invite entries, each pairing one InviterMessage with a
 * list of them, as the sample JSON below shows.
 */
package com.lannotix.egoo.bean.seckill;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class SecKillInviteBean extends RespCommon {

    /**
     * {"data":[{"inviterMessages":[{"code":"652c5520b4507308","inviterCount":"5"},{"code":"652c5520b4507308","inviterCount":"1"}],"inviterMessage":{"code":"652c5520b4507308","inviterCount":"5"}}],"message":"","status":200}
     */

    public List<InviteData> data;

    /**
     * Both fields reuse SecKillConditionBean.InviterMessage, so a change to that type also changes
     * the shape parsed here.
     */
    public static class InviteData {
        /**
         * inviterMessages : [{"code":"652c5520b4507308","inviterCount":"5"},{"code":"652c5520b4507308","inviterCount":"1"}]
         * inviterMessage : {"code":"652c5520b4507308","inviterCount":"5"}
         */

        public SecKillConditionBean.InviterMessage inviterMessage;
        public List<SecKillConditionBean.InviterMessage> inviterMessages;
    }
}
