/*
 * Acts as one item-view delegate in a multi-type list, taking items whose hotCoupon is 1 and
 * inflating item_hot_coupon2. It binds the same fields as HotCoupon1Adapter but uses smaller text
 * (12 sp) and forces the product image to a fixed height of 90 dp. Tapping the
 * llCouponFirstContains area passes the bound item to the fragment's exchangeBuyNow, so both
 * delegates start the same purchase flow.
 */
package com.lannotix.egoo.adapter.coupon;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.main.TabFirstFragment;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.ItemViewDelegate;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

/**
 * 第二个卡尺
 */
public class HotCoupon2Adapter implements ItemViewDelegate<CouponExchangeBean.Data> {
    private static final String TAG = "HotCoupon2Adapter";
    private TabFirstFragment fragment;


    public HotCoupon2Adapter(TabFirstFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isForViewType(CouponExchangeBean.Data item, int position) {
        // The multi-type adapter routes items whose hotCoupon is 1 to this delegate, while 0 goes
        // to HotCoupon1Adapter.
        return item.hotCoupon == 1;
    }

    @Override
    public void convert(ViewHolder holder, final CouponExchangeBean.Data data, int postion) {
        // 卷折扣
        TextView tvCouponDiscount = holder.getView(R.id.tvCouponDiscount);
        // Sizes are applied in sp on every bind: 12 for the discount and title, and 8 for the
        // price prefix.
        tvCouponDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        // couponInsRate with the discount suffix resource appended.
        tvCouponDiscount.setText(data.couponInsRate + fragment.getString(R.string.discount));
        Typeface typeface = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/discount_font.ttf");
        tvCouponDiscount.setTypeface(typeface);

        // 优惠券图片
        ImageView ivProductImage = holder.getView(R.id.ivProductImage);
        // 设置图片高度
        ViewGroup.LayoutParams layoutParams = ivProductImage.getLayoutParams();

        // Only the height is changed. 90 dp is converted to pixels for the device, so on a density
        // of 3 it becomes 270 px, and the width keeps whatever the layout sets.
        layoutParams.height = (int) SizeHelper.dp2px(fragment.getActivity(),90);
        ivProductImage.setLayoutParams(layoutParams);
        // 优惠券名字
        TextView tvTitle = holder.getView(R.id.tvTitle);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        // 现价的前缀
        TextView tvsMarketPrice = holder.getView(R.id.tvsMarketPrice);
        tvsMarketPrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f);
        // 现价，已抢价格：
        DotTextView tvMarketPrice = holder.getView(R.id.tvMarketPrice);
        // The currency prefix and couponPrice go to DotTextView's setTextSize(String, float) with
        // a size of 12.
        tvMarketPrice.setTextSize(fragment.getString(R.string.yuan) + data.couponPrice, 12.0f);

        // 数据整理
        if (data.item != null) {
            // The first comma-separated URL is loaded, e.g. "x.png,y.png" gives "x.png". A null
            // image field passes null to the loader. When item itself is null, the title and image
            // keep whatever an earlier binding of this view set.
            loadCouponImage(ivProductImage,data.item.image == null ? null : data.item.image.split(",")[0]);
            tvTitle.setText(data.item.title);// 优惠券名字
        }

        // The listener holds this binding's data item, so a tap reports the coupon currently shown
        // in the row.
        holder.getView(R.id.llCouponFirstContains).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment instanceof TabFirstFragment) {
                    fragment.exchangeBuyNow(data);
                }
            }
        });

    }

    /**
     * 加载优惠券图片
     */
    private void loadCouponImage(ImageView imageView, String imageUrl) {
        // Uses the same options as the first delegate: all corners rounded with a 6 dp radius, and
        // the background drawable as placeholder and error image.
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(
                        (int) SizeHelper.dp2px(fragment.getActivity(), 6),
                        GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)//占位图
                .error(R.drawable.imageview_bg);
        GlideUtils.load(fragment.getActivity(), imageUrl, imageView, requestOptions);
    }

    @Override
    public int getItemViewLayoutId() {
        // The layout inflated for items this delegate accepts.
        return R.layout.item_hot_coupon2;
    }

}
