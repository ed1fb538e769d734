/*
 * Binds a list of inviter entries for SecKillDetailActivity, each row showing a circle-cropped
 * avatar and a nickname.
 */
package com.lannotix.egoo.adapter.seckill;

import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.seckill.SecKillConditionBean;
import com.lannotix.egoo.ui.model.seckill.SecKillDetailActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class SecKillHelpUserInfoAdapter extends CommonAdapter<SecKillConditionBean.InviterMessage> {

	private SecKillDetailActivity activity;

	public SecKillHelpUserInfoAdapter(SecKillDetailActivity activity, int layoutId,
									  List<SecKillConditionBean.InviterMessage> datas) {
		// The base adapter gets the application context, while the activity itself is kept for
		// avatar loading.
		super(activity.getApplicationContext(), layoutId, datas);
		this.activity = activity;
	}

	@Override
	public void convert(ViewHolder holder, SecKillConditionBean.InviterMessage item, int position) {
		ImageView ivUserPortrait = (ImageView) holder.getView(R.id.ivUserPortrait);
		loadAvatar(ivUserPortrait, item.avatar);

		holder.setText(R.id.tvNick, item.buyerNick);

	}

	/**
	 * 加载头像
	 *
	 * @param view
	 * @param imgUrl
	 */
	private void loadAvatar(ImageView view, String imgUrl) {
		// 加载头像
		RequestOptions optionsRectangle = new RequestOptions().circleCrop()
				.placeholder(R.mipmap.ic_head)
				.error(R.mipmap.ic_head);
		// Uses a circle crop with ic_head as placeholder and error image, and no border, unlike
		// the avatar in SecKillFirstHelpAdapter.
		GlideUtils.load(activity, imgUrl,
				view, optionsRectangle);
	}
}
