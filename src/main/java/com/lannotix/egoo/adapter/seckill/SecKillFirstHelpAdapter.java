/*
 * Binds one list row for a seckill item whose inviterType is CAN_INVITER, inside a multi-type list
 * hosted by TabFirstFragment. convert fills title, counts, prices, image and an inviter tip, then
 * picks a start state from remainingTime: already started, a countdown under one minute, a
 * countdown under one hour, or a start clock with a follow toggle. The countdown's interval
 * listener moves the row into the final-minute or started state as it ticks. Clicks go either to
 * fragment.beginSecKill with different flag pairs or to follow, which calls the follow API and
 * answers each response code with a toast, a list refresh or the seckill flow. The time thresholds
 * and tick interval come from SecKillOneFirstAdapter.
 */
package com.lannotix.egoo.adapter.seckill;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.lannotix.egoo.ui.model.main.TabFirstFragment;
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
 * Handles only CAN_INVITER items; SecKillOneFirstAdapter handles NOT_INVITER, so an item with any
 * other or a null inviterType matches neither of these two.
 */
public class SecKillFirstHelpAdapter implements ItemViewDelegate<SecKillListBean.SeckillFreeItem> {
	private static final String logTag = SecKillFirstHelpAdapter.class.getSimpleName();

	/**
	 * Supplies strings and the activity context, and receives the beginSecKill and
	 * setOnSecKillRefresh callbacks.
	 */
	private TabFirstFragment fragment;

	public SecKillFirstHelpAdapter(TabFirstFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean isForViewType(SecKillListBean.SeckillFreeItem item, int position) {
		// The constant comes first so a null inviterType simply yields false.
		return "CAN_INVITER".equals(item.inviterType);
	}

	@Override
	public void convert(final ViewHolder holder, final SecKillListBean.SeckillFreeItem item, int position) {
		holder.setText(R.id.tvTitle, item.seckillTitle);
		ImageView ivProductImage = (ImageView) holder.getView(R.id.ivProductImage);
		TextView tvMarketPrice = (TextView) holder.getView(R.id.tvMarketPrice);
		final TextView tvTipTime = (TextView) holder.getView(R.id.tvTipTime);

		holder.setText(R.id.tvNum, String.format(fragment.getString(R.string.s_seckill_num), item.seckillNum));
		// The sell price is always the currency prefix followed by 0, whatever the item holds.
		holder.setText(R.id.tvSellPrice, fragment.getString(R.string.yuan) + "0");
		holder.setText(R.id.tvFocus, String.format(fragment.getString(R.string.s_person_focus), item.followCount));

		// Image and market price are set only when item.item is present. Otherwise the recycled
		// row is reset to the placeholder image and an empty market price.
		if (item.item != null) {
			loadProductImage(ivProductImage, item.item.image);
			tvMarketPrice.setText(fragment.getString(R.string.yuan) + item.item.price);
			// ORing the flag adds strike-through while keeping the paint's other flags.
			tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间横线
		} else {
			// Clearing any pending Glide request keeps an earlier load for this recycled view from
			// later overwriting the placeholder.
			Glide.with(ivProductImage).clear(ivProductImage);
			ivProductImage.setImageResource(R.drawable.imageview_bg);
			tvMarketPrice.setText("");
		}
		TextView tvSeckillTip = (TextView) holder.getView(R.id.tvSeckillTip);
		ImageView ivUserPortrait = (ImageView) holder.getView(R.id.ivUserPortrait);
		String tip;
		SpannableStringBuilder style;
		// Whether an inviter is present picks the tip string and the portrait's visibility. In
		// both tips the first two characters are red and the rest gray, so each tip resource must
		// have at least two characters or setSpan throws; for a 10-character tip, red covers
		// indices 0 to 1 and gray covers 2 to 9.
		if (item.inviterMessage != null) {
			ivUserPortrait.setVisibility(View.VISIBLE);
			loadAvatar(ivUserPortrait, item.inviterMessage.avatar);

			tip = fragment.getString(R.string.seckill_first_tip_1);
			style = new SpannableStringBuilder(tip);
			style.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 2, tip.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvSeckillTip.setText(style);

		} else {
			ivUserPortrait.setVisibility(View.GONE);

			tip = fragment.getString(R.string.seckill_first_tip_2);
			style = new SpannableStringBuilder(tip);
			style.setSpan(new ForegroundColorSpan(Color.RED), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.GRAY), 2, tip.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvSeckillTip.setText(style);
		}

		// 倒计时控件
		CountdownView countdownViewTime = (CountdownView) holder.getView(R.id.countdownViewTime);
		// Both status views are hidden and the previous item's timer is stopped before branching,
		// so a recycled row keeps nothing from its earlier binding and each branch turns on only
		// what it needs.
		hideCountdownViews(holder);
		countdownViewTime.stop();

		// remainingTime is in milliseconds, since it is compared with the millisecond constants;
		// zero or less means the seckill has already begun.
		if (item.remainingTime <= 0) {
			// 已开始
			holder.setVisible(R.id.tvSeckilling, true);
			holder.setText(R.id.tvSeckilling, fragment.getString(R.string.seckilling));
			tvTipTime.setText(fragment.getString(R.string.seckill_me));
		} else {
			// 开始倒计时
			if (item.remainingTime <= SecKillOneFirstAdapter.ONE_MINUTE_TOTAL_MILLISECOND) {
				// The countdown length is the server's remainingTime, so the device clock does not matter.
				countdownViewTime.start(item.remainingTime);
				holder.setVisible(R.id.countdownViewTime, true);
				tvTipTime.setText(fragment.getString(R.string.seckill_me));
			} else {
				// Example: 1,800,000 ms (30 minutes) starts a visible countdown, while 7,200,000
				// ms (2 hours) shows the start clock instead. Both then fall through to the follow
				// toggle below.
				if (item.remainingTime <= SecKillOneFirstAdapter.ONE_HOUR_TOTAL_MILLISECOND) {
					countdownViewTime.start(item.remainingTime);
					holder.setVisible(R.id.countdownViewTime, true);
				} else {
					String startTime = item.startTime;
					// The length must equal the 19-character sample so that substring(11) lands on
					// the clock part. An empty or differently sized start time leaves tvSeckilling
					// hidden.
					if (!TextUtils.isEmpty(startTime) && startTime.length() == "2019-07-07 16:26:29".length()) {
						holder.setVisible(R.id.tvSeckilling, true);
						// Drops the 10-character date and the separator, leaving the last 8
						// characters.
						String startClock = startTime.substring(11, startTime.length());
						holder.setText(R.id.tvSeckilling, String.format(fragment.getString(R.string.s_start_seckill), startClock));
					}
				}
				// Reached only when more than one minute remains. The label and background show
				// whether the user already follows this item.
				if (item.follow) {
					tvTipTime.setText(fragment.getString(R.string.cancle));
					tvTipTime.setBackgroundResource(R.drawable.bg_gray_sold_half);
				} else {
					tvTipTime.setText(fragment.getString(R.string.tip_me));
					tvTipTime.setBackgroundResource(R.drawable.bg_ori_sold_half);
				}
			}
		}

		// Registered on every bind. Each tick reads the view's own hour, minute and second rather
		// than the remainingTime argument.
		countdownViewTime.setOnCountdownIntervalListener(SecKillOneFirstAdapter.INTERVAL_TIME, new CountdownView.OnCountdownIntervalListener() {
			@Override
			public void onInterval(CountdownView cv, long remainingTime) {
				// Example: a row bound at 90 s shows a countdown and the follow button. Once under
				// a minute, the second branch sets the button to seckill_me. At 1 s or 0 s, the
				// first branch swaps the countdown for the started label.
				if (cv.getHour() == 0 && cv.getMinute() == 0 && (cv.getSecond() == 0 || cv.getSecond() == 1)) {
					hideCountdownViews(holder);
					// 已开始
					holder.setVisible(R.id.tvSeckilling, true);
					holder.setText(R.id.tvSeckilling, fragment.getString(R.string.seckilling));
					tvTipTime.setText(fragment.getString(R.string.seckill_me));

				} else if (cv.getHour() == 0 && cv.getMinute() < 1) {
					hideCountdownViews(holder);
					// 开始倒计时
					holder.setVisible(R.id.countdownViewTime, true);
					tvTipTime.setText(fragment.getString(R.string.seckill_me));
				}
			}
		});
		// 点击item
		holder.getView(R.id.rlSeckillContains).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the whole row passes (true, false), the tip button's start passes
				// (false, false), and the help button passes (true, true).
				fragment.beginSecKill(item, true, false);
			}
		});

		tvTipTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login is checked before any network call; when logged out the tap opens the
				// login screen instead.
				if (SpUserHelper.getSpUserHelper(fragment.getActivity()).isLogin()) {
					String userId = SpUserHelper.getSpUserHelper(fragment.getActivity()).getUserId();
					// The button's current text decides the action. For a followed item whose
					// label is seckill_me (set when at most a minute remains or the seckill has
					// started), the tap starts the seckill; otherwise it unfollows with action 0.
					// An unfollowed item always follows with action 1, whatever the label says.
					String tvTip = tvTipTime.getText().toString();
					if (item.follow) {
						// 点击提醒
						if (fragment.getString(R.string.seckill_me).equals(tvTip)) {
							// 立即秒杀
							fragment.beginSecKill(item, false, false);
						} else {
							follow(item, userId, 0);
						}
					} else {
						follow(item, userId, 1);
					}

				} else {
					// 登陆
					fragment.startActivity(new Intent(fragment.getActivity(), UserLoginActivity.class));
				}
			}
		});

		// 帮TA拿特价
		holder.getView(R.id.tvHelp).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			fragment.beginSecKill(item, true, true);
			}
		});
	}

	/**
	 * Only the status label and the countdown are reset here; tvTipTime stays visible in this
	 * layout, and only its text and background change.
	 */
	private void hideCountdownViews(ViewHolder holder) {
		holder.setVisible(R.id.tvSeckilling, false);
		holder.setVisible(R.id.countdownViewTime, false);
	}

	/**
	 * 关注/取消关注
	 *
	 * @param item
	 * @param userId
	 * @param action 0 取消关注，1 关注
	 */
	private void follow(final SecKillListBean.SeckillFreeItem item, String userId, final int action) {
		// item.follow is not changed locally. After a successful unfollow the fragment's refresh
		// is requested, and after a successful follow the seckill flow starts.
		ApiUtils.follow(String.valueOf(item.seckillId), userId,
				String.valueOf(action)).subscribe(new ApiSubscriber() {

			@Override
			protected void _onNext(Object o) {
				// The cast assumes the follow call emits a RespCommon.
				handleResponse((RespCommon) o);
			}

			protected void handleResponse(RespCommon resp) {
				// 200 is success. For a follow, 204 and 205 each show their own long toast, and
				// other codes show the matching add or cancel failure. A null response falls into
				// that last group.
				if (resp != null && resp.code == 200) {
					// 成功
					if (action == 0) {
						ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_success);
						if (fragment != null && fragment instanceof TabFirstFragment) {
							fragment.setOnSecKillRefresh();
						}

					} else {
						ToastUtil.showToast(fragment.getActivity(), R.string.add_tip_success);

						fragment.beginSecKill(item, false, false);
					}

				} else if (resp != null && resp.code == 204) {
					if (action == 1) {
						Toast.makeText(fragment.getActivity(), R.string.seckill_follow_tip2, Toast.LENGTH_LONG).show();
					} else {
						ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_failure);
					}

				} else if (resp != null && resp.code == 205) {
					if (action == 1) {
						Toast.makeText(fragment.getActivity(), R.string.seckill_time_in8, Toast.LENGTH_LONG).show();
					} else {
						ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_failure);
					}
				} else {
					if (action == 0) {
						ToastUtil.showToast(fragment.getActivity(), R.string.cancle_tip_failure);
					} else {
						ToastUtil.showToast(fragment.getActivity(), R.string.add_tip_failure);
					}

				}
			}

			@Override
			protected void _onError(String message) {
				// Every error shows the no_wifi toast; the message text is not used.
				ToastUtil.showToast(fragment.getActivity(), R.string.no_wifi);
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
				optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(fragment.getActivity(), 6), GlideRoundedCornersTransform.CornerType.ALL))
				.placeholder(R.drawable.imageview_bg)
				.error(R.drawable.imageview_bg);
		// Corners are rounded by 6 dp, and the placeholder and error images are the same drawable
		// the missing-item branch sets directly.
		GlideUtils.load(fragment.getActivity(), imgUrl,
				ivProductImage, optionsRectangle);
	}

	/**
	 * 加载头像
	 *
	 * @param view
	 * @param imgUrl
	 */
	private void loadAvatar(ImageView view, String imgUrl) {
		// 加载头像
		RequestOptions optionsRectangle = new RequestOptions().circleCrop().
				transform(new GlideCircleTransformWithBorder(SizeHelper.dp2px(fragment.getActivity(), 1), ContextCompat.getColor(fragment.getActivity(), R.color.c_F42121)))
				.placeholder(R.mipmap.ic_head)
				.error(R.mipmap.ic_head);
		// The avatar is circle-cropped, then given a 1 dp border in the c_F42121 color, with
		// ic_head as placeholder and error image.
		GlideUtils.load(fragment.getActivity(), imgUrl,
				view, optionsRectangle);
	}

	@Override
	public int getItemViewLayoutId() {
		return R.layout.item_seckill_first_help;
	}

}
