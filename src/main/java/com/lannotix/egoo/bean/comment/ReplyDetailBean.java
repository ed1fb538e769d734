package com.lannotix.egoo.bean.comment;

/**
 * 回复详情
 * Only the element type of CommentExpandAdapter's replyDetails list; the replies themselves are
 * read from CommentTotalBean.Data.Reply.
 */
public class ReplyDetailBean {
}
