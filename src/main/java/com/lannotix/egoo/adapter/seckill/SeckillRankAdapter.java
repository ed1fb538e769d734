/*
 * Binds ranking rows, each showing a nickname, a click count in an asset font and an avatar.
 * Positions 1 to 3 get a medal image and their own text colour; every other position shows its
 * number in grey. The logged-in user's nickname is read once when the adapter is built. Whenever a
 * bound row's buyerNick equals that nickname, the row's position is reported to the activity
 * through setMyRankNum, so the activity learns the user's rank only when that row is bound.
 */
package com.lannotix.egoo.adapter.seckill;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.seckill.SecKillRankItem;
import com.lannotix.egoo.ui.model.seckill.SecKillRankActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SeckillRankAdapter extends CommonAdapter<SecKillRankItem> {

    private SecKillRankActivity activity;
    private String userId;
    private String nickname;

    public SeckillRankAdapter(SecKillRankActivity activity, int layoutId, List<SecKillRankItem> datas) {
        super(activity, layoutId, datas);

        this.activity = activity;
        // Both values are read once from the helper here; a later change is seen only by a newly
        // built adapter.
        this.userId = SpUserHelper.getSpUserHelper(activity).getUserId();
        this.nickname = SpUserHelper.getSpUserHelper(activity).getNickname();
    }

    @Override
    public void convert(ViewHolder holder, SecKillRankItem data, int position) {
        // 昵称
        holder.setText(R.id.tvNick, data.buyerNick);
        // 点击数
        TextView tvClick = holder.getView(R.id.tvClick);
        tvClick.setText(data.click);
        // 字体
        tvClick.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/discount_font.ttf"));
        // 头像
        SimpleDraweeView sdvUserPortrait = holder.getView(R.id.sdvUserPortrait);
        sdvUserPortrait.setImageURI(data.userLogo);

        // 排名
        if (position == 1) {
            // The number is hidden in favour of the medal image; the last branch shows it again
            // because holders are recycled between ranks.
            holder.setVisible(R.id.tvRankNum, false);
            holder.setImageResource(R.id.ivRankNum, R.mipmap.ic_rank_1);
            tvClick.setTextColor(ContextCompat.getColor(activity, R.color.c_EEB317));
        } else if (position == 2) {
            holder.setVisible(R.id.tvRankNum, false);
            holder.setImageResource(R.id.ivRankNum, R.mipmap.ic_rank_2);
            tvClick.setTextColor(ContextCompat.getColor(activity, R.color.c_D9413D));
        } else if (position == 3) {
            holder.setVisible(R.id.tvRankNum, false);
            holder.setImageResource(R.id.ivRankNum, R.mipmap.ic_rank_3);
            tvClick.setTextColor(ContextCompat.getColor(activity, R.color.c_BA732D));
        } else {
            holder.setVisible(R.id.tvRankNum, true);
            // For example, position 7 shows "7" in grey.
            holder.setText(R.id.tvRankNum, String.valueOf(position));
            tvClick.setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
            TextView tvRank = holder.getView(R.id.tvRankNum);
            tvRank.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/discount_font.ttf"));
        }

        // The match is made on nickname, not user id. Because it runs on every bind, scrolling the
        // user's row back into view reports the same rank again.
        if (nickname.equals(data.buyerNick)) {
            activity.setMyRankNum(String.valueOf(position));
        }
    }
}
