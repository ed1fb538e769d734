/*
 * Binds coupon-transfer search results into cells. Each cell shows a struck-through original
 * price, a relative transfer time, the transferring user's nickname and avatar, a square product
 * image whose side is half the device width, the title, the discounted price, the deal amount and
 * the discount label. Every nullable part (updated, user, user.avatar, item, item.image) has a
 * fallback that clears or resets its view, so a recycled cell does not keep the previous result's
 * data. Images go through GlideUtils.load, with separate option sets for the round avatar and the
 * top-rounded product image.
 */
package com.lannotix.egoo.adapter.coupon;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.coupon.CouponSearchActivity;
import com.lannotix.egoo.utils.DateUtils;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class CouponSearchAdapter extends CommonAdapter<CouponExchangeBean.Data> {
    private static final String TAG = "CouponSearchAdapter";
    private CouponSearchActivity activity;
    /**
     * Pixel edge length of each product image, set in the constructor to half the device width.
     */
    private int itemWidth = 0;


    public CouponSearchAdapter(CouponSearchActivity activity, int layoutId, List<CouponExchangeBean.Data> list) {
        super(activity.getApplicationContext(), layoutId, list);
        this.activity = activity;
        // For example, a device width of 720 gives 360-pixel square images.
        itemWidth = (int) (SizeHelper.getDeviceWidth(this.activity) / 2);
    }

    @Override
    public void convert(ViewHolder holder, CouponExchangeBean.Data data, int position) {
        //优惠券原价
        String price = activity.getString(R.string.yuan) + data.price;
        TextView tvMarketPrice = holder.getView(R.id.tvMarketPrice);
        tvMarketPrice.setText(price);
        // Adds strike-through to the paint's existing flags.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        //优惠券转让时间
        if (!TextUtils.isEmpty(data.updated)) {
            holder.setText(R.id.tvExchangeTime, DateUtils.formatDistanceTime(data.updated));
        } else {
            holder.setText(R.id.tvExchangeTime, "");
        }
        //优惠券转让人
        TextView tvUser = holder.getView(R.id.tvUser);
        // buyerNick is filled into the string resource. With no user the text view is cleared.
        if (data.user != null) {
            tvUser.setText(String.format(activity.getString(R.string.user_transfer_coupon), data.user.buyerNick));
        } else {
            tvUser.setText("");
        }
        ImageView ivProductImage = holder.getView(R.id.ivProductImage);
        // Both dimensions are set on each bind, so the image stays square at itemWidth even in a
        // recycled view.
        ViewGroup.LayoutParams layoutParams = ivProductImage.getLayoutParams();
        layoutParams.height = itemWidth;
        layoutParams.width = itemWidth;
        ivProductImage.setLayoutParams(layoutParams);
        //头像
        ImageView ivUserPortrait = holder.getView(R.id.ivUserPortrait);
        // The avatar is loaded only when a user with a non-empty avatar URL exists; otherwise the
        // default head image is set directly.
        if (data.user != null && !TextUtils.isEmpty(data.user.avatar)) {
            loadAvatar(ivUserPortrait, data.user.avatar);
        } else {
            ivUserPortrait.setImageResource(R.mipmap.ic_head);
        }
        // A missing item clears the title and resets the image, so the cell never shows another
        // result's product.
        if (data.item != null) {
            //优惠券标题
            holder.setText(R.id.tvTitle, data.item.title);
            //优惠券图片
            String image = data.item.image;
            if (!TextUtils.isEmpty(image)) {
                // image can hold several comma-separated URLs and only the first is loaded; for
                // example "a.jpg,b.jpg" loads "a.jpg".
                loadCouponImage(ivProductImage, image.split(",")[0]);
            } else {
                // Any pending Glide request on this view is cleared before the background drawable
                // is set, so a late load from an earlier binding cannot replace it.
                Glide.with(activity).clear(ivProductImage);
                ivProductImage.setImageResource(R.drawable.imageview_bg);
            }
        } else {
            holder.setText(R.id.tvTitle, "");
            Glide.with(activity).clear(ivProductImage);
            ivProductImage.setImageResource(R.drawable.imageview_bg);
        }
        //优惠券折扣价格（即现价）
        DotTextView tvPrice = holder.getView(R.id.tvPrice);
        // The currency prefix and couponPrice go to DotTextView's setTextSize(String, float) with
        // a size of 14.
        tvPrice.setTextSize(activity.getString(R.string.yuan) + data.couponPrice, 14.0f);
        //合作金额（即成交金额）
        TextView tvScore = holder.getView(R.id.tvScore);
        tvScore.setText(data.transactionMoney);
        //优惠券折扣信息
        TextView couponDiscount = holder.getView(R.id.tvCouponDiscount);
        // couponInsRate is followed by the discount suffix resource.
        couponDiscount.setText(data.couponInsRate + activity.getString(R.string.discount));

        //设置数字字体
        Typeface typeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/number.ttf");
        tvScore.setTypeface(typeface);
        tvPrice.setTypeface(typeface);
        tvMarketPrice.setTypeface(typeface);
        Typeface discountTypeface = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/discount_font.ttf");
        couponDiscount.setTypeface(discountTypeface);
    }

    private void loadCouponImage(ImageView ivProductImage, String imageUrl) {
        // Only the top corners are rounded, with a 1 dp radius converted to pixels. The background
        // drawable serves as both placeholder and error image.
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(
                        (int) SizeHelper.dp2px(activity, 1),
                        GlideRoundedCornersTransform.CornerType.TOP))
                .placeholder(R.drawable.imageview_bg)//占位图
                .error(R.drawable.imageview_bg);

        GlideUtils.load(activity, imageUrl, ivProductImage, requestOptions);
    }

    private void loadAvatar(ImageView imageView, String imageUrl) {
        // Avatars are circle-cropped, with the default head image shown while loading and on
        // error.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)// 占位图
                .error(R.mipmap.ic_head);
        GlideUtils.load(activity, imageUrl, imageView, requestOptions);
    }


}
