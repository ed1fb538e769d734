package com.lannotix.egoo.bean.user;

import com.lannotix.egoo.bean.RespCommon;

public class UserInfoBean extends RespCommon {

    public Data data;

    public static class Data {

        /**
         * orderCount counters and experience are ints, so absent values read 0; points, wealth and
         * the other profile values are Strings.
         */
        public OrderCount orderCount; // 订单状态
        public String birthdate;     // 出生年月
        public String gender;         // 性别
        public String wealth;         // 财富
        public String pointsTotal;   // 总积分
        public String buyerNick;     // 账号
        public String points;         // 可用积分
        public int experience;       // 经验
        public String avatar;         // 图标
        public String signature;      // 签名
        public String profession;     // 职业
        public String payPassword;    // 支付密码

        /**
         * Each counter is 0 in the sample and also reads 0 if its key is absent.
         */
        public static class OrderCount {
            /**
             * obligation : 0
             * waitDeliver : 0
             * waitRece : 0
             * done : 0
             */

            public int obligation; // 代付款
            public int waitDeliver; // 待发货
            public int waitRece; // 待收货
            public int done; // 已完成
        }
    }
}
