/*
 * Shows the user's exchanged but unused coupons as swipeable rows for CouponUnUseActivity. It also
 * acts as the swipe item manager by forwarding each SwipeItemMangerInterface call to mItemManger.
 * convert fills the same price, image, expiry and discount fields as the unexchanged list, then
 * shows the sell and buy buttons and the points row only for USABLE or EFFECTIVE coupons. The left
 * button opens a PopUtils sale dialog whose confirmation calls activity.couponUp. The right button
 * and the card open CouponProductDetailActivity, and the trash and exchange buttons behind the
 * swipe call couponDrop and exchangeCoupon. Each bind ends with mItemManger.bind, which ties the
 * row to its position in the swipe manager's open-state tracking.
 */
package com.lannotix.egoo.adapter.coupon;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.coupon.CouponUnUseActivity;
import com.lannotix.egoo.ui.model.product.CouponProductDetailActivity;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.PopUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.swipe.SimpleSwipeListener;
import com.lannotix.egoo.view.swipe.SwipeLayout;
import com.lannotix.egoo.view.swipe.implments.SwipeItemMangerImpl;
import com.lannotix.egoo.view.swipe.interfaces.SwipeAdapterInterface;
import com.lannotix.egoo.view.swipe.interfaces.SwipeItemMangerInterface;
import com.lannotix.egoo.view.swipe.util.Attributes;
import com.base.util.LogUtils;
import com.base.util.ToastUtil;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 已兑换的还未使用的优惠券
 */
public class UserUnusedCouponAdapter extends CommonAdapter<CouponExchangeBean.Data>
        implements SwipeAdapterInterface, SwipeItemMangerInterface {
    /**
     * Tag for the swipe and double-click debug logs below.
     */
    private static final String TAG = "UserUnusedCouponAdapter";

    public interface OnRefreshListener {
        void refreshData(int position);
    }

    private CouponUnUseActivity activity;
    /**
     * Built with this adapter as its owner. Every swipe interface method below delegates to this
     * one instance, and the click handlers also use it directly.
     */
    public SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

    public UserUnusedCouponAdapter(CouponUnUseActivity activity, int layoutId, List<CouponExchangeBean.Data> datas) {
        super(activity, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, CouponExchangeBean.Data data, final int position) {

        // 市场价格(原价)
        holder.setText(R.id.tvMarketPrice, activity.getString(R.string.yuan) + data.price);
        TextView marketPriceView = holder.getView(R.id.tvMarketPrice);
        // ORing in the strike-through flag keeps the paint's other flags and is harmless to repeat
        // on a recycled row.
        marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 加载商品图片
        ImageView ivProduct = holder.getView(R.id.ivProductImage);
        if (data.item != null) {
            holder.setText(R.id.tvTitle, data.item.title);
            // Only the first comma-separated image is loaded, e.g. "a.jpg,b.jpg" gives "a.jpg". A
            // null image is passed on as a null URL.
            loadImage(ivProduct, data.item.image == null ? null : data.item.image.split(",")[0]);
        } else {
            // Without an item, the title is cleared and the background drawable replaces any product
            // image left over in a recycled row.
            holder.setText(R.id.tvTitle, "");
            // Resets the title and image so a recycled row shows nothing from its previous record.
            ivProduct.setImageResource(R.drawable.imageview_bg);
        }

        // 优惠券价格
        holder.setText(R.id.tvDiscountPrice, activity.getString(R.string.yuan) + data.couponPrice);
        // 优惠券消耗积分
        holder.setText(R.id.tvLostScore, String.valueOf(data.transactionMoney));

        // 优惠券有效期
        String outDate = data.stoped;
        // Keeps only the first ten characters of the expiry value. Null, empty or shorter strings
        // are formatted unchanged.
        if (!TextUtils.isEmpty(outDate) && outDate.length() >= 10) {
            outDate = outDate.substring(0, 10);
        }
        holder.setText(R.id.tvCouponOutDate, String.format(activity.getString(R.string.s_out_date), outDate));

        // 折扣
        TextView tvDiscount = holder.getView(R.id.tvCouponDiscount);
        tvDiscount.setText(data.couponInsRate + activity.getString(R.string.discount));
        // 字体更换
        Typeface tf = Typeface.createFromAsset(activity.getAssets(), "fonts/discount_font.ttf");
        // The discount font is read from assets on every bind.
        tvDiscount.setTypeface(tf);

        // 左右按钮
        if (data.status.equals("USABLE") || data.status.equals("EFFECTIVE")) {
            // 可用的优惠券
            holder.setText(R.id.tvLeft, activity.getString(R.string.sell));
            holder.setText(R.id.tvRight, activity.getString(R.string.buy_product));
            // Both buttons and the points row are shown again here because a recycled row may have
            // had them hidden by a coupon in another status.
            holder.setVisible(R.id.tvLeft, true);
            holder.setVisible(R.id.tvRight, true);
            // 消耗的积分账户
            holder.setVisible(R.id.llConsumeScore, true);
        } else {
            // 其他状态的优惠券
            holder.setVisible(false, R.id.tvLeft);
            holder.setVisible(false, R.id.tvRight);
            holder.setVisible(R.id.llConsumeScore, false);
        }

        // 上架出售
        holder.getView(R.id.tvLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is read back at click time. Type 2 is chosen when it matches
                // the sell string, otherwise type 1. Both values are passed to the dialog as they
                // stand.
                String leftText = ((TextView) holder.getView(R.id.tvLeft)).getText().toString();
                int type = 1;
                if (activity.getString(R.string.sell).equals(leftText)) {
                    type = 2;
                }
                // 出售优惠券(上架)
                PopUtils.couponSale(activity,
                        activity.getWindow().getDecorView().findViewById(android.R.id.content),
                        data.item != null ? data.item.title : "", data.transactionMoney, type, 1, new PopUtils.PopClickListener() {
                            @Override
                            public void confirmClick(String price) {
                                // An empty price shows the sell-price hint toast, and couponUp is
                                // not called.
                                if (TextUtils.isEmpty(price)) {
                                    ToastUtil.showToast(activity, activity.getString(R.string.h_sell_price));
                                } else {
                                    // 出售
                                    String trim = ((TextView) holder.getView(R.id.tvLeft)).getText().toString();
                                    if (activity.getString(R.string.sell).equals(trim)) {
                                        // Sends the coupon instance number, the entered price and
                                        // the bound row position to the activity.
                                        activity.couponUp(data.couponInsNo, price, position);
                                    }
                                }
                            }

                            @Override
                            public void cancelClick() {

                            }
                        });
            }
        });

        // 使用优惠券(购买产品)
        holder.getView(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button and the whole coupon card both open the same product detail
                // screen.
                openProductDetail(data, position);
            }
        });

        // 优惠券cardView(跳转商品依据itemNo跳转商品详情)
        holder.getView(R.id.llCouponUnUse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProductDetail(data, position);
            }
        });

        // LayDown show mode is set on every bind. The two listeners that follow only write debug
        // logs.
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                LogUtils.d(TAG, "addSwipeListener");
            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                LogUtils.d(TAG, "DoubleClick");
            }
        });


        holder.getView(R.id.tvTrash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's swipe layout is removed from the manager's shown set before the
                // activity is asked to destroy the coupon, and every open row is closed
                // afterwards.
                mItemManger.removeShownLayouts((SwipeLayout) holder.getView(R.id.swipe));
                // 销毁优惠券
                activity.couponDrop(data.couponInsNo, position);
                mItemManger.closeAllItems();
            }
        });

        holder.getView(R.id.tvExchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as the trash button: drop this layout from the shown set, call the
                // activity, then close all rows.
                mItemManger.removeShownLayouts((SwipeLayout) holder.getView(R.id.swipe));
                activity.exchangeCoupon(data.couponInsNo, position);
                mItemManger.closeAllItems();
            }
        });

        // Registers the row's view with the swipe manager under this position, so open and close
        // calls by position reach it.
        mItemManger.bind(holder.itemView, position);
    }

    /**
     * 打开产品详情页
     */
    private void openProductDetail(CouponExchangeBean.Data data, final int position) {
        // The product detail screen gets the item number and the coupon instance number under the
        // two extra keys it reads.
        Intent intent = new Intent(activity, CouponProductDetailActivity.class);
        intent.putExtra("product_item_id", data.itemNo);
        intent.putExtra("coupon_ins_no", data.couponInsNo);
        activity.startActivity(intent);
    }

    private void loadImage(ImageView imageView, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(activity, 6), GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(activity, url, imageView, requestOptions);
    }

    /**
     * Satisfies the swipe interface's lower-case notifyDatasetChanged by forwarding to the base
     * adapter's notifyDataSetChanged.
     */
    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * This and the following interface methods delegate directly to mItemManger.
     */
    @Override
    public void openItem(int position) {
        mItemManger.openItem(position);
    }

    @Override
    public void closeItem(int position) {
        mItemManger.closeItem(position);
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        mItemManger.closeAllExcept(layout);
    }

    @Override
    public void closeAllItems() {
        mItemManger.closeAllItems();
    }

    @Override
    public List<Integer> getOpenItems() {
        return mItemManger.getOpenItems();
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        return mItemManger.getOpenLayouts();
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        mItemManger.removeShownLayouts(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return mItemManger.isOpen(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mItemManger.getMode();
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        mItemManger.setMode(mode);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same view id for its swipe layout, whatever the position.
        return R.id.swipe;
    }
}
