/*
 * Renders one flash-sale row type inside a multi-type list, and claims only items whose
 * inviterType is "NOT_INVITER". Each bind fills in the title, counts and a zero sell price. It
 * then uses remainingTime in milliseconds to pick one of four states: sale running, a countdown
 * under a minute with a start button, a countdown under an hour, or a start-time label with a
 * follow or unfollow button. A countdown interval listener moves the row between states as time
 * runs down. Taps go to the fragment's beginSecKill, or, for follow, to a network call whose
 * response code decides the toast and whether the list refreshes or the sale opens.
 */
package com.lannotix.egoo.adapter.seckill;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.threelib.countdown.CountdownView;
import com.lannotix.egoo.ui.model.main.TabFirstFragment;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.ItemViewDelegate;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class SecKillFirstAdapter implements ItemViewDelegate<SecKillListBean.SeckillFreeItem> {

    /**
     * Owning fragment, used for strings, its activity, login checks and the callbacks that start a
     * sale or refresh the list.
     */
    private TabFirstFragment fragment;
    /**
     * 3,600,000 ms; items at or below this but over a minute get a countdown only.
     */
    public static final int ONE_HOUR_TOTAL_MILLISECOND = 1 * 60 * 60 * 1000;
    /**
     * 60,000 ms; at or below this the start button is shown with the countdown.
     */
    public static final int ONE_MINUTE_TOTAL_MILLISECOND = 1 * 60 * 1000;
    /**
     * The countdown listener fires every 1000 ms.
     */
    public static final int INTERVAL_TIME = 1 * 1000;
    private static final String TAG = "SecKillFirstAdapter";

    /**
     * Every state below first hides all four status views and then shows only its own, so a
     * recycled row never keeps views from the previous item's state.
     */
    private void hideStatusViews(ViewHolder holder) {
        holder.setVisible(R.id.tvSeckilling, false);
        holder.setVisible(R.id.countdownViewTime, false);
        holder.setVisible(R.id.tvStart, false);
        holder.setVisible(R.id.tvTipTime, false);
    }

    public SecKillFirstAdapter(TabFirstFragment activity) {
        this.fragment = activity;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_seckill_first;
    }

    @Override
    public boolean isForViewType(SecKillListBean.SeckillFreeItem item, int position) {
        // Calling equals on the literal makes a null inviterType simply not match.
        return "NOT_INVITER".equals(item.inviterType);
    }

    @Override
    public void convert(final ViewHolder holder, final SecKillListBean.SeckillFreeItem item, int position) {
        holder.setText(R.id.tvTitle, item.seckillTitle);
        ImageView ivProductImage = (ImageView) holder.getView(R.id.ivProductImage);
        TextView tvMarketPrice = (TextView) holder.getView(R.id.tvMarketPrice);
        holder.setText(R.id.tvNum, String.format(fragment.getString(R.string.s_seckill_num), item.seckillNum));
        // The sell price is always the currency string followed by "0".
        holder.setText(R.id.tvSellPrice, fragment.getString(R.string.yuan) + "0");
        holder.setText(R.id.tvFocus, String.format(fragment.getString(R.string.s_person_focus), item.followCount));

        // The image and the struck-through market price come from the nested item; without it the
        // placeholder image and an empty market price are shown.
        if (item.item != null) {
            loadImage(ivProductImage, item.item.image);
            tvMarketPrice.setText(fragment.getString(R.string.yuan) + item.item.price);
            // Strike-through is ORed into the existing paint flags so other flags are kept.
            tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // Clearing the pending Glide request stops a previous item's image from landing in
            // this recycled view later.
            Glide.with(ivProductImage).clear(ivProductImage);
            ivProductImage.setImageResource(R.drawable.imageview_bg);
            tvMarketPrice.setText("");
        }

        final CountdownView countdownViewTime = (CountdownView) holder.getView(R.id.countdownViewTime);

        // Stops any countdown left over from the item previously bound to this view before a new
        // one may start.
        countdownViewTime.stop();
        hideStatusViews(holder);
        // For example, 0 or less selects the running state, 45,000 selects the under-a-minute
        // branch, 1,800,000 selects the countdown-only branch, and 7,200,000 falls to the
        // start-time branch.
        if (item.remainingTime <= 0) {
            // 秒杀中
            holder.setVisible(R.id.tvSeckilling, true);
            holder.setText(R.id.tvSeckilling, fragment.getString(R.string.seckilling));
            holder.setVisible(R.id.tvStart, true);
        } else if (item.remainingTime <= ONE_MINUTE_TOTAL_MILLISECOND) {
            // 小于1分钟  显示剩余时分秒
            countdownViewTime.start(item.remainingTime);
            holder.setVisible(R.id.countdownViewTime, true);
            holder.setVisible(R.id.tvStart, true);

        } else if (item.remainingTime <= ONE_HOUR_TOTAL_MILLISECOND) {
            // 1小时内 显示倒计时分秒
            countdownViewTime.start(item.remainingTime);
            holder.setVisible(R.id.countdownViewTime, true);
        } else {

            // 显示开抢时间  startTime
            String startTime = item.startTime;
            // A start time in "yyyy-MM-dd HH:mm:ss" form is 19 characters, and substring(11) keeps
            // only "HH:mm:ss"; any other length leaves the label hidden.
            if (!TextUtils.isEmpty(startTime)) {  // yyyy-MM-dd HH:mm:ss
                if (startTime.length() == 19) {
                    holder.setVisible(R.id.tvSeckilling, true);
                    startTime = startTime.substring(11, startTime.length());
                    holder.setText(R.id.tvSeckilling, String.format(fragment.getString(R.string.s_start_seckill), startTime));

                }
            }

            // Already followed shows the cancel label on a gray background, otherwise the follow
            // label on the other background.
            if (item.follow) {
                // 已关注，取消关注
                holder.setVisible(R.id.tvTipTime, true);
                holder.setText(R.id.tvTipTime, fragment.getString(R.string.cancle_tip));
                holder.getView(R.id.tvTipTime).setBackgroundResource(R.drawable.bg_gray_sold_half);
            } else {
                // 未关注，关注
                holder.setVisible(R.id.tvTipTime, true);
                holder.setText(R.id.tvTipTime, fragment.getString(R.string.tip_me));
                holder.getView(R.id.tvTipTime).setBackgroundResource(R.drawable.bg_ori_sold_half);
            }
        }


        // The listener is replaced on every bind. Each tick it switches to the running state once
        // 1 second or less is left, or to countdown plus start button once under a minute is left.
        countdownViewTime.setOnCountdownIntervalListener(INTERVAL_TIME, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                if (cv.getHour() == 0 && cv.getMinute() == 0 && cv.getSecond() <= 1) {
                    hideStatusViews(holder);
                    holder.setVisible(R.id.tvSeckilling, true);
                    holder.setText(R.id.tvSeckilling, fragment.getString(R.string.seckilling));
                    holder.setVisible(R.id.tvStart, true);
                } else if (cv.getHour() == 0 && cv.getMinute() < 1) {
                    hideStatusViews(holder);
                    holder.setVisible(R.id.countdownViewTime, true);
                    holder.setVisible(R.id.tvStart, true);
                }
            }
        });

        // Start button and whole-row taps both call beginSecKill, differing only in the second
        // argument.
        holder.getView(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.beginSecKill(item, false, false);
            }
        });

        holder.getView(R.id.rlSeckillContains).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.beginSecKill(item, true, false);
            }
        });

        holder.getView(R.id.tvTipTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the follow button opens the login screen instead of calling the
                // server.
                if (SpUserHelper.getSpUserHelper(fragment.getActivity()).isLogin()) {
                    String userId = SpUserHelper.getSpUserHelper(fragment.getActivity()).getUserId();
                    // The type is 0 to unfollow an item already followed and 1 to follow it.
                    if (item.follow) {
                        followSecKill(item, userId, 0);
                    } else {
                        followSecKill(item, userId, 1);
                    }
                } else {
                    fragment.startActivity(new Intent(fragment.getActivity(), UserLoginActivity.class));
                }
            }
        });


    }

    /**
     * The sale id and type are sent as strings, and the reply is handled on the subscriber's
     * callbacks.
     */
    private void followSecKill(final SecKillListBean.SeckillFreeItem item, String userId, final int type) {
        ApiUtils.follow(String.valueOf(item.seckillId), userId, String.valueOf(type)).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleResponse((RespCommon) o);
            }

            @Override
            protected void _onError(String message) {
                // Any request error shows the no_wifi message, whatever the cause.
                ToastUtil.showToast(fragment.getActivity(), R.string.no_wifi);
            }

            @Override
            protected void _onCompleted() {

            }

            protected void handleResponse(RespCommon response) {
                // 200 means success: an unfollow refreshes the list and toasts, and a follow
                // toasts and then opens the sale. 204 and 205 give a specific long toast for a
                // follow and a failure toast for an unfollow. Any other code, or a null response,
                // gives a failure toast chosen by the type.
                if (response != null && response.code == 200) {
                    // 操作成功
                    if (type == 0) {
                        if (fragment != null && fragment instanceof TabFirstFragment) {

                            // 刷新列表
                            fragment.setOnSecKillRefresh();
                        }


                        ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_success);
                    } else {
                        ToastUtil.showToast(fragment.getActivity(), R.string.add_tip_success);

                        // 关注成功，跳转秒杀
                        fragment.beginSecKill(item, false, false);
                    }

                } else if (response != null && response.code == 204) {
                    if (type == 1) {
                        Toast.makeText(fragment.getActivity(), R.string.seckill_follow_tip2, Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_failure);
                    }
                } else if (response != null && response.code == 205) {
                    if (type == 1) {
                        Toast.makeText(fragment.getActivity(), R.string.seckill_time_in8, Toast.LENGTH_LONG).show();
                    } else {
                        ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_failure);
                    }
                } else {
                    if (type == 0) {
                        ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_failure);
                    } else {
                        ToastUtil.showToast(fragment.getActivity(), R.string.add_tip_failure);
                    }
                }
            }
        });
    }

    /**
     * Same 6dp rounded corners and background drawable as the other product rows, loaded through
     * GlideUtils with the fragment's activity.
     */
    private void loadImage(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(fragment.getActivity(), 6), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(fragment.getActivity(), url, imageView, options);
    }
}
