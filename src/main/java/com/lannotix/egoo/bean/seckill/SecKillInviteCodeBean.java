/*
 * Response model wrapping a single InviterMessage under data, matching the sample below; the
 * record type is shared with SecKillConditionBean.
 */
package com.lannotix.egoo.bean.seckill;

import com.lannotix.egoo.bean.RespCommon;

public class SecKillInviteCodeBean extends RespCommon {

    /**
     * {"data":{"inviterMessage":{"code":"652c5520b4507308","inviterCount":"1"}},"message":"","status":200}
     */

    public Data data;

    public static class Data {
        /**
         * inviterMessage : {"code":"652c5520b4507308","inviterCount":"1"}
         */

        public SecKillConditionBean.InviterMessage inviterMessage;
    }
}
