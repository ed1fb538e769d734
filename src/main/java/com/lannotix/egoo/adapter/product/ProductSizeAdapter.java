/*
 * Lays out SKU entries as fixed-size tiles, five to a screen width. A tile width is computed once
 * in the constructor from the device width. Each bind applies that width to the row container and
 * makes the image a square of the same size. It then sets the spec text and loads the SKU image
 * with 2dp rounded corners straight through Glide, only while the activity is still usable by
 * Glide.
 */
package com.lannotix.egoo.adapter.product;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.type.ProductDetailBean;
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class ProductSizeAdapter extends CommonAdapter<ProductDetailBean.Data.SkuList> {

    private UseCouponActivity activity;

    private int itemSize;

    /**
     * Value is in dp and is turned into pixels before it is subtracted from the screen width.
     */
    private final int sideMargin = 30;

    public ProductSizeAdapter(UseCouponActivity activity, int layoutId, List<ProductDetailBean.Data.SkuList> datas) {
        super(activity.getApplicationContext(), layoutId, datas);
        this.activity = activity;
        // The cast applies to the difference, then integer division by 5 truncates. For example,
        // with a 1080px screen and 30dp equal to 90px, each tile is (1080 - 90) / 5 = 198px.
        itemSize = (int) (SizeHelper.getDeviceWidth(this.activity) - SizeHelper.dp2px(this.activity, sideMargin)) / 5;
    }

    @Override
    public void convert(ViewHolder holder, ProductDetailBean.Data.SkuList item, int position) {
        ImageView ivProductImage = (ImageView) holder.getView(R.id.ivProductImage);
        LinearLayout llProductSizeContains = (LinearLayout) holder.getView(R.id.llProductSizeContains);
        // The container and image layout params are edited in place to the shared tile width, so
        // every row ends up the same size regardless of the recycled view's earlier size.
        ViewGroup.LayoutParams lp0 = llProductSizeContains.getLayoutParams();
        lp0.width = itemSize;
        ViewGroup.LayoutParams lp = ivProductImage.getLayoutParams();
        lp.width = itemSize;
        lp.height = itemSize;

        holder.setText(R.id.tvProductSize, item.specDetail);

        loadImage(ivProductImage, item.image);
    }

    private void loadImage(ImageView ivProductImage, String url) {
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 2), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        // If the activity is no longer a valid Glide context, no request is made and the image
        // view keeps whatever it showed before.
        if (GlideUtils.isValidContextForGlide(activity)) {
            Glide.with(activity).asBitmap().load(url).apply(options).into(ivProductImage);
        }
    }
}
