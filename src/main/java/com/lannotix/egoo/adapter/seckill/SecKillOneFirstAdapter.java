/*
 * Binds one list row for a NOT_INVITER seckill item in SecKillOneFirstActivity, and defines the
 * timing constants that SecKillFirstHelpAdapter also uses. convert sets the product fields, then
 * chooses the started state, a countdown under one minute, a countdown under one hour, or a start
 * clock, and shows a follow toggle only when more than a minute remains. The countdown listener
 * moves the row into the final-minute or started state. The start label, row and toggle each route
 * to activity.beginSecKill or to follow, which calls the follow API and reacts to its response
 * code.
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
import com.lannotix.egoo.ui.model.seckill.SecKillOneFirstActivity;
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

public class SecKillOneFirstAdapter implements ItemViewDelegate<SecKillListBean.SeckillFreeItem> {
	private static final String logTag = SecKillOneFirstAdapter.class.getSimpleName();

	/**
	 * Thresholds in milliseconds: 60,000 and 3,600,000.
	 */
	public static final int ONE_MINUTE_TOTAL_MILLISECOND = 1 * 60 * 1000;
	public static final int ONE_HOUR_TOTAL_MILLISECOND = 1 * 60 * 60 * 1000;
	/**
	 * Countdown tick period in milliseconds, used by both adapters' interval listeners.
	 */
	public static final int INTERVAL_TIME = 1 * 1000;

	private SecKillOneFirstActivity activity;

	public SecKillOneFirstAdapter(SecKillOneFirstActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isForViewType(SecKillListBean.SeckillFreeItem item, int position) {
		// The constant comes first so a null inviterType yields false.
		return "NOT_INVITER".equals(item.inviterType);
	}

	@Override
	public void convert(final ViewHolder holder, final SecKillListBean.SeckillFreeItem item, int position) {
		holder.setText(R.id.tvTitle, item.seckillTitle);
		ImageView ivProductImage = (ImageView) holder.getView(R.id.ivProductImage);
		TextView tvMarketPrice = (TextView) holder.getView(R.id.tvMarketPrice);

		holder.setText(R.id.tvNum, String.format(activity.getString(R.string.s_seckill_num), item.seckillNum));
		holder.setText(R.id.tvSellPrice, activity.getString(R.string.yuan) + "0");
		holder.setText(R.id.tvFocus, String.format(activity.getString(R.string.s_person_focus), item.followCount));

		if (item.item != null) {
			loadProductImage(ivProductImage, item.item.image);
			tvMarketPrice.setText(activity.getString(R.string.yuan) + item.item.price);
			tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
		} else {
			// Clearing the pending Glide request keeps an earlier load from replacing the
			// placeholder on this recycled view.
			Glide.with(ivProductImage).clear(ivProductImage);
			ivProductImage.setImageResource(R.drawable.imageview_bg);
			tvMarketPrice.setText("");
		}

		// 倒计时控件
		CountdownView countdownViewTime = (CountdownView) holder.getView(R.id.countdownViewTime);
		// The previous timer is stopped and all four status views hidden before branching, so each
		// branch shows only its own views.
		countdownViewTime.stop();
		hideCountdownViews(holder);
		if (item.remainingTime <= 0) {
			// 已开始
			holder.setVisible(R.id.tvSeckilling, true);
			holder.setText(R.id.tvSeckilling, activity.getString(R.string.seckilling));
			// tvStart appears only when the seckill has started or at most a minute remains;
			// otherwise the follow toggle takes its place.
			holder.setVisible(R.id.tvStart, true);
		} else {
			// 开始倒计时
			if (item.remainingTime <= ONE_MINUTE_TOTAL_MILLISECOND) {
				// The countdown length is the server's remainingTime, so the device clock does not matter.
				countdownViewTime.start(item.remainingTime);
				holder.setVisible(R.id.countdownViewTime, true);
				holder.setVisible(R.id.tvStart, true);

			} else {
				if (item.remainingTime <= ONE_HOUR_TOTAL_MILLISECOND) {
					countdownViewTime.start(item.remainingTime);
					holder.setVisible(R.id.countdownViewTime, true);

				} else {
					String startTime = item.startTime;
					// Requires exactly the 19-character sample length so that substring(11) keeps
					// the 8-character clock part. Any other length leaves the label hidden.
					if (!TextUtils.isEmpty(startTime) && startTime.length() == "2019-07-07 16:26:29".length()) {
						holder.setVisible(R.id.tvSeckilling, true);
						String startClock = startTime.substring(11, startTime.length());
						holder.setText(R.id.tvSeckilling, String.format(activity.getString(R.string.s_start_seckill), startClock));
					}
				}
				// Reached only when more than a minute remains, and tvTipTime is made visible
				// again here because hideCountdownViews hid it.
				if (item.follow) {
					holder.setVisible(R.id.tvTipTime, true);
					holder.setText(R.id.tvTipTime, activity.getString(R.string.cancle_tip));
					holder.getView(R.id.tvTipTime).setBackgroundResource(R.drawable.bg_gray_sold_half);
				} else {
					holder.setVisible(R.id.tvTipTime, true);
					holder.setText(R.id.tvTipTime, activity.getString(R.string.tip_me));
					holder.getView(R.id.tvTipTime).setBackgroundResource(R.drawable.bg_ori_sold_half);
				}
			}
		}

		countdownViewTime.setOnCountdownIntervalListener(INTERVAL_TIME, new CountdownView.OnCountdownIntervalListener() {
			@Override
			public void onInterval(CountdownView cv, long remainingTime) {
				// Example: bound at 90 s, the row shows a countdown plus the follow toggle. Below
				// one minute the second branch hides the toggle and shows tvStart. At 1 s or 0 s
				// the first branch shows the started label with tvStart.
				if (cv.getHour() == 0 && cv.getMinute() == 0 && (cv.getSecond() <= 1)) {
					hideCountdownViews(holder);
					// 已开始
					holder.setVisible(R.id.tvSeckilling, true);
					holder.setText(R.id.tvSeckilling, activity.getString(R.string.seckilling));
					holder.setVisible(R.id.tvStart, true);

				} else if (cv.getHour() == 0 && cv.getMinute() < 1) {
					hideCountdownViews(holder);
					// 开始倒计时
					holder.setVisible(R.id.countdownViewTime, true);
					holder.setVisible(R.id.tvStart, true);
				}
			}
		});

		// 点击开始秒杀文字
		holder.getView(R.id.tvStart).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The start label passes (false, false), and a tap on the row passes (true,
				// false).
				activity.beginSecKill(item, false, false);
			}
		});

		// 点击item
		holder.getView(R.id.rlSeckillContains).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.beginSecKill(item, true, false);
			}
		});

		// 提醒我
		holder.getView(R.id.tvTipTime).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the help adapter, the click ignores the label text and only toggles:
				// followed items send 0 and others send 1. Logged-out users are sent to the login
				// screen.
				if (SpUserHelper.getSpUserHelper(activity).isLogin()) {
					String userId = SpUserHelper.getSpUserHelper(activity).getUserId();
					if (item.follow) {
						// 点击提醒
						follow(item, userId, 0);
					} else {
						follow(item, userId, 1);
					}

				} else {
					// 登陆
					activity.startActivity(new Intent(activity, UserLoginActivity.class));
				}
			}
		});

	}

	/**
	 * Hides all four status views, including tvStart and tvTipTime, which convert and the listener
	 * switch back on as needed.
	 */
	private void hideCountdownViews(ViewHolder holder) {
		holder.setVisible(R.id.tvSeckilling, false);
		holder.setVisible(R.id.countdownViewTime, false);
		holder.setVisible(R.id.tvStart, false);
		holder.setVisible(R.id.tvTipTime, false);
	}

	/**
	 * 关注/取消关注
	 *
	 * @param item
	 * @param userId
	 * @param action 0 取消关注，1 关注
	 */
	private void follow(final SecKillListBean.SeckillFreeItem item, String userId, final int action) {
		ApiUtils.follow(String.valueOf(item.seckillId), userId,
				String.valueOf(action)).subscribe(new ApiSubscriber() {

			@Override
			protected void _onNext(Object o) {
				handleResponse((RespCommon) o);
			}

			protected void handleResponse(RespCommon resp) {
				if (resp != null && resp.code == 200) {
					// 成功
					if (action == 0) {
						// A successful unfollow asks the activity to refresh before the toast,
						// since item.follow is not updated here. A successful follow starts the
						// seckill flow.
						if (activity != null && activity instanceof SecKillOneFirstActivity) {
							activity.setOnSecKillRefresh();
						}
						ToastUtil.showToast(activity, R.string.cancle_tip_success);
					} else {
						ToastUtil.showToast(activity, R.string.add_tip_success);

						activity.beginSecKill(item, false, false);
					}

				} else if (resp != null && resp.code == 204) {
					if (action == 1) {
						Toast.makeText(activity, R.string.seckill_follow_tip2, Toast.LENGTH_LONG).show();
					} else {
						ToastUtil.showToast(activity, R.string.cancle_tip_failure);
					}

				} else if (resp != null && resp.code == 205) {
					if (action == 1) {
						Toast.makeText(activity, R.string.seckill_time_in8, Toast.LENGTH_LONG).show();
					} else {
						ToastUtil.showToast(activity, R.string.cancle_tip_failure);
					}
				} else {
					// Any other code or a null response shows the cancel or add failure toast,
					// depending on the action.
					if (action == 0) {
						ToastUtil.showToast(activity, R.string.cancle_tip_failure);
					} else {
						ToastUtil.showToast(activity, R.string.add_tip_failure);
					}

				}
			}

			@Override
			protected void _onError(String message) {
				// Every error shows the no_wifi toast and ignores the message.
				ToastUtil.showToast(activity, R.string.no_wifi);
			}

			@Override
			protected void _onCompleted() {

			}
		});
	}

	/**
	 * 加载商品图片
	 *
	 * @param ivProductImage
	 * @param imgUrl
	 */
	private void loadProductImage(ImageView ivProductImage, String imgUrl) {
		// 图片圆角
		RequestOptions optionsRectangle = new RequestOptions().
				optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6), GlideRoundedCornersTransform.CornerType.ALL))
				.placeholder(R.drawable.imageview_bg)
				.error(R.drawable.imageview_bg);
		// Loads with 6 dp rounded corners and the imageview_bg drawable as placeholder and error
		// image.
		GlideUtils.load(activity, imgUrl,
				ivProductImage, optionsRectangle);
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_seckill_first;
	}

}
