package com.lannotix.egoo.bean.order;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

/**
 * 物流信息
 */
public class ExpressBean extends RespCommon {

    public Data data;

    public static class Data {

        /**
         * 快递公司
         */
        public String company;
        /**
         * 运单号
         */
        public String logisticCode;
        /**
         * 快递电话
         */
        public String expressPhone;
        /**
         * 物流状态: 2 在途中, 3 已签收, 4 问题件; 0 means no tracking yet
         */
        public int state;
        /**
         * 物流轨迹
         */
        public List<Trace> traces;

        /**
         * The keys start with a capital letter, as the logistics response sends them.
         */
        public static class Trace {

            public String AcceptStation;
            public String AcceptTime;
        }
    }
}
