/*
 * Binds one seckill list row whose inviterType is CAN_INVITER. The row shows the title, the count,
 * a fixed zero sell price, a struck-through market price, the product and inviter images and a
 * two-colour tip. Its status area shows a ready state, a running countdown or a start time, chosen
 * from remainingTime. A CountdownView interval callback moves the row into the ready state by
 * itself near the end of the countdown. The status button (tvTime) opens login for logged-out
 * users, starts the seckill for a followed ready item, and otherwise calls followSecKill, whose
 * server reply shows a toast and then either refreshes the activity or starts the seckill.
 */
package com.lannotix.egoo.adapter.seckill;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.threelib.countdown.CountdownView;
import com.lannotix.egoo.ui.model.seckill.SecKillOneFirstActivity;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.glide.GlideCircleTransformWithBorder;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.ItemViewDelegate;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 助力
 */
public class SecKillOneFirstHelpAdapter implements ItemViewDelegate<SecKillListBean.SeckillFreeItem> {

    private static final String TAG = SecKillOneFirstHelpAdapter.class.getSimpleName();
    /**
     * Host screen; it supplies strings, images and login state, and receives the beginSecKill and
     * setOnSecKillRefresh calls.
     */
    private SecKillOneFirstActivity activity;

    public SecKillOneFirstHelpAdapter(SecKillOneFirstActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_seckill_first_help;
    }

    @Override
    public boolean isForViewType(SecKillListBean.SeckillFreeItem item, int position) {
        // Only items whose inviterType equals CAN_INVITER use this layout; because equals is
        // called on the constant, a null inviterType simply returns false.
        return "CAN_INVITER".equals(item.inviterType);
    }

    @Override
    public void convert(final ViewHolder holder, final SecKillListBean.SeckillFreeItem item, int position) {
        holder.setText(R.id.tvTitle, item.seckillTitle);
        ImageView ivProductImage = holder.getView(R.id.ivProductImage);
        TextView tvMarketPrice = holder.getView(R.id.tvMarketPrice);
        final TextView tvTime = holder.getView(R.id.tvTipTime);
        holder.setText(R.id.tvNum, String.format(activity.getString(R.string.s_seckill_num), item.seckillNum));
        // 价格
        holder.setText(R.id.tvSellPrice, activity.getString(R.string.yuan) + "0");

        holder.setText(R.id.tvFocus, String.format(activity.getString(R.string.s_person_focus), item.followCount));

        // With no nested item, the image falls back to the placeholder and the market price is
        // cleared.
        if (item.item != null) {
            loadProductImage(ivProductImage, item.item.image);
            tvMarketPrice.setText(activity.getString(R.string.yuan) + item.item.price);
            // 设置删除线
            tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // The pending Glide load is cleared before the placeholder is set, so a request
            // started for a recycled row cannot later overwrite it.
            Glide.with(activity).clear(ivProductImage);
            ivProductImage.setImageResource(R.drawable.imageview_bg);
            tvMarketPrice.setText("");
        }

        // 显示提示
        TextView tvSeckillTip = holder.getView(R.id.tvSeckillTip);
        ImageView ivUserPortrait = holder.getView(R.id.ivUserPortrait);
        // The avatar and tip_1 appear only when inviterMessage is present; otherwise the avatar is
        // removed from layout and tip_2 is shown.
        if (item.inviterMessage != null) {
            ivUserPortrait.setVisibility(View.VISIBLE);
            loadAvatar(ivUserPortrait, item.inviterMessage.avatar);
            String oriStr = activity.getString(R.string.seckill_first_tip_1);
            SpannableStringBuilder builder = new SpannableStringBuilder(oriStr);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
            // The first two characters are red and the rest gray, so the tip string must be at
            // least two characters long or setSpan throws.
            builder.setSpan(redSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(graySpan, 2, oriStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvSeckillTip.setText(builder);
        } else {
            ivUserPortrait.setVisibility(View.GONE);
            String oriStr = activity.getString(R.string.seckill_first_tip_2);
            SpannableStringBuilder builder = new SpannableStringBuilder(oriStr);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.GRAY);
            builder.setSpan(redSpan, 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(graySpan, 2, oriStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvSeckillTip.setText(builder);
        }

        // 秒杀倒计时
        final CountdownView countdownViewTime = holder.getView(R.id.countdownViewTime);
        // Holders are recycled, so both status views are hidden and any countdown left from a
        // previous item is stopped before this item's state is chosen.
        hideCountdownViews(holder);
        countdownViewTime.stop();
        // 剩余时间为负数, 马上开始
        if (item.remainingTime <= 0) {
            holder.setVisible(R.id.tvSeckilling, true);
            holder.setText(R.id.tvSeckilling, activity.getString(R.string.seckilling));
            tvTime.setText(activity.getString(R.string.seckill_me));
        }
        // 小于1分钟
        else if (item.remainingTime <= SecKillOneFirstAdapter.ONE_MINUTE_TOTAL_MILLISECOND) {
            // The countdown length is the server's remainingTime, so the device clock does not matter.
            countdownViewTime.start(item.remainingTime);
            holder.setVisible(R.id.countdownViewTime, true);
            tvTime.setText(activity.getString(R.string.seckill_me));
        } else {
            // 小于60分钟
            if (item.remainingTime <= SecKillOneFirstAdapter.ONE_HOUR_TOTAL_MILLISECOND) {
                countdownViewTime.start(item.remainingTime);
                holder.setVisible(R.id.countdownViewTime, true);
            }
            // 显示开始时间
            else {
                String startTime = item.startTime;
                // Only a start time exactly 19 characters long is shown, and only its last 8
                // characters; any other length leaves tvSeckilling hidden.
                if (!TextUtils.isEmpty(startTime) && startTime.length() == 19) {
                    holder.setVisible(R.id.tvSeckilling, true);
                    String s = startTime.substring(startTime.length() - 8, startTime.length());
                    holder.setText(R.id.tvSeckilling, String.format(activity.getString(R.string.s_start_seckill), s));
                }
            }
            // Only rows more than a minute away show the follow toggle: a followed item gets the
            // cancle label on bg_gray_sold_half, an unfollowed one gets tip_me on
            // bg_ori_sold_half.
            if (item.follow) {
                tvTime.setText(activity.getString(R.string.cancle));
                tvTime.setBackgroundResource(R.drawable.bg_gray_sold_half);
            } else {
                tvTime.setText(activity.getString(R.string.tip_me));
                tvTime.setBackgroundResource(R.drawable.bg_ori_sold_half);
            }
        }

        // 活动开始, 提示倒计时
        countdownViewTime.setOnCountdownIntervalListener(1000L, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                // The ready state is applied when the view reads 0 hours, 0 minutes and 0 or 1
                // seconds, so at 00:00:01 the row already shows the seckilling label and the
                // seckill_me button.
                if (cv.getHour() == 0 && cv.getMinute() == 0 && (cv.getSecond() == 0 || cv.getSecond() == 1)) {
                    // 隐藏所有
                    hideCountdownViews(holder);
                    // 马上开始
                    holder.setVisible(R.id.tvSeckilling, true);
                    holder.setText(R.id.tvSeckilling, activity.getString(R.string.seckilling));
                    tvTime.setText(activity.getString(R.string.seckill_me));
                }
                // 1分钟内, 提前显示秒值
                else if (cv.getHour() == 0 && cv.getMinute() < 1) {
                    // 隐藏所有
                    hideCountdownViews(holder);
                    holder.setVisible(R.id.countdownViewTime, true);
                    tvTime.setText(activity.getString(R.string.seckill_me));
                }
            }
        });

        // 列表项外层点击
        holder.getView(R.id.rlSeckillContains).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click and the help click pass the same item to beginSecKill; only the
                // third flag differs, false here and true for help.
                activity.beginSecKill(item, true, false);
            }
        });

        tvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to the login screen and nothing else happens.
                if (SpUserHelper.getSpUserHelper(activity).isLogin()) {
                    String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
                    String tvTimeS = tvTime.getText().toString();
                    // 已关注
                    if (item.follow) {
                        // 开始秒杀
                        if (activity.getString(R.string.seckill_me).equals(tvTimeS)) {
                            activity.beginSecKill(item, false, false);
                        } else {
                            followSecKill(item, userId, 0);
                        }
                    } else {
                        // An unfollowed item always sends followType 1, whatever the label says,
                        // including rows that show seckill_me.
                        followSecKill(item, userId, 1);
                    }
                } else {
                    activity.startActivity(new Intent(activity, UserLoginActivity.class));
                }
            }
        });

        // 找人助力
        holder.getView(R.id.tvHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.beginSecKill(item, true, true);
            }
        });
    }

    /**
     * Hides both the seckilling label and the countdown; callers then make visible whichever one
     * applies.
     */
    private void hideCountdownViews(ViewHolder holder) {
        holder.setVisible(R.id.tvSeckilling, false);
        holder.setVisible(R.id.countdownViewTime, false);
    }

    /**
     * 关注 或 取消
     *
     * @param item
     * @param userId
     * @param followType
     */
    private void followSecKill(final SecKillListBean.SeckillFreeItem item, String userId, final int followType) {
        // followType 0 cancels a follow and 1 adds one; both the seckill id and the type are sent
        // as strings.
        ApiUtils.follow(String.valueOf(item.seckillId), userId, String.valueOf(followType)).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleFollowResult((RespCommon) o);
            }

            // Code 200 is success. Codes 204 and 205 each show their own long toast when
            // following, and the cancel-failure toast when cancelling. A null reply or any other
            // code shows the plain failure toast for that request type.
            protected void handleFollowResult(RespCommon common) {
                if (common != null && common.code == 200) {
                    if (followType == 0) {
                        ToastUtil.showToast(activity, R.string.cancle_tip_success);
                        if (activity != null && activity instanceof SecKillOneFirstActivity) {
                            // A successful cancel asks the activity to refresh, rather than
                            // changing this row directly.
                            activity.setOnSecKillRefresh();
                        }
                    } else {
                        ToastUtil.showToast(activity, R.string.add_tip_success);
                        // 关注成功, 直接去秒杀
                        activity.beginSecKill(item, false, false);
                    }
                } else if (common != null && common.code == 204) {
                    if (followType == 1) {
                        Toast.makeText(activity, R.string.seckill_follow_tip2, Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtil.showToast(activity, R.string.cancle_tip_failure);
                    }
                } else if (common != null && common.code == 205) {
                    if (followType == 1) {
                        Toast.makeText(activity, R.string.seckill_time_in8, Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtil.showToast(activity, R.string.cancle_tip_failure);
                    }
                } else {
                    if (followType == 0) {
                        ToastUtil.showToast(activity, R.string.cancle_tip_failure);
                    } else {
                        ToastUtil.showToast(activity, R.string.add_tip_failure);
                    }
                }
            }

            @Override
            protected void _onError(String message) {
                // Any request error shows the no_wifi message, whatever its cause.
                ToastUtil.showToast(activity, R.string.no_wifi);
            }

            @Override
            protected void _onCompleted() {
            }
        });
    }

    private void loadProductImage(ImageView imageView, String path) {
        // Corners are rounded by 6 dp, cast to whole pixels; imageview_bg shows while loading and
        // on failure.
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6)
                        , GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);

        GlideUtils.load(activity, path, imageView, options);
    }

    private void loadAvatar(ImageView imageView, String path) {
        // Crops the avatar to a circle with a 1 dp border in c_F42121; ic_head shows while loading
        // or when the load fails.
        RequestOptions options = new RequestOptions()
                .circleCrop()
                .transform(new GlideCircleTransformWithBorder(SizeHelper.dp2px(activity, 1)
                        , ContextCompat.getColor(activity, R.color.c_F42121)))
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity, path, imageView, options);
    }

}
