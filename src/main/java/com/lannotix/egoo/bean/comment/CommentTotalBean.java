/*
 * Response type holding a list of comments, each with author details, text, creation date and its
 * own list of replies.
 */
package com.lannotix.egoo.bean.comment;

import com.lannotix.egoo.bean.RespCommon;

import java.util.List;

public class CommentTotalBean extends RespCommon {

    public List<Data> data;

    public static class Data {

        public String content;
        public String createDate;
        public String id;
        public String nickName;
        public String replyTotal;
        public String userId;
        public String userLogo;
        /**
         * replyTotal is a separate string, so this code does not tie it to the size of this list.
         */
        public List<Reply> replys;

        public static class Reply {

            public String commentId;
            public String content;
            public String createDate;
            public String id;
            public String nickName;
            public String status;
            public String userId;
            public String userLogo;

        }
    }
}
