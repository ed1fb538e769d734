/*
 * Tests the comment sheet on the community board and the buyer comments listed behind a coupon.
 * The board test counts the server's comments first. It expects one more group in the adapter
 * after a post, and one child under the first group after a reply. Blank text at either step must
 * only raise a toast. The comment-list test waits for one page of rows plus the header and footer.
 */
package com.lannotix.egoo.order;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** R5, R6: the buyer messages behind a coupon's "more comments", and the community board. */
public class CommentTest extends OrderTestCase {

    /** Types into the open comment sheet and sends it. */
    private static void send(String text) {
        // The sheet is taken as the most recent dialog, so send must be called right after the
        // click that opens the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.dialog_comment_et)).setText(text);
        click(sheet.findViewById(R.id.dialog_comment_bt));
    }

    @Test
    public void boardTakesACommentAndAReply() {
        loginAs("13800000021", "123456");
        click(meTab().findViewById(R.id.llTalk));
        Activity board = follow();
        final ExpandableListView list = board.findViewById(R.id.detail_page_lv_comment);
        final int comments = server.comments().size();

        click(board.findViewById(R.id.detail_page_do_comment));
        // Text of spaces only is treated as empty and gets the empty-comment toast.
        send("  ");
        assertEquals("评论内容不能为空", lastToast());
        send("订单君来留言");
        waitFor(() -> list.getExpandableListAdapter().getGroupCount() == comments + 1);
        // The new comment is expected as the first row, at the top of the list.
        assertEquals("订单君来留言", text(list.getChildAt(0), R.id.comment_item_content));

        // Tapping the first group opens the reply sheet for that comment.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        send("");
        assertEquals("回复内容不能为空", lastToast());
        send("回复订单君");
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        // Child view 1 is the reply shown directly under the group at view 0.
        assertEquals("回复订单君", text(list.getChildAt(1), R.id.reply_item_content));
    }

    @Test
    public void moreCommentsListTheBuyerMessages() {
        loginAs("13800000001", "123456"); // bought coupon 100000000003
        Activity coupon = start(UseCouponActivity.class, new Intent(app, UseCouponActivity.class)
                .putExtra("extra_data", "100000000001").putExtra("extra_src", 1));
        click(coupon.findViewById(R.id.tvCommentMore));
        final RecyclerView list = follow().findViewById(R.id.xrvProductComment);
        // The comment list is waited for until one full page has loaded.
        waitFor(() -> list.getAdapter().getItemCount() == 5 + 2); // five rows a page, header, footer
    }
}
