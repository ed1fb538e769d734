/*
 * Fills each row of the followed flash-sale list from a SecKillListBean.SeckillFreeItem. It keeps
 * the owning UserAttentionActivity for string resources and for the follow callback. convert sets
 * the title, follower count and start time, and shows product details only when the nested item
 * exists. It also wires the tvTipTime view back to activity.follow with the row's id and position.
 * Images load through GlideUtils with 6 dp rounded corners and the same drawable as placeholder
 * and error image.
 */
package com.lannotix.egoo.adapter.user;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.ui.model.user.UserAttentionActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 我的关注的列表
 */

public class UserAttentionAdapter extends CommonAdapter<SecKillListBean.SeckillFreeItem> {

    private UserAttentionActivity activity;

    public UserAttentionAdapter(UserAttentionActivity context, int layoutId,
                                List<SecKillListBean.SeckillFreeItem> datas) {
        // The base adapter receives the application context, while the activity itself is stored
        // for follow calls and string lookups.
        super(context.getApplicationContext(), layoutId, datas);
        activity = context;
    }

    @Override
    public void convert(ViewHolder holder, final SecKillListBean.SeckillFreeItem item,
                           final int position) {

        holder.setText(R.id.tvTitle, item.seckillTitle);

        ImageView ivImage = (ImageView) holder.getView(R.id.ivProductImage);

        final TextView marketPrice = (TextView) holder.getView(R.id.tvMarketPrice);

        // Without a nested item, the description and price are cleared and the placeholder image
        // is set, so a recycled row keeps nothing from its previous item.
        if (item.item != null) {
            holder.setText(R.id.tvDes, item.item.title);
            loadImage(ivImage, item.item.image);

            String strPrice = item.item.price;
            marketPrice.setText(activity.getString(R.string.yuan) + strPrice);
            // OR-ing the strike-through flag into the existing paint flags keeps the other flags
            // and shows the market price crossed out.
            marketPrice.getPaint().setFlags(marketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            holder.setText(R.id.tvDes, "");
            marketPrice.setText("");
            ivImage.setImageResource(R.drawable.imageview_bg);
        }

        holder.setText(R.id.tvFocus, String.format(activity.getString(R.string.s_person_focus), (item.followCount)));
        holder.setText(R.id.tvSeckillTime, String.format(activity.getString(R.string.s_start_seckill), item.startTime));
        // The sell price is always the currency string followed by 0, whatever the item holds.
        holder.setText(R.id.tvSellPrice, activity.getString(R.string.yuan) + 0);
        holder.getView(R.id.tvTipTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured when the row is bound, so the activity receives the index
                // the row had at its last bind.
                activity.follow(String.valueOf(item.seckillId), 0, position);
            }
        });

    }


    /**
     * 加载图片
     */
    private void loadImage(ImageView view, final String url) {

        // 圆角
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform
                        ((int) SizeHelper.dp2px(activity, 6),
                                GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);

        GlideUtils.load(activity, url, view, options);
    }




}
