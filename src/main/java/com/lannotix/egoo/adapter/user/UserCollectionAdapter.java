/*
 * Binds a collected coupon card per row: a struck-through market price, the first product image,
 * the coupon price, a points cost, an expiry date cut to ten characters, and a discount rate in an
 * asset font. The coupon status then picks the look. OUT and any unknown status grey the card out
 * and hide the buy button, while UP keeps it in color with the button shown. Since rows are
 * recycled, every bind first restores the colored look before a branch may grey it again. The buy
 * button hands the coupon and its position to the hosting collection Activity.
 */
package com.lannotix.egoo.adapter.user;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.user.UserCollectionActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UserCollectionAdapter extends CommonAdapter<CouponExchangeBean.Data> {

    private UserCollectionActivity activity;

    /**
     * Unlike the bank and address adapters, the base adapter here gets the Activity itself, not
     * its application context.
     */
    public UserCollectionAdapter(UserCollectionActivity activity, int layoutId, List<CouponExchangeBean.Data> data) {
        super(activity, layoutId, data);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, final CouponExchangeBean.Data data, final int position) {
        // 优惠券金额:)
        viewHolder.setText(R.id.tvMarketPrice, activity.getString(R.string.yuan) + data.price);
        // 划线
        TextView tvMarketPrice = (TextView) viewHolder.getView(R.id.tvMarketPrice);
        // ORing the flag in keeps the paint's existing flags, and repeating it on a recycled view
        // changes nothing.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 加划线
        // 衣服图片
        ImageView ivProductImage = (ImageView) viewHolder.getView(R.id.ivProductImage);
        if (data.item != null) {
            viewHolder.setText(R.id.tvTitle, data.item.title); // 优惠券描述:)
            // The image field can hold several comma-separated URLs and only the first is loaded;
            // for example, a value of a.jpg,b.jpg loads a.jpg.
            loadImage(ivProductImage, data.item.image == null ? null : data.item.image.split(",")[0]);
        } else {
            viewHolder.setText(R.id.tvTitle, "");
            // Clearing the recycled view cancels any Glide load still pending from an earlier row,
            // so it cannot replace the placeholder set next.
            Glide.with(activity).clear(ivProductImage);
            ivProductImage.setImageResource(R.drawable.imageview_bg);
        }
        // 优惠券金额:)
        DotTextView tvDiscountPrice = (DotTextView) viewHolder.getView(R.id.tvDiscountPrice);
        // Goes through the DotTextView call with a size argument of 14 rather than a plain
        // setText.
        tvDiscountPrice.setTextSize(activity.getString(R.string.yuan) + data.couponPrice, 14);
        // 优惠券积分:)
        viewHolder.setText(R.id.tvLostScore, data.transactionMoney);
        // 优惠券过期日期:)
        String stopDate = data.stoped;
        // A value of ten characters or more keeps only its first ten; an empty or shorter value is
        // used as it is.
        if (!TextUtils.isEmpty(stopDate) && stopDate.length() >= 10) {
            stopDate = stopDate.substring(0, 10);
        }
        viewHolder.setText(R.id.tvCouponOutDate,
                String.format(activity.getString(R.string.s_out_date), stopDate)); // 优惠券过期日期:)
        // 优惠券卡片的折扣
        TextView tvCouponDiscount = (TextView) viewHolder.getView(R.id.tvCouponDiscount);
        tvCouponDiscount.setText(data.couponInsRate + activity.getString(R.string.discount));
        // 设置字体
        Typeface typeDiscountFont = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/discount_font.ttf");
        tvCouponDiscount.setTypeface(typeDiscountFont);

        // 按钮
        viewHolder.setVisible(R.id.tvRight, true);
        ((TextView) viewHolder.getView(R.id.tvDiscountPrice)).setTextColor(
                ContextCompat.getColor(activity, R.color.c_F42121));
        ((TextView) viewHolder.getView(R.id.tvLostScore)).setTextColor(
                ContextCompat.getColor(activity, R.color.c_FAA707));
        // couponStatus.equals is called on the field directly, so this line needs a non-null
        // status.
        String couponStatus = data.status;
        // Filters, visibility and colors are reset before the branches, because grayOut changes
        // them on a recycled holder and an UP row would otherwise inherit a grey look.
        ivProductImage.setColorFilter(null);
        ((ImageView) viewHolder.getView(R.id.ivCouponDiscountBg)).setColorFilter(null);
        viewHolder.setVisible(R.id.llConsumeScore, true);
        if (couponStatus.equals("OUT")) {
            viewHolder.setVisible(R.id.tvRight, false);
            viewHolder.setVisible(R.id.ivCouponStatus, true);
            viewHolder.setImageResource(R.id.ivCouponStatus, R.mipmap.ic_coupon_out_date_1);
            grayOut(viewHolder);
        } else if (couponStatus.equals("UP")) {
            viewHolder.setVisible(R.id.tvRight, true);
            viewHolder.setVisible(R.id.ivCouponStatus, true);
            // Resource id 0 leaves the status image empty for a coupon that can still be bought.
            viewHolder.setImageResource(R.id.ivCouponStatus, 0);
        } else {
            viewHolder.setVisible(R.id.tvRight, false);
            viewHolder.setVisible(R.id.ivCouponStatus, true);
            viewHolder.setImageResource(R.id.ivCouponStatus, R.mipmap.ic_my_invalidate);
            grayOut(viewHolder);
        }
        // position is captured at bind time, so the Activity receives the row index this holder
        // had when it was last bound.
        viewHolder.getView(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof UserCollectionActivity) {
                    // 立即购买
                    activity.exchangeBuyNow(data, position);
                }
            }
        });
    }

    /**
     * Hides the points block, turns both price texts gray, and desaturates the product image and
     * the discount background.
     */
    private void grayOut(ViewHolder viewHolder) {
        viewHolder.setVisible(R.id.llConsumeScore, false); // 消费积分
        ((TextView) viewHolder.getView(R.id.tvDiscountPrice))
                .setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
        ((TextView) viewHolder.getView(R.id.tvLostScore))
                .setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
        // 设置颜色
        ColorMatrix colorMatrix = new ColorMatrix();
        // A saturation of 0 maps every color to its gray value, which turns the images black and
        // white.
        colorMatrix.setSaturation(0);
        ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
        ((ImageView) viewHolder.getView(R.id.ivProductImage)).setColorFilter(colorFilter);
        ((ImageView) viewHolder.getView(R.id.ivCouponDiscountBg)).setColorFilter(colorFilter);
    }

    /**
     * Rounds all four corners by 6 dp, converted to pixels for the current screen, and uses
     * imageview_bg as both the placeholder and the error image.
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
