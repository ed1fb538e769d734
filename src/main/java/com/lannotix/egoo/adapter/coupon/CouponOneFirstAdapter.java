/*
 * Binds coupon records into grid cells. Each cell's image is forced to a square whose side is half
 * the device width, and the cell is filled from the record: title, an image with rounded top
 * corners, the current price with a currency prefix, a struck-through market price, the
 * transaction amount and a discount label. The number and discount fonts are read from assets on
 * every bind, and the image is loaded only when GlideUtils reports the fragment's activity usable.
 */
package com.lannotix.egoo.adapter.coupon;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponHotBean;
import com.lannotix.egoo.ui.model.coupon.CouponOneFirstFragment;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 一单到底 第一个tabLayout的适配器
 */

public class CouponOneFirstAdapter extends CommonAdapter<CouponHotBean.Data.Record> {
    private CouponOneFirstFragment fragment;
    /**
     * Cell edge length in pixels, fixed once in the constructor and applied to every bound image.
     */
    private int itemWidth = 0;

    public CouponOneFirstAdapter(CouponOneFirstFragment fragment, int layoutId, List<CouponHotBean.Data.Record> list) {
        super(fragment.getContext(), layoutId, list);
        this.fragment = fragment;
        // Half of the device width, truncated to an int; for example, a device width of 1080 gives
        // 540.
        itemWidth = (int) (SizeHelper.getDeviceWidth(fragment.getActivity()) /2);
    }

    @Override
    public void convert(ViewHolder holder, CouponHotBean.Data.Record record, int postion) {
        // Width and height are both set on every bind, so each recycled image view stays a square
        // of itemWidth whatever its layout XML declares.
        ImageView ivProductImage = holder.getView(R.id.ivProductImage);
        ViewGroup.LayoutParams layoutParams = ivProductImage.getLayoutParams();
        layoutParams.height = itemWidth;
        layoutParams.width = itemWidth;
        ivProductImage.setLayoutParams(layoutParams);

        // 优惠券标题
        holder.setText(R.id.tvTitle,record.title);
        // 优惠券图片
        loadCouponImage(ivProductImage, record.mainImage);
        // 优惠券现价
        DotTextView tvPrice = holder.getView(R.id.tvPrice);
        // The price text is the currency string resource followed by couponPrice, passed with size
        // 14 to DotTextView's own setTextSize(String, float).
        tvPrice.setTextSize(fragment.getString(R.string.yuan) + record.couponPrice, 14.0f);
        // 优惠券市场价
        TextView tvMarketPrice = holder.getView(R.id.tvMarketPrice);
        tvMarketPrice.setText(record.price);
        // Strike-through is added to the paint's existing flags.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 添加中划线
        // 成交金额
        TextView tvScore = holder.getView(R.id.tvScore);
        tvScore.setText(record.transactionMoney);
        // 优惠券折扣
        TextView couponDiscount = holder.getView(R.id.tvCouponDiscount);
        // The discount text is couponInsRate with the discount suffix resource appended.
        couponDiscount.setText(record.couponInsRate + fragment.getString(R.string.discount));

        // Typeface.createFromAsset reads the font file each time a row is bound. The number font
        // is shared by the score, price and market-price views, and the discount view gets its own
        // font.
        Typeface typeface = Typeface.createFromAsset(fragment.getActivity().getApplicationContext().getAssets(), "fonts/number.ttf");
        tvScore.setTypeface(typeface);
        tvPrice.setTypeface(typeface);
        tvMarketPrice.setTypeface(typeface);
        Typeface discountTypeface = Typeface.createFromAsset(fragment.getActivity().getApplicationContext().getAssets(), "fonts/discount_font.ttf");
        couponDiscount.setTypeface(discountTypeface);
    }

    private void loadCouponImage(ImageView ivProductImage, String imageUrl) {
        // Only the top corners are rounded, with a radius of 1 dp converted to pixels.
        // optionalTransform makes Glide skip the transform for resource types it cannot apply it
        // to, instead of failing.
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(
                        (int) SizeHelper.dp2px(fragment.getActivity(),1),
                        GlideRoundedCornersTransform.CornerType.TOP))
                .placeholder(R.drawable.imageview_bg)//占位图
                .error(R.drawable.imageview_bg);

        // When the activity is not reported usable no request is made, and the image view keeps
        // whatever it showed before.
        if (GlideUtils.isValidContextForGlide(fragment.getActivity())) {
            Glide.with(fragment.getActivity())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(requestOptions)
                    .into(ivProductImage);

        }
    }

}
