/*
 * Binds a coupon card for the exchange screen with the same fields as the collection list: a
 * struck-through market price, the first product image, the coupon price, an expiry date cut to
 * ten characters, and a discount rate in an asset font. Every row gets the same fixed finish: gray
 * prices, the exchange status icon, the points block hidden, and both images desaturated. Because
 * that finish is applied on every bind, no per-row reset is needed, and there is no buy button.
 */
package com.lannotix.egoo.adapter.user;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.coupon.CouponExchangeActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UserExchangeCouponAdapter extends CommonAdapter<CouponExchangeBean.Data> {

    private CouponExchangeActivity activity;

    public UserExchangeCouponAdapter(CouponExchangeActivity activity, int layoutId,
                                     List<CouponExchangeBean.Data> data) {
        // The base adapter gets the exchange Activity itself, which also serves as the context for
        // strings, colors and Glide.
        super(activity, layoutId, data);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, CouponExchangeBean.Data data, int position) {
        // 优惠券金额:)
        viewHolder.setText(R.id.tvMarketPrice, activity.getString(R.string.yuan) + data.price);
        // 划线
        TextView tvMarketPrice = (TextView) viewHolder.getView(R.id.tvMarketPrice);
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加划线
        // 衣服图片
        ImageView ivProductImage = (ImageView) viewHolder.getView(R.id.ivProductImage);
        if (data.item != null) {
            viewHolder.setText(R.id.tvTitle, data.item.title); // 优惠券描述:)
            // Only the first entry of a comma-separated image list is loaded.
            loadImage(ivProductImage, data.item.image == null ? null : data.item.image.split(",")[0]);
        } else {
            ivProductImage.setImageResource(R.drawable.imageview_bg);
            viewHolder.setText(R.id.tvTitle, "");
        }
        // 优惠券金额:)
        viewHolder.setText(R.id.tvDiscountPrice, activity.getString(R.string.yuan) + data.couponPrice);
        // 优惠券过期日期:)
        String stopDate = data.stoped;
        // Values of ten characters or more are cut to their first ten; shorter or empty ones pass
        // through unchanged.
        if (!TextUtils.isEmpty(stopDate) && stopDate.length() >= 10) {
            stopDate = stopDate.substring(0, 10);
        }
        viewHolder.setText(R.id.tvCouponOutDate,
                String.format(activity.getString(R.string.s_out_date), stopDate)); // 优惠券过期日期:)
        // 优惠券卡片的折扣
        TextView tvCouponDiscount = (TextView) viewHolder.getView(R.id.tvCouponDiscount);
        tvCouponDiscount.setText(data.couponInsRate + activity.getString(R.string.discount));
        // 设置字体
        Typeface typeDiscountFont = Typeface.createFromAsset(activity.getAssets(), "fonts/discount_font.ttf");
        tvCouponDiscount.setTypeface(typeDiscountFont);

        ((TextView) viewHolder.getView(R.id.tvDiscountPrice)).setTextColor(
                ContextCompat.getColor(activity, R.color.c_999999));
        ((TextView) viewHolder.getView(R.id.tvLostScore)).setTextColor(
                ContextCompat.getColor(activity, R.color.c_999999));

        viewHolder.setImageResource(R.id.ivCouponStatus, R.mipmap.ic_coupon_exchange);

        // 设置颜色
        viewHolder.setVisible(R.id.llConsumeScore, false);
        ColorMatrix colorMatrix = new ColorMatrix();
        // Zero saturation renders the product image and the discount background in grayscale on
        // every row.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        ivProductImage.setColorFilter(colorFilter);
        ((ImageView) viewHolder.getView(R.id.ivCouponDiscountBg)).setColorFilter(colorFilter);
    }

    /**
     * Rounds all corners by 6 dp and uses imageview_bg as the placeholder and the error image.
     */
    private void loadImage(ImageView view, String url) {
        RequestOptions options = new RequestOptions()
                .optionalTransform(
                        new GlideRoundedCornersTransform((int)SizeHelper.dp2px(activity, 6),
                                GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(activity, url, view, options);
    }

}
