/*
 * Loads all comments with their replies, shows them in a fully expanded list, and lets the user
 * post a new comment or a reply from a bottom-sheet dialog. initViews reads the user id and calls
 * loadComments, whose success handler stores the result in commentList and rebuilds the list
 * through showComments. Tapping the comment button or a comment row opens a dialog, and a
 * non-blank submission goes to submitComment or submitReply. On a 200 response these dismiss the
 * current dialog and call loadComments again. commentList and bottomSheetDialog are shared across
 * these callbacks: the reply dialog reads the list last loaded, and success handlers close the
 * dialog created most recently.
 */
package com.lannotix.egoo.ui.model.comment;

import android.graphics.Color;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.comment.CommentExpandAdapter;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.comment.CommentTotalBean;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.comment.CommentExpandableListView;
import com.base.util.ToastUtil;

import java.util.List;

public class CommentActivity extends AppBaseSlideFragmentActivity implements View.OnClickListener {

    private static final String TAG = "CommentActivity";
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    private CommentExpandableListView commentListView;
    private TextView doCommentView;
    private CommentExpandAdapter commentAdapter;
    private BottomSheetDialog bottomSheetDialog;
    private List<CommentTotalBean.Data> commentList;
    /**
     * Never changed in this class, so every load requests the first page.
     */
    private int pageIndex = 1;
    private static final int PAGE_SIZE = 1000;
    // 用户 id,用于网络请求传参
    private String userId;

    @Override
    protected void initViews() {
        super.initViews();
        tvCommonTitle.setText(getString(R.string.talk));
        commentListView = (CommentExpandableListView) findViewById(R.id.detail_page_lv_comment);
        doCommentView = (TextView) findViewById(R.id.detail_page_do_comment);
        doCommentView.setOnClickListener(this);

        // Read once here and reused by both submit paths as the id sent with new comments and
        // replies.
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        //请求评论数据
        loadComments();
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_comment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_page_do_comment:
                // Each tap builds a fresh dialog, replacing the previous bottomSheetDialog
                // reference that the success handlers later dismiss.
                initSwipeBack();
                break;

        }
    }

    private void showComments(final List<CommentTotalBean.Data> comments) {
        // Passing null removes the default expand/collapse arrow from group rows.
        commentListView.setGroupIndicator(null);

        // A new adapter is created on every load, so each reload replaces the list's whole
        // contents rather than updating single rows.
        commentAdapter = new CommentExpandAdapter(this, comments);
        commentListView.setAdapter(commentAdapter);
        // Each group is expanded so that every comment's replies show without a tap. For an empty
        // list the loop runs zero times.
        for (int i = 0; i < comments.size(); i++) {
            commentListView.expandGroup(i);
        }
        commentListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                expandableListView.isGroupExpanded(i);
                Log.e(TAG, "onGroupClick: 当前的评论id>>>" + comments.get(i).id);
                showReplyDialog(i);
                // Returning true consumes the click, so the group does not collapse and the tap
                // only opens the reply dialog for that index.
                return true;
            }
        });
        commentListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
                Toast.makeText(CommentActivity.this, "点击了回复", Toast.LENGTH_SHORT).show();
                // Returning false leaves the click unconsumed after the toast.
                return false;
            }
        });

        commentListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });


    }

    // 初始化底部编辑弹窗
    private void initSwipeBack() {
        // 对话框
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
        // Inflated with a null parent because the dialog supplies its own container in
        // setContentView below.
        View commentView = LayoutInflater.from(this).inflate(R.layout.dialog_comment_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        bottomSheetDialog.setContentView(commentView);
        // The content view only has a parent after setContentView has placed it in the sheet
        // container. That parent is the view the behavior is looked up from, so this order is
        // required.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        // Zero for both specs means UNSPECIFIED, so the view reports its natural height. Using
        // that as the peek height makes the sheet open showing the whole input row instead of
        // partly collapsed.
        commentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment_content = commentText.getText().toString().trim();
                // Input is trimmed first, so text of only spaces counts as empty and is rejected
                // with a toast instead of being sent.
                if (!TextUtils.isEmpty(comment_content)) {
                    // 发表评论的网络业务逻辑
                    submitComment(userId, comment_content);
                } else {
                    Toast.makeText(CommentActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The color only reflects length: more than two characters (e.g. "abc") gives the
                // first color, and two or fewer (e.g. "ab") the second. It does not gate sending,
                // which only needs non-blank text.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        bottomSheetDialog.show();

    }

    // 对评论信息进行回复的弹窗.
    private void showReplyDialog(final int position) {
        // 对话框
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(this).inflate(R.layout.dialog_comment_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        // position is the group index from the list click. It lines up with commentList because
        // showComments was given this same list.
        commentText.setHint("回复 " + commentList.get(position).content + " 的评论:");
        bottomSheetDialog.setContentView(commentView);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment_content = commentText.getText().toString().trim();
                // The reply is linked to its parent through the id of the comment at position,
                // read when the button is pressed.
                if (!TextUtils.isEmpty(comment_content)) {

                    // 发表回复的网络业务逻辑
                    submitReply(userId, comment_content, commentList.get(position).id);

                } else {
                    Toast.makeText(CommentActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        bottomSheetDialog.show();
    }


    // 发表评论
    private void submitComment(String productId, String commentContent) {
        // Called with userId from the dialog handler, so the value passed first to addComment is
        // the user id.
        ApiUtils.addComment(productId, commentContent)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object obj) {
                        handleResponse((RespCommon) obj);
                    }

                    protected void handleResponse(RespCommon respCommon) {
                        // Only code 200 counts as success. A null body or any other code keeps the
                        // dialog and its text open and shows a failure toast.
                        if (respCommon != null && respCommon.code == 200) {
                            // 评论成功
                            bottomSheetDialog.dismiss();
                            loadComments();   // 重新加载评论
                            Toast.makeText(CommentActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CommentActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // The error message is ignored, and every request failure shows the same
                        // no-network string.
                        ToastUtil.showToast(CommentActivity.this, R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    // 发表回复评论
    private void submitReply(String userId, String commentContent, String pid) {
        // Sends the user id, the reply text and the parent comment id. The success and failure
        // handling matches submitComment.
        ApiUtils.addReply(userId, commentContent, pid)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object obj) {
                        handleResponse((RespCommon) obj);
                    }

                    protected void handleResponse(RespCommon respCommon) {
                        if (respCommon != null && respCommon.code == 200) {
                            // 回复成功
                            bottomSheetDialog.dismiss();
                            loadComments();       // 回复成功后重新加载评论
                            Toast.makeText(CommentActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CommentActivity.this, "回复失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        ToastUtil.showToast(CommentActivity.this, R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });
    }

    // 强制刷新列表,加载评论和回复信息
    private void loadComments() {
        // With pageIndex at 1 and PAGE_SIZE 1000, one request fetches at most the first 1000
        // comments.
        ApiUtils.getAllComment(pageIndex, PAGE_SIZE)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onNext(Object obj) {
                        handleResponse((CommentTotalBean) obj);
                    }

                    protected void handleResponse(CommentTotalBean respBean) {
                        // A null response, a non-200 code or null data leaves the list on screen
                        // untouched and shows no message.
                        if (respBean != null && respBean.code == 200 && respBean.data != null) {
                            if (commentList != null) {
                                // The old list is emptied before the field points at the new data.
                                // The screen is then rebuilt from the new list by showComments.
                                commentList.clear();
                            }
                            commentList = respBean.data;
                            // 显示评论列表
                            showComments(commentList);
                        }
                    }

                    @Override
                    protected void _onError(String message) {
                        // Load failures also show the no-network toast, whatever the cause.
                        ToastUtil.showToast(CommentActivity.this, R.string.no_wifi);
                    }

                    @Override
                    protected void _onCompleted() {

                    }
                });

    }
}
