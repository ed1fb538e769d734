/*
 * Shows the seckill help ranking for the logged-in user. It reads the user id from saved user data
 * and opens the login screen when there is none. Otherwise it loads the ranking for the seckill id
 * passed in the intent, when one is present. Each response with data replaces the list and
 * rebuilds the expandable list's adapter. On completion the code shows the empty state or hides
 * the loading layout, and a failure shows an error view whose tap retries. Group clicks keep the
 * adapter's indicator state in step with expansion, and the header shows the user's nickname and
 * round portrait.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.adapter.multree.IndicatorExpandableListAdapter;
import com.lannotix.egoo.bean.seckill.SecKillRankBean;
import com.lannotix.egoo.bean.seckill.SecKillRankItem;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.lannotix.egoo.view.EmptyLayout;
import com.base.util.LogUtils;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 秒杀助力榜
 */

public class SecKillRankActivity extends AppBaseSlideFragmentActivity {
    private static final String TAG = SecKillRankActivity.class.getSimpleName();

    @BindView(R.id.elSeckillRank)
    EmptyLayout elSecKillRank;
    @BindView(R.id.expandableList)
    ExpandableListView expandableList;
    @BindView(R.id.tvMyRankNum)
    TextView tvMyRankNum;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.ivUserPortrait)
    ImageView ivUserPortrait;

    /**
     * seckillId comes from the "extra_data" intent extra and is reused for every reload, including
     * retries from the error view.
     */
    private String userId, seckillId;
    private IndicatorExpandableListAdapter adapter;
    /**
     * Ranking rows from the latest response with data; the adapter is built on this same list, and
     * _onCompleted checks it to choose between the empty view and the content.
     */
    private List<SecKillRankItem> rankList;
    /**
     * Holds this activity for use inside the anonymous callbacks and for the Glide and adapter
     * calls that need a context.
     */
    private SecKillRankActivity activity;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_seckill_rank;
    }

    @Override
    protected void initDatas() {
        super.initDatas();

        activity = this;

        // An empty user id means no one is logged in: the login screen is started, nothing is
        // loaded, and this screen stays in the back stack behind it.
        userId = SpUserHelper.getSpUserHelper(this).getUserId();
        if (TextUtils.isEmpty(userId)) {
            startActivity(UserLoginActivity.class);
        } else {
            if (getIntent() != null) {
                seckillId = getIntent().getStringExtra("extra_data");

                // The loading indicator is shown only when a request will actually be made.
                if (!TextUtils.isEmpty(seckillId)) {
                    elSecKillRank.showLoading();
                    loadRank();
                }
            }
            tvNickname.setText(SpUserHelper.getSpUserHelper(this).getNickname());
            loadPortrait(SpUserHelper.getSpUserHelper(activity).getPortrait());
        }
        // Registered in both branches, so a group click always reaches the adapter.
        initGroupClickListener();
    }

    private void initGroupClickListener() {
        expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                LogUtils.d(TAG, "onGroupClick: groupPosition:" + groupPosition + ", id:" + id);

                // Read before the list toggles the group, so this is the state prior to the click;
                // it is passed to the adapter so its indicator matches the change.
                boolean isExpanded = parent.isGroupExpanded(groupPosition);

                adapter.setIndicatorState(groupPosition, isExpanded);

                // Returning false lets ExpandableListView perform its normal expand or collapse.
                return false;
            }
        });
    }

    @OnClick(R.id.ivClose)
    public void btnIvClose(View view) {
        finish();
    }

    private void initAdapter() {
        adapter = new IndicatorExpandableListAdapter(activity, rankList);
        expandableList.setAdapter(adapter);

        // The built-in group arrow is removed; the adapter tracks indicator state through
        // setIndicatorState instead.
        expandableList.setGroupIndicator(null);
    }

    private void loadRank() {
        ApiUtils.obtainSecKillRank(seckillId).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleRank((SecKillRankBean) o);
            }

            protected void handleRank(SecKillRankBean rankBean) {
                // A null bean or null data leaves the previous list and adapter in place, so
                // _onCompleted then judges emptiness on the old list.
                if (rankBean != null && rankBean.data != null) {
                    // Empties the old list, which the current adapter still holds, before the
                    // field is pointed at the new data.
                    resetRankList();

                    rankList = rankBean.data;

                    // A new adapter is built on each response with data and set on the list.
                    initAdapter();
                }
            }

            @Override
            protected void _onCompleted() {
                // null covers the case where no response has carried data yet, for example when
                // the first response has data null.
                if (rankList == null || rankList.isEmpty()) {
                    elSecKillRank.showEmpty(R.string.no_seckill_rank, R.mipmap.ic_launcher, true);
                } else {
                    elSecKillRank.hide();
                }
            }

            @Override
            protected void _onError(String msg) {
                elSecKillRank.showError(R.string.no_wifi, R.mipmap.ic_no_wifi, true, new EmptyLayout.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        // Retry shows loading again and repeats the same request with the stored
                        // seckill id.
                        elSecKillRank.showLoading();
                        loadRank();
                    }
                });
            }
        });
    }

    private void resetRankList() {
        if (rankList != null) {
            rankList.clear();
        }
        rankList = new ArrayList<>();
    }

    private void loadPortrait(String portraitUrl) {
        // Circle crop, with the default head image shown both while loading and when the URL fails
        // to load.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity, portraitUrl, ivUserPortrait, options);
    }

    /**
     * Writes the given text unchanged into the rank field.
     */
    public void setMyRankNum(String rankNum) {
        tvMyRankNum.setText(rankNum);
    }
}
