/*
 * Response model for a seckill activity's conditions for the current user. Data holds flags,
 * counters and invite records, and the InviterMessage type defined here is reused by the other
 * seckill beans.
 */
package com.lannotix.egoo.bean.seckill;

import com.lannotix.egoo.bean.RespCommon;

import java.io.Serializable;
import java.util.List;

public class SecKillConditionBean extends RespCommon {

    public Data data;

    public static class Data {

        public String md5;
        public String selfCode;
        public int alreadyTime;
        public boolean hasHelp;
        public String helpCode;
        public boolean experienceLimit;
        public boolean experience;
        public int limitNum;
        public long remainingTime;
        public int experienceLimitValue;
        public String followCount;
        public boolean follow;
        public boolean exposed;
        public InviterMessage inviterMessage;
        public List<InviterMessage> inviterMessages;
        public boolean seckillStatus;
        public long seckillId;
    }

    /**
     * Reused by the invite, invite-code and list beans in this package; being Serializable lets it
     * travel inside the Serializable SeckillFreeItem.
     */
    public static class InviterMessage implements Serializable {

        public String avatar;
        public String buyerNick;
        public String code;
        public String inviterCount;
    }
}
