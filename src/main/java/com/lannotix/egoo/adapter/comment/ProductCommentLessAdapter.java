/*
 * Binds each row of a product-comment RecyclerView list with fixed sample text, a four-star rating
 * and an empty avatar URL. The String item passed to convert is never read, so every row looks the
 * same however many entries the list holds. The base adapter receives the application context,
 * while the activity is kept for image loading.
 */
package com.lannotix.egoo.adapter.comment;

import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.view.StarBar;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 商品评论
 */

public class ProductCommentLessAdapter extends CommonAdapter<String> {
    private UseCouponActivity activity;

    public ProductCommentLessAdapter(UseCouponActivity activity, int layoutId, List<String> datas) {
        // The application context goes to the base adapter, and the activity reference is stored
        // separately for the Glide calls in loadPortrait.
        super(activity.getApplicationContext(), layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, String string, int postion) {
        // 评论内容
        holder.setText(R.id.tvCommentText,"不错 是我喜欢我的");
        // 评论时间
        holder.setText(R.id.tvCommentTime,"2019-10-11");
        // 评论名字
        holder.setText(R.id.tvCommentName,"小王");

        // 设置商品评价
        StarBar starBar = holder.getView(R.id.starBar);
        // The rating is set on every bind so a recycled row never keeps a different star count.
        starBar.setIntegerMark(true);// 是否允许有半颗星
        starBar.setStarMark(4);// 初始设为4颗星

        // 加载头像
        loadPortrait((ImageView) holder.getView(R.id.ivUserPortrait),"");
    }

    /**
     * The portrait is circle-cropped, with the default head image as both placeholder and error
     * image, and loaded through GlideUtils.load using the stored activity.
     */
    private void loadPortrait(ImageView imageView, String imageUrl) {
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)// 占位图
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity,imageUrl,imageView,requestOptions);
    }
}
