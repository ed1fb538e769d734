/*
 * Shows the friends who invited the user into a seckill and lets the user help one of them. After
 * a login check, it loads the invite list for the seckill id from the intent into an expandable
 * list. The adapter reports a help tap by position, which opens a confirmation popup. Confirming
 * submits that inviter's code; on success the list reloads and scrolls back to the tapped row. The
 * accepted code is kept and handed back to the caller as the result when the screen is closed with
 * the title back button or the system back key.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.multree.SecKillVoteExpandableListAdapter;
import com.lannotix.egoo.bean.seckill.SecKillInviteBean;
import com.lannotix.egoo.bean.seckill.SecKillInviteCodeBean;
import com.lannotix.egoo.listener.OnGroupExpandedListener;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 秒杀链接-好友助力榜
 */

public class SecKillVotePersonActivity extends AppBaseSlideFragmentActivity {
    private static final String TAG = SecKillVotePersonActivity.class.getSimpleName();

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.elSecKillVote)
    EmptyLayout elSecKillVote;
    @BindView(R.id.expandableList)
    ExpandableListView expandableList;

    /**
     * inviteCode stays null until a submission succeeds; finishWithResult sets a result only when
     * it holds a value.
     */
    private String userId, seckillId, inviteCode;
    private SecKillVotePersonActivity activity;
    private SecKillVoteExpandableListAdapter adapter;
    /**
     * Invite rows from the latest response with data; adapter callbacks index into this list by
     * the position they report.
     */
    private List<SecKillInviteBean.InviteData> inviteList;
    /**
     * -1 means nothing is pending; the value is set when a help is confirmed and consumed by the
     * next response that carries data.
     */
    private int pendingScrollPosition = -1; // 提交邀请后待滚动到的position

    @Override
    protected int getLayoutID() {
        return R.layout.activity_seckill_vote_person;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Callbacks, toasts and the adapter below use this reference as their context.
        activity = this;

        tvCommonTitle.setText(getString(R.string.seckill_vote_title));
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        if (TextUtils.isEmpty(userId)) {
            // Without a logged-in user, the login screen is opened and this one closes, so no list
            // is loaded.
            startActivity(UserLoginActivity.class);
            finish();
        } else {
            if (getIntent() == null) {
                // With no intent there is no seckill id to load, so the screen reports the failure
                // and closes.
                ToastUtil.showToast(activity, R.string.load_data_failure);
                finish();
                return;
            }

            seckillId = getIntent().getStringExtra("extra_data");
            if (!TextUtils.isEmpty(seckillId)) {
                elSecKillVote.showLoading();
                loadInvites(seckillId);
            }
            initGroupClickListener();
        }
    }

    private void initGroupClickListener() {
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                LogUtils.d(TAG, "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);

                // Read before the group toggles, so the adapter receives the state prior to this
                // click.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);

                adapter.setIndicatorState(groupPosition, isExpanded);

                return false;
            }
        });
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        // Shares finishWithResult with the system back key, so both paths return the accepted
        // code.
        finishWithResult();
    }

    private void loadInvites(final String seckillId) {
        ApiUtils.inviteRank(seckillId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleInvites((SecKillInviteBean) o);
            }

            protected void handleInvites(SecKillInviteBean inviteBean) {
                // A null bean or null data keeps the old list and leaves any pending scroll for a
                // later load.
                if (inviteBean != null && inviteBean.data != null) {
                    resetInviteList();

                    inviteList = inviteBean.data;

                    initAdapter();

                    // Only a positive position scrolls; the value is reset afterwards so later
                    // reloads, such as an error retry, do not scroll again.
                    if (pendingScrollPosition > 0) {
                        expandableList.smoothScrollToPosition(pendingScrollPosition);
                        pendingScrollPosition = -1;
                    }
                }
            }

            @Override
            protected void _onCompleted() {
                if (inviteList == null || inviteList.isEmpty()) {
                    elSecKillVote.showEmpty(R.string.no_seckill_rank, R.mipmap.ic_launcher, true);
                } else {
                    elSecKillVote.hide();
                }
            }

            @Override
            protected void _onError(String msg) {
                elSecKillVote.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        elSecKillVote.showLoading();
                        // Retry reuses the seckill id passed to this call.
                        loadInvites(seckillId);
                    }
                });
            }
        });
    }

    private void resetInviteList() {
        if (inviteList != null) {
            inviteList.clear();
        }
        inviteList = new ArrayList<>();
    }

    private void initAdapter() {
        adapter = new SecKillVoteExpandableListAdapter(activity, inviteList);

        expandableList.setAdapter(adapter);
        expandableList.setGroupIndicator(null);

        // The listener belongs to the adapter, so it is attached again each time a new adapter is
        // built.
        adapter.setOnGroupExpandedListener(new OnGroupExpandedListener() {
            @Override
            public void onGroupHelp(final int position) {
                // The popup is anchored on the window's content view and shows the nickname and
                // avatar of the tapped row's inviter.
                PopUtils.helpOther(activity, getWindow().getDecorView().
                        findViewById(android.R.id.content), inviteList.get(position).inviterMessage.buyerNick,
                        inviteList.get(position).inviterMessage.avatar, new PopUtils.PopClickListener() {
                            @Override
                            public void confirmClick(String variable) {
                                // The loading dialog stays up until the submit request completes
                                // or fails.
                                showLoadingDialog(false, false);

                                // Stored before the request so the reload started by a successful
                                // submit can use it.
                                pendingScrollPosition = position;  // 刷新列表后滚动到该位置

                                // The code is read from inviteList when the user confirms, so it
                                // comes from the list current at that moment.
                                submitInviteCode(inviteList.get(position).inviterMessage.code);
                            }

                            @Override
                            public void cancelClick() {

                            }
                        });
            }

            @Override
            public void onGroupExpanded(int position) {

            }
        });
    }

    private void submitInviteCode(final String inviteCode) {
        ApiUtils.addInviteCode(seckillId, userId, inviteCode).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleInviteCode((SecKillInviteCodeBean) o);
            }

            protected void handleInviteCode(SecKillInviteCodeBean inviteCodeBean) {
                // Only 200 counts as success; 204, any other code or a null bean show the failure
                // toast and start no reload, so pendingScrollPosition stays set.
                if (inviteCodeBean != null && inviteCodeBean.code == 200) {
                    ToastUtil.showToast(activity, R.string.help_other_success);

                    // The reload refreshes the list and performs the pending scroll, using the
                    // activity's own seckillId.
                    loadInvites(seckillId);

                    // Kept for finishWithResult, which reads it only when the screen closes.
                    SecKillVotePersonActivity.this.inviteCode = inviteCode;

                } else if (inviteCodeBean != null && inviteCodeBean.code == 204) {
                    ToastUtil.showToast(activity, R.string.help_other_failure);

                } else {
                    ToastUtil.showToast(activity, R.string.help_other_failure);
                }
            }

            @Override
            protected void _onCompleted() {
                // Hides the dialog opened on confirm once the request finishes.
                dismissLoadingDialog();
            }

            @Override
            protected void _onError(String msg) {
                // Dismissed here too, so a failed request does not leave the dialog on screen.
                dismissLoadingDialog();
                ToastUtil.showToast(activity, R.string.no_wifi);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    private void finishWithResult() {
        // When no help succeeded, no result is set and the caller receives the default cancelled
        // result.
        if (!TextUtils.isEmpty(inviteCode)) {
            setResult(RESULT_OK, new Intent().putExtra("extra_data", inviteCode));
        }

        finish();
    }
}
