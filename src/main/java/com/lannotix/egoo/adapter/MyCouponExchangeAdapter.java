/*
 * Lists the user's coupons in a RecyclerView and lets each be taken down or put up for sale.
 * convert fills a row with the struck-through market price, the product title and first image, the
 * coupon price, the transaction price, the expiry date and the discount rate. It then wires two
 * buttons: tvRight opens a confirmation popup that calls the activity's couponDown with the coupon
 * number and row position, and tvLeft opens a price popup that passes the entered price to
 * updateTransactionMoney. Both actions are methods of the hosting MyCouponExchangeActivity.
 */
package com.lannotix.egoo.adapter;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.coupon.MyCouponExchangeActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 我的优惠券
 */

public class MyCouponExchangeAdapter extends CommonAdapter<CouponExchangeBean.Data> {

    private static final String TAG = "MyCouponExchangeAdapter";

    private MyCouponExchangeActivity activity;
    private OnRefreshListener refreshListener;

    /***
     * 接口 数据刷新
     */
    public interface OnRefreshListener {
        void refreshData();
    }

    public MyCouponExchangeAdapter(MyCouponExchangeActivity activity, OnRefreshListener refreshListener,
                                   int layoutId, List<CouponExchangeBean.Data> datas) {
        super(activity, layoutId, datas);
        this.activity = activity;
        this.refreshListener = refreshListener;
    }

    @Override
    public void convert(ViewHolder holder, final CouponExchangeBean.Data data, final int position) {
        // 市场价
        holder.setText(R.id.tvMarketPrice, activity.getString(R.string.yuan) + data.price);
        TextView tvMarketPrice = holder.getView(R.id.tvMarketPrice);
        // OR-ing in STRIKE_THRU_TEXT_FLAG keeps the paint's other flags; the flag is set again on
        // every bind, so recycled rows always carry it.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线==删除线
        // 图片
        ImageView imageView = holder.getView(R.id.ivProductImage);
        // Without an item the title is cleared and the image is reset to the placeholder.
        if (data.item != null) {
            // 标题
            holder.setText(R.id.tvTitle, data.item.title);
            // 图片
            loadProductImage(imageView, data.item.image == null ? null : data.item.image.split(",")[0]);
        } else {
            holder.setText(R.id.tvTitle, "");
            imageView.setImageResource(R.drawable.imageview_bg);
        }
        // 券价
        holder.setText(R.id.tvDiscountPrice, activity.getString(R.string.yuan) + data.couponPrice);
        // 交易价
        holder.setText(R.id.tvLostScore, String.valueOf(data.transactionMoney));
        // 截止时间
        String stoped = data.stoped;
        // Keeps only the first 10 characters, so a 19-character value is cut to its first 10;
        // empty or shorter values pass through unchanged, and a null value is formatted by
        // String.format as the text "null".
        if (!TextUtils.isEmpty(stoped) && stoped.length() >= 10) {
            stoped = stoped.substring(0, 10);
        }
        holder.setText(R.id.tvCouponOutDate, String.format(activity.getString(R.string.s_out_date), stoped));
        // 优惠券折扣率
        TextView textView = holder.getView(R.id.tvCouponDiscount);
        textView.setText(data.couponInsRate + activity.getString(R.string.discount));
        // The Typeface is rebuilt from the asset on each bind, read through the application
        // context's assets.
        Typeface font = Typeface.createFromAsset(activity.getApplicationContext().getAssets(), "fonts/discount_font.ttf");
        textView.setTypeface(font);
        // 下架优惠券
        holder.getView(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to the activity's content view; its title falls back to an
                // empty string when the coupon has no item.
                PopUtils.display2BtnCircle(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content),
                        activity.getString(R.string.if_down_coupon), data.item != null ? data.item.title : "", activity.getString(R.string.confirm),
                        new PopUtils.PopClickListener() {
                            @Override
                            public void confirmClick(String etString) {
                                // data and position are the values captured when this row was
                                // bound, so the activity receives that row's coupon number and
                                // list index.
                                activity.couponDown(data.couponInsNo, position);
                            }

                            @Override
                            public void cancelClick() {
                            }
                        });
            }
        });
        // 出售优惠券
        holder.getView(R.id.tvLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 出售价格
                PopUtils.couponSale(activity, activity.getWindow().getDecorView()
                                .findViewById(android.R.id.content),
                        // 券名称
                        data.item != null ? data.item.title : "",
                        // 交易价
                        data.transactionMoney,
                        1, 1, new PopUtils.PopClickListener() {
                    @Override
                    public void confirmClick(String etString) {
                        // An empty entry only shows a toast and returns; a non-empty string is
                        // passed to updateTransactionMoney as entered.
                        if (TextUtils.isEmpty(etString)) {
                            ToastUtil.showToast(activity, activity.getString(R.string.h_sell_price));
                            return;
                        }
                        activity.updateTransactionMoney(data.couponInsNo, etString);
                    }

                    @Override
                    public void cancelClick() {
                    }
                });
            }
        });

    }

    private void loadProductImage(ImageView imageView, String imageUrl) {
        // 加载图片
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)    // 在加载的数据没加载出来的时候，默认显示
                .error(R.drawable.imageview_bg); // 在加载错误的时候显示
        // Uses corners of 6 dp, with imageview_bg shown while loading and on error;
        // GlideUtils.load receives the activity as its context.
        GlideUtils.load(activity, imageUrl, imageView, requestOptions);
    }

}
