/*
 * Response model for the list of top categories; both the bean and its Data entries are
 * Serializable, so the parsed list can be serialized whole.
 */
package com.lannotix.egoo.bean.type;

import com.lannotix.egoo.bean.RespCommon;

import java.io.Serializable;
import java.util.List;

public class TopCatBean extends RespCommon implements Serializable {

    public List<Data> data;

    public static class Data implements Serializable {

        public String id;
        public String icon;
        public String alias;
        public String name;
        public String description;
    }
}
