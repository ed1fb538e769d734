/*
 * Binds each invite-reward rule to a row showing its invite count and points, and styles the row's
 * exchange button by two things: whether exchange is allowed and whether the rule is verified. The
 * canExchange flag is fixed at construction and applies to every row. A tap hands both the rule
 * and that flag to the activity's exchangeScore, so the activity decides what a tap does. Verified
 * rows cycle through four colour sets by position when exchange is allowed; every other row is
 * shown grey.
 */
package com.lannotix.egoo.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.activities.InviteRuleBean;
import com.lannotix.egoo.ui.model.activities.ShareObtainScoreActivity;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

public class ShareObtainScoreAdapter extends CommonAdapter<InviteRuleBean.Data.Result> {

    /**
     * Kept as the concrete activity rather than a plain Context, because row clicks call its
     * exchangeScore and strings and colours are resolved from it.
     */
    private ShareObtainScoreActivity activity;
    /**
     * Applies to all rows alike; rows differ only through each item's verify flag.
     */
    private boolean canExchange;

    /**
     * Hands the application context to the base adapter while keeping the activity for strings,
     * colours and click callbacks.
     */
    public ShareObtainScoreAdapter(ShareObtainScoreActivity activity, int resource, List<InviteRuleBean.Data.Result> datas, boolean canExchange) {
        super(activity.getApplicationContext(), resource, datas);
        this.activity = activity;
        this.canExchange = canExchange;
    }

    @Override
    public void convert(ViewHolder holder, final InviteRuleBean.Data.Result item, int position) {

        TextView tvExchange = holder.getView(R.id.tvExchange);
        LinearLayout llContainer = holder.getView(R.id.llInviteContains);
        TextView tvInviteNum = holder.getView(R.id.tvInviteNum);
        TextView tvScoreNum = holder.getView(R.id.tvScoreNum);
        TextView tvsScoreNum = holder.getView(R.id.tvsScoreNum);

        // The s_invite_person template is filled with item.number via String.format, so it needs
        // one placeholder that matches that value's type.
        tvInviteNum.setText(String.format(activity.getString(R.string.s_invite_person), item.number));
        tvScoreNum.setText(item.point);

        // Colour scheme cycles through four styles by position
        int x = position % 4;

        // Every branch below sets all three backgrounds, both text colours and the enabled state,
        // because a reused row view would otherwise keep the styling of the row it showed before.
        if (canExchange) {
            // An unverified rule is greyed and its button disabled, so a tap on it does not reach
            // the click listener attached below.
            if (!item.verify) {
                tvExchange.setBackgroundResource(R.drawable.bg_share_btn_disable);
                llContainer.setBackgroundResource(R.drawable.bg_share_gray_big);
                tvInviteNum.setBackgroundResource(R.drawable.bg_share_gray_small);
                tvScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_333333));
                tvsScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_333333));
                tvExchange.setEnabled(false);
            } else {
                // For example, position 5 gives x = 1 and the blue set, and position 8 gives x = 0
                // and the red set. x is always 0 to 3, so exactly one set applies.
                if (x == 0) {
                    // ①
                    tvExchange.setBackgroundResource(R.drawable.bg_share_red_btn_selector);
                    llContainer.setBackgroundResource(R.drawable.bg_share_red_big);
                    tvInviteNum.setBackgroundResource(R.drawable.bg_share_red_small);
                    tvScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_fc6a69));
                    tvsScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_fc6a69));

                } else if (x == 1) {
                    // ②
                    tvExchange.setBackgroundResource(R.drawable.bg_share_blue_btn_selector);
                    llContainer.setBackgroundResource(R.drawable.bg_share_blue_big);
                    tvInviteNum.setBackgroundResource(R.drawable.bg_share_blue_small);
                    tvScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_688dd5));
                    tvsScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_688dd5));

                } else if (x == 2) {
                    // ③
                    tvExchange.setBackgroundResource(R.drawable.bg_share_green_btn_selector);
                    llContainer.setBackgroundResource(R.drawable.bg_share_green_big);
                    tvInviteNum.setBackgroundResource(R.drawable.bg_share_green_small);
                    tvScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_77d5ad));
                    tvsScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_77d5ad));

                } else if (x == 3) {
                    // ④
                    tvExchange.setBackgroundResource(R.drawable.bg_share_yellow_btn_selector);
                    llContainer.setBackgroundResource(R.drawable.bg_share_yellow_big);
                    tvInviteNum.setBackgroundResource(R.drawable.bg_share_yellow_small);
                    tvScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_ffbf62));
                    tvsScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_ffbf62));
                }
                tvExchange.setEnabled(true);
            }
        } else {
            // When exchange is not allowed, every row looks like an unverified one, but the button
            // stays enabled, so a tap still reaches exchangeScore with canExchange false.
            tvExchange.setBackgroundResource(R.drawable.bg_share_btn_disable);
            llContainer.setBackgroundResource(R.drawable.bg_share_gray_big);
            tvInviteNum.setBackgroundResource(R.drawable.bg_share_gray_small);
            tvScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_333333));
            tvsScoreNum.setTextColor(ContextCompat.getColor(activity, R.color.c_333333));
            tvExchange.setEnabled(true);
        }

        // A new listener is set on each bind so that it captures this row's item rather than one
        // from an earlier bind of the same view.
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.exchangeScore(item, canExchange);
            }
        });

    }
}
