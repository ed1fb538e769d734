/*
 * Turns each coupon record into one list row for CouponUnExchangeActivity. convert fills a
 * recycled row with the struck-through market price, the product title and first image, the coupon
 * price, the points cost, an expiry date cut to its first ten characters, and a discount label in
 * an asset font. The exchange button passes the coupon instance number and row position back to
 * the activity's exchangeCoupon. Image requests go through loadImage, which sends them to
 * GlideUtils with rounded corners and one shared placeholder.
 */
package com.lannotix.egoo.adapter.coupon;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.coupon.CouponUnExchangeActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 未兑换的优惠券
 */
public class UnExchangeCouponAdapter extends CommonAdapter<CouponExchangeBean.Data> {

    private static final String TAG = "UnExchangeCouponAdapter";

    /**
     * Kept for string resources, assets and the exchangeCoupon callback, so the adapter depends on
     * this specific activity type.
     */
    private CouponUnExchangeActivity activity;

    public UnExchangeCouponAdapter(CouponUnExchangeActivity activity, int layoutId, List<CouponExchangeBean.Data> datas) {
        super(activity, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, CouponExchangeBean.Data data, final int position) {

        // 市场价格(原价)
        holder.setText(R.id.tvMarketPrice, activity.getString(R.string.yuan) + data.price);
        TextView marketPriceView = holder.getView(R.id.tvMarketPrice);
        // ORing in the strike-through flag keeps the paint's other flags intact, and setting it
        // again on a recycled row changes nothing.
        marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 加载商品图片
        ImageView ivProduct = holder.getView(R.id.ivProductImage);
        if (data.item != null) {
            holder.setText(R.id.tvTitle, data.item.title);
            // The image field holds a comma-separated list and only the first entry is shown, e.g.
            // "a.jpg,b.jpg" loads "a.jpg". A null image string is passed on as a null URL rather
            // than split.
            loadImage(ivProduct, data.item.image == null ? null : data.item.image.split(",")[0]);
        } else {
            // Without an item, the title is cleared and the background drawable replaces any product
            // image left over in a recycled row.
            holder.setText(R.id.tvTitle, "");
            ivProduct.setImageResource(R.drawable.imageview_bg);
        }

        // 优惠券价格
        holder.setText(R.id.tvDiscountPrice, activity.getString(R.string.yuan) + data.couponPrice);
        // 优惠券消耗积分
        holder.setText(R.id.tvLostScore, String.valueOf(data.transactionMoney));

        // 优惠券有效期
        String outDate = data.stoped;
        // Only the first ten characters of the expiry value are kept. Null, empty or shorter
        // values reach the format unchanged.
        if (!TextUtils.isEmpty(outDate) && outDate.length() >= 10) {
            outDate = outDate.substring(0, 10);
        }
        holder.setText(R.id.tvCouponOutDate, String.format(activity.getString(R.string.s_out_date), outDate));

        // 折扣
        TextView tvDiscount = holder.getView(R.id.tvCouponDiscount);
        tvDiscount.setText(data.couponInsRate + activity.getString(R.string.discount));
        // 字体更换
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/discount_font.ttf");
        tvDiscount.setTypeface(tf);

        holder.getView(R.id.tvExchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound.
                activity.exchangeCoupon(data.couponInsNo, position);
            }
        });
    }

    private void loadImage(ImageView imageView, String url) {
        // The 6 dp corner radius is converted to pixels for this device, and the background
        // drawable serves as both placeholder and error image.
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(activity, url, imageView, requestOptions);
    }

}
