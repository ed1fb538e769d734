/*
 * Binds each of a user's exchanged coupons to a row. The row shows the struck-through list price,
 * the product title and first image, the coupon price, the expiry cut to its first ten characters,
 * and a discount badge, and is then styled by the coupon's status. Colours and colour filters are
 * reset before the status switch. In that switch, USED and OUT hide the score area, OUT also greys
 * the images and price texts, and TRANSACTION shows the sale amount when one is present.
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
import com.lannotix.egoo.ui.model.coupon.CouponUsedActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UserUsedCouponAdapter extends CommonAdapter<CouponExchangeBean.Data> {
    /**
     * Host activity, used as the context for strings, colours, assets and image loading.
     */
    private CouponUsedActivity activity;

    public UserUsedCouponAdapter(CouponUsedActivity activity, int layoutId,
                                 List<CouponExchangeBean.Data> datas) {
        super(activity, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, CouponExchangeBean.Data data, int position) {
        holder.setText(R.id.tvMarketPrice, activity.getString(R.string.yuan) + data.price);

        // 中划线
        TextView tvMarketPrice = holder.getView(R.id.tvMarketPrice);
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ImageView ivProductImage = holder.getView(R.id.ivProductImage);
        // With no item, the title is cleared and the placeholder image is shown.
        if (data.item != null) {
            holder.setText(R.id.tvTitle, data.item.title);
            // image holds comma-separated URLs and only the first is loaded, e.g. "a.jpg,b.jpg"
            // loads a.jpg; a null image passes null to the loader.
            loadImage(ivProductImage, data.item.image == null ? null : data.item.image.split(",")[0]);
        } else {
            holder.setText(R.id.tvTitle, "");
            ivProductImage.setImageResource(R.drawable.imageview_bg);
        }

        holder.setText(R.id.tvDiscountPrice, activity.getString(R.string.yuan) + data.couponPrice);

        String inDate = data.stoped;
        String shortSdfDate = inDate;
        // Keeps the first ten characters, so a yyyy-MM-dd HH:mm:ss value becomes yyyy-MM-dd;
        // shorter, null or empty values pass through unchanged.
        if (!TextUtils.isEmpty(inDate) && inDate.length() >= 10) {
            shortSdfDate = inDate.substring(0, 10);
        }
        holder.setText(R.id.tvCouponOutDate,
                String.format(activity.getString(R.string.s_out_date), shortSdfDate));

        TextView tvCouponDiscount = holder.getView(R.id.tvCouponDiscount);
        // couponInsRate is concatenated as it is, so a null rate shows the text "null" before the
        // discount word.
        tvCouponDiscount.setText(data.couponInsRate + activity.getString(R.string.discount));
        tvCouponDiscount.setTypeface(Typeface.createFromAsset
                (activity.getAssets(), "fonts/discount_font.ttf"));

        // A recycled row may still carry the greyed look of an expired coupon.
        ((TextView) holder.getView(R.id.tvDiscountPrice)).setTextColor(
                ContextCompat.getColor(activity, R.color.c_F42121));
        ((TextView) holder.getView(R.id.tvLostScore)).setTextColor(
                ContextCompat.getColor(activity, R.color.c_FAA707));
        ivProductImage.clearColorFilter();
        ((ImageView) holder.getView(R.id.ivCouponDiscountBg)).clearColorFilter();

        // status must not be null, since equals is called on it. Values other than the three below
        // leave the status icon and the score area as the recycled row had them.
        if (data.status.equals("USED")) {
            holder.setVisible(R.id.llConsumeScore, false);
            holder.setImageResource(R.id.ivCouponStatus, R.mipmap.ic_coupon_create_order);
        } else if (data.status.equals("OUT")) {
            TextView tvDiscountPrice = holder.getView(R.id.tvDiscountPrice);
            tvDiscountPrice.setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
            // The same variable is reused to grey the lost-score text.
            tvDiscountPrice = holder.getView(R.id.tvLostScore);
            tvDiscountPrice.setTextColor(ContextCompat.getColor(activity, R.color.c_999999));
            holder.setImageResource(R.id.ivCouponStatus, R.mipmap.ic_coupon_out_date);
            holder.setVisible(R.id.llConsumeScore, false);

            // 过期的优惠券置灰
            ColorMatrix colorMatrix = new ColorMatrix();
            // Saturation 0 makes the filter a greyscale conversion.
            colorMatrix.setSaturation(0);
            ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);

            ivProductImage.setColorFilter(colorFilter);
            ImageView ivCouponDiscountBg = holder.getView(R.id.ivCouponDiscountBg);
            // One filter instance is shared by both images.
            ivCouponDiscountBg.setColorFilter(colorFilter);
        } else if (data.status.equals("TRANSACTION")) {
            // 出售价格
            if (!TextUtils.isEmpty(data.transactionMoney)) {
                holder.setText(R.id.tvLostScore, String.valueOf(data.transactionMoney));
                holder.setVisible(R.id.llConsumeScore, true);
            }
            holder.setImageResource(R.id.ivCouponStatus, R.mipmap.ic_coupon_sell_out);
        }
    }

    /**
     * Same rounded-corner Glide request as in the order adapter: 6dp corners, with the background
     * drawable as placeholder and error image.
     */
    private void loadImage(ImageView imageView, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(
                        (int) SizeHelper.dp2px(activity, 6.0F),
                        GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(activity, url, imageView, requestOptions);
    }
}
