/*
 * Response model for a product with its SKUs and specifications: Data holds the item, its SKU
 * list, the spec names and the spec values. The samples link these by id: SpecZh.id matches
 * SpecValueZh.specId and the id inside each SKU spec entry. Every nested type is Serializable, so
 * the whole Data can be serialized as one object.
 */
package com.lannotix.egoo.bean.type;

import com.lannotix.egoo.bean.RespCommon;

import java.io.Serializable;
import java.util.List;

public class ProductDetailBean extends RespCommon {

    public Data data;

    public static class Data implements Serializable{

        public Item item;
        public List<SkuList> skuList;
        public List<SpecZh> specZh;
        public List<SpecValueZh> specValueZh;

        public static class Item implements Serializable {
            public String topCatId;
            public String catId;
            public String itemNo;
            public String title;
            public boolean type;
            public String sellPoint;
            public String price;
            public String detail;
            public String mainImage;
            public String image;
            public String detailImage;
        }

        public static class SkuList implements Serializable {
            /**
             * skuNo : null
             * spec : [{"id": 1, "value": "红色", "no": null}, {"id": 2, "value": "XS", "no": null}, {"id": 3, "value": "升序", "no": null}]
             * specDetail : null
             * image : null
             * num : 0
             */

            public String skuNo;
            /**
             * Kept as a String; the sample shows it listing id, value and no entries, which
             * callers must parse themselves.
             */
            public String spec;
            public String specDetail;
            public String image;
            /**
             * num is an int, so it is 0 until set, the same value the sample shows.
             */
            public int num;
        }

        public static class SpecZh implements Serializable {
            /**
             * id : 1
             * name : 颜色
             * sort : 1
             */

            public int id;
            public String name;
            /**
             * sort is an int ordering key separate from id, though the sample shows both as 1.
             */
            public int sort;
        }

        public static class SpecValueZh implements Serializable {
            /**
             * specId : 1
             * mul : 3
             * value : 红色
             * no : 1
             * select : true
             */

            public int specId;
            public int mul;
            public String value;
            public String no;
            public boolean select;
        }
    }
}
