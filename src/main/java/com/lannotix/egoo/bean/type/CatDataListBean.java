/*
 * Response model for item records under data.records; each record carries a title, price, item
 * number and two image fields, all as text.
 */
package com.lannotix.egoo.bean.type;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class CatDataListBean extends RespCommon {

    public Data data;

    public static class Data {

        public List<Record> records;

        public static class Record {
            public String title;
            public String price;
            public String image;
            public String itemNo;
            public String mainImage;

        }
    }


}
