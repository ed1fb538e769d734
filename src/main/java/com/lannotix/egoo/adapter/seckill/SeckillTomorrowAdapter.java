/*
 * Binds tomorrow's seckill items into list rows: title, description, follow count, start time,
 * quantity, image, a zero sell price and a struck-through market price. Each row has a remind or
 * cancel toggle whose text and background follow item.follow; there is no countdown or buy button.
 * A toggle click checks login, calls ApiUtils.follow with 0 to cancel or 1 to add, and on a 200
 * response asks the fragment to refresh when it is a SeckillTomorrowFragment.
 */
package com.lannotix.egoo.adapter.seckill;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.model.seckill.SeckillTomorrowFragment;
import com.lannotix.egoo.ui.model.user.UserLoginActivity;
import com.lannotix.egoo.utils.DigitUtils;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class SeckillTomorrowAdapter extends CommonAdapter<SecKillListBean.SeckillFreeItem> {
    /**
     * Set from the login helper on each toggle click, just before the follow request.
     */
    private String userId;
    /**
     * Held as AppBaseFragment, so the refresh after success needs a type check and a cast.
     */
    private AppBaseFragment fragment;
    public SeckillTomorrowAdapter(AppBaseFragment fragment,
                                  int layoutResId, List<SecKillListBean.SeckillFreeItem> datas) {
        // The fragment must be attached here for getContext() to give the base adapter a context.
        super(fragment.getContext(), layoutResId, datas);
        this.fragment = fragment;
    }

    @Override
    public void convert(final ViewHolder holder, final SecKillListBean.SeckillFreeItem item, int position) {
        holder.setText(R.id.tvTitle, item.seckillTitle);
        // item.item must be non-null, because the description, image and market price all read it
        // here.
        holder.setText(R.id.tvDes, item.item.title);
        holder.setText(R.id.tvFocus, String.format(
                fragment.getString(R.string.s_person_focus), item.followCount));
        holder.setText(R.id.tvSeckillTime, String.format(
                fragment.getString(R.string.s_start_seckill), item.startTime));
        holder.setText(R.id.tvNum, String.format(
                fragment.getString(R.string.s_seckill_num), item.seckillNum));

        SimpleDraweeView iv = holder.getView(R.id.ivImage);
        iv.setImageURI(item.item.image);

        holder.setText(R.id.tvSellPrice, fragment.getString(R.string.yuan) + "0");
        TextView tvOldPrice = holder.getView(R.id.tvMarketPrice);
        String oldPrice = item.item.price;
        if (!TextUtils.isEmpty(oldPrice)) {
            // A non-empty price goes through DigitUtils.removeAfterDecimalsZero before the
            // currency string is prefixed.
            oldPrice = DigitUtils.removeAfterDecimalsZero(oldPrice);
            tvOldPrice.setText(fragment.getString(R.string.yuan) + oldPrice);
            // The strike-through flag is ORed onto the view's Paint so its other flags are kept.
            tvOldPrice.getPaint().setFlags(tvOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置删除线
        }


        // The toggle is always visible in this list; only its text and background change with
        // item.follow.
        if (item.follow) {
            // 关注了
            holder.setText(R.id.tvTipTime, fragment.getString(R.string.cancle_tip));
            holder.getView(R.id.tvTipTime).setBackgroundResource(R.mipmap.ic_tip_cancel);
        } else {
            holder.setText(R.id.tvTipTime, fragment.getString(R.string.tip_me));
            holder.getView(R.id.tvTipTime).setBackgroundResource(R.mipmap.ic_tip_me);
        }

        holder.getView(R.id.tvTipTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SpUserHelper.getSpUserHelper(fragment.getActivity()).isLogin()) {
                    userId = SpUserHelper.getSpUserHelper(fragment.getActivity()).getUserId();
                    // 0 cancels the reminder and 1 adds it; item.follow is not changed here, only
                    // by the refresh that follows success.
                    if (item.follow) {
                        // 取消
                        requestFollow(String.valueOf(item.seckillId), userId, 0, holder);
                    } else {
                        // 提醒
                        requestFollow(String.valueOf(item.seckillId), userId, 1, holder);
                    }
                } else {
                    fragment.startActivity(new Intent(fragment.getActivity(), UserLoginActivity.class));
                }
            }
        });
    }

    private void requestFollow(String seckillId, String useId,
                               final int followType, final ViewHolder holder) {
        String type = String.valueOf(followType);
        // The failure toast on error or on a bad response, and the success toast, are chosen by
        // followType.
        ApiUtils.follow(seckillId, useId, type).subscribe(new ApiSubscriber() {
            @Override
            protected void _onCompleted() {
            }

            @Override
            protected void _onError(String errorMsg) {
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
                // A null response or any code other than 200 counts as failure and skips the
                // refresh.
                if (respCommon == null || respCommon.code != 200) {
                    if (followType == 0) {
                        ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_failure);
                    } else {
                        ToastUtil.showToast(fragment.getActivity(), R.string.add_tip_failure);
                    }
                    return;
                }

                // Only a SeckillTomorrowFragment is refreshed; with any other AppBaseFragment,
                // success only shows the toast.
                if (fragment != null && fragment instanceof SeckillTomorrowFragment) {
                    ((SeckillTomorrowFragment) fragment).setOnRefresh();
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
