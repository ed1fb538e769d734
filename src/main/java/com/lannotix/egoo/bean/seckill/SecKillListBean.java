/*
 * Response model for a list of seckill items; SeckillFreeItem is also the element type of
 * UserAttentionBean, so both responses parse the same item shape.
 */
package com.lannotix.egoo.bean.seckill;

import com.lannotix.egoo.bean.ProductDetail;
import com.lannotix.egoo.bean.RespCommon;

import java.io.Serializable;
import java.util.List;

public class SecKillListBean extends RespCommon {

    public List<SeckillFreeItem> data;

    public static class SeckillFreeItem implements Serializable {

        public long seckillId;
        public ProductDetail item;
        public String followCount;
        public String desc;
        public String seckillNum;
        public String startTime;
        public String endTime;
        public String createTime;
        public String seckillTitle;
        /**
         * Held as a String, so comparisons must use text values such as "3" rather than ints.
         */
        public String status; // 1、报名 2、预热 3、进行中 4、结束
        public String inviterType;
        public boolean follow;
        public long remainingTime;
        public SecKillConditionBean.InviterMessage inviterMessage;
        public String itemNo;
    }

}
