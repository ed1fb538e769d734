/*
 * Binds each of today's seckill items into a list row, showing its title, counts, a zero sell
 * price, a struck-through market price and one of three status layouts chosen from the server's
 * remainingTime. On each bind, convert hides all four status views and then shows only those of
 * the chosen state. A per-second countdown listener repeats that switch near zero, so a row moves
 * from remind-me to buy-now to in-progress without being bound again. The buy and remind clicks
 * check login first; remind calls ApiUtils.follow, and on a 200 response asks the fragment to
 * refresh.
 */
package com.lannotix.egoo.adapter.seckill;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.threelib.countdown.CountdownView;
import com.lannotix.egoo.ui.model.seckill.SecKillDetailActivity;
import com.lannotix.egoo.ui.model.seckill.SeckillTodayFragment;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SeckillTodayAdapter extends CommonAdapter<SecKillListBean.SeckillFreeItem> {
    private static final String TAG = SeckillTodayAdapter.class.getSimpleName();

    /**
     * Supplies the string resources, the activity for intents and toasts, and receives
     * setOnRefresh after a successful follow change.
     */
    private SeckillTodayFragment fragment;

    public SeckillTodayAdapter(SeckillTodayFragment fragment,
                               int layoutId, List<SecKillListBean.SeckillFreeItem> data) {
        // The fragment must already be attached here, since getActivity() is dereferenced to get
        // the application context.
        super(fragment.getActivity().getApplicationContext(), layoutId, data);
        this.fragment = fragment;
    }

    /*
     * 秒杀中：
     *      秒杀中、马上抢购
     * 未开始：
     *      时间大于60秒：倒计时时间、提醒我/取消提醒
     *      时间不超过60秒：倒计时时间、马上抢购
     * */
    @Override
    public void convert(final ViewHolder holder,
                        final com.lannotix.egoo.bean.seckill.SecKillListBean.SeckillFreeItem item,
                        final int position) {
        holder.setText(R.id.tvTitle, item.seckillTitle);
        SimpleDraweeView iv = holder.getView(R.id.ivImage);
        TextView tvOldPrice = holder.getView(R.id.tvMarketPrice);

        holder.setText(R.id.tvNum, String.format(
                fragment.getString(R.string.s_seckill_num), item.seckillNum));
        // The sell price is always the currency string followed by "0", whatever the item holds.
        holder.setText(R.id.tvSellPrice, fragment.getString(R.string.yuan) + "0");
        holder.setText(R.id.tvFocus, String.format(
                fragment.getString(R.string.s_person_focus), item.followCount));

        // When item.item is null, description, image and market price are cleared for this row.
        if (item.item != null) {
            holder.setText(R.id.tvDes, item.item.title);

            // 加载图片
            iv.setImageURI(item.item.image);
            tvOldPrice.setText(fragment.getString(R.string.yuan) + item.item.price);
            // The flag is ORed in so the view's other paint flags are kept.
            tvOldPrice.setPaintFlags(tvOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线
        } else {
            holder.setText(R.id.tvDes, "");
            // The cast picks the String overload of setImageURI, so a recycled row's previous
            // image is cleared.
            iv.setImageURI((String) null);
            tvOldPrice.setText("");
        }

        // 倒计时
        final CountdownView cdv = holder.getView(R.id.countdownViewTime);

        // 由于Item会频繁隐藏显示，可提前隐藏不用的View
        hideStatusViews(holder);
        // All four status views were hidden above, so each branch shows only its own.
        // remainingTime is in milliseconds: 0 or less means in progress, up to 60 000 means under
        // a minute. The countdown length is the server's remainingTime, so the device clock does
        // not matter.
        if (item.remainingTime <= 0) {
            // 秒杀中,按钮秒杀中
            cdv.stop();
            // The countdown is stopped so a recycled view's running timer cannot fire the interval
            // listener and switch this row back to a countdown layout.
            holder.setVisible(R.id.tvSeckilling, true);
            holder.setText(R.id.tvSeckilling, fragment.getString(R.string.seckilling));
            holder.setVisible(R.id.tvStart, true);
        } else if (item.remainingTime <= SecKillOneFirstAdapter.ONE_MINUTE_TOTAL_MILLISECOND) {
            // 1分钟  开抢,按钮马上抢购,时间60倒计时
            cdv.start(item.remainingTime);

            // For example, 45 000 ms starts a 45-second countdown with the buy button but no
            // remind toggle.
            holder.setVisible(R.id.countdownViewTime, true);
            holder.setVisible(R.id.tvStart, true);
        } else {
            // 未开抢,倒计时时间和提醒/取消提醒
            cdv.start(item.remainingTime);

            // For example, 3 600 000 ms starts a one-hour countdown plus the remind toggle, whose
            // text and background follow item.follow.
            holder.setVisible(R.id.countdownViewTime, true);
            if (item.follow) {
                // 关注了
                holder.setVisible(R.id.tvTipTime, true);
                holder.setText(R.id.tvTipTime, fragment.getString(R.string.cancle_tip));
                holder.getView(R.id.tvTipTime).setBackgroundResource(R.mipmap.ic_tip_cancel);
            } else {
                holder.setVisible(R.id.tvTipTime, true);
                holder.setText(R.id.tvTipTime, fragment.getString(R.string.tip_me));
                holder.getView(R.id.tvTipTime).setBackgroundResource(R.mipmap.ic_tip_me);
            }
        }

        // 每隔1000毫秒回调一次
        cdv.setOnCountdownIntervalListener(1000, new CountdownView.OnCountdownIntervalListener() {
            @Override
            public void onInterval(CountdownView cv, long remainTime) {
                LogUtils.d(TAG, "OnCountdownIntervalListener position= " + position
                        + ",hour= " + cv.getHour()
                        + ",minute= " + cv.getMinute()
                        + ",second= " + cv.getSecond());
                // The listener re-checks the clock every 1000 ms; at 0:00:01 or 0:00:00 it shows
                // the in-progress layout, and earlier under a minute (such as 0:00:59) it drops
                // the remind toggle and shows the countdown and buy button. Accepting second 1
                // makes the in-progress layout appear one tick before the countdown reads zero.
                if (cv.getHour() == 0 && cv.getMinute() == 0
                        && (cv.getSecond() == 0 || cv.getSecond() == 1)) {
                    // 抢购
                    hideStatusViews(holder);
                    holder.setVisible(R.id.tvSeckilling, true);
                    holder.setText(R.id.tvSeckilling, fragment.getString(R.string.seckilling));
                    holder.setVisible(R.id.tvStart, true);
                } else if (cv.getHour() == 0 && cv.getMinute() < 1) {
                    // 无法取消
                    hideStatusViews(holder);
                    holder.setVisible(R.id.countdownViewTime, true);
                    holder.setVisible(R.id.tvStart, true);
                }
            }
        });

        // 立即抢购
        holder.getView(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked at click time, not at bind time, so logging in elsewhere takes
                // effect without a rebind.
                if (SpUserHelper.getSpUserHelper(fragment.getActivity()).isLogin()) {
                    openDetail(item);
                } else {
                    fragment.startActivity(new Intent(fragment.getActivity(), UserLoginActivity.class));
                }
            }
        });
        // 取消/提醒我
        holder.getView(R.id.tvTipTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUserHelper.getSpUserHelper(fragment.getActivity()).isLogin()) {
                    String userId = SpUserHelper.getSpUserHelper(fragment.getActivity()).getUserId();
                    // item.follow is read as it was when bound and is never changed here; 0
                    // cancels and 1 adds the reminder, and only the fragment refresh after success
                    // updates the row.
                    if (item.follow) {
                        // 取消
                        requestFollow(String.valueOf(item.seckillId), userId, 0);
                    } else {
                        // 提醒
                        requestFollow(String.valueOf(item.seckillId), userId, 1);
                    }
                } else {
                    fragment.startActivity(new Intent(fragment.getActivity(), UserLoginActivity.class));
                }
            }
        });
    }

    /**
     * Resets all four status views; it runs before a layout is chosen on bind and on each state
     * change in the tick listener, so views left by a previous state or recycled row do not
     * linger.
     */
    private void hideStatusViews(ViewHolder holder) {
        holder.setVisible(R.id.tvSeckilling, false);
        holder.setVisible(R.id.countdownViewTime, false);
        holder.setVisible(R.id.tvStart, false);
        holder.setVisible(R.id.tvTipTime, false);
    }

    private void openDetail(SecKillListBean.SeckillFreeItem item) {
        Intent intent = new Intent(fragment.getActivity(), SecKillDetailActivity.class);
        // The seckill and product ids go as extras, with a fixed tab id of 100.
        intent.putExtra("seckill_id", String.valueOf(item.seckillId));
        // The item number is passed through as is, while the seckill id is turned into a string.
        intent.putExtra("product_item_id", item.itemNo);
        intent.putExtra("seckill_tab_id", 100);
        fragment.startActivity(intent);
    }

    /**
     * followType is 0 to cancel and 1 to add a reminder; it is sent to the server as its decimal
     * string.
     */
    private void requestFollow(String seckillId, String userId, final int followType) {
        String type = String.valueOf(followType);
        ApiUtils.follow(seckillId, userId, type)
                .subscribe(new ApiSubscriber() {
                    @Override
                    protected void _onCompleted() {
                    }

                    @Override
                    protected void _onError(String errorMsg) {
                        // A transport error shows the same failure toast, chosen by followType, as
                        // a bad response does.
                        if (followType == 0) {
                            ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_failure);
                        } else {
                            ToastUtil.showToast(fragment.getActivity(), R.string.add_tip_failure);
                        }
                    }

                    @Override
                    protected void _onNext(Object respCommon) {
                        handleResult((RespCommon) respCommon);
                    }

                    protected void handleResult(RespCommon respCommon) {
                        // A null response and any code other than 200 are both treated as failure,
                        // and no refresh is made.
                        if (respCommon == null || respCommon.code != 200) {
                            if (followType == 0) {
                                ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_failure);
                            } else {
                                ToastUtil.showToast(fragment.getActivity(), R.string.add_tip_failure);
                            }
                            return;
                        }

                        // Refresh happens only after success, so the follow state and follow count
                        // shown come back from the server.
                        if (fragment != null && fragment instanceof SeckillTodayFragment) {
                            fragment.setOnRefresh();
                        }

                        if (followType == 0) {
                            ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_success);
                        } else {
                            ToastUtil.showToast(fragment.getActivity(), R.string.add_tip_success);
                        }
                    }
                });
    }

}
