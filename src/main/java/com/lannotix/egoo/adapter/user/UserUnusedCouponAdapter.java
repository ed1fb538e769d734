/*
 * Binds unused coupons (CouponExchangeBean.Data) into swipeable rows and routes row actions back
 * to CouponUnUseActivity. convert fills prices, title, image, expiry and discount, and shows the
 * sell and use actions only for USABLE or EFFECTIVE coupons. Selling opens a PopUtils dialog whose
 * confirmed value goes to activity.couponUp. Using opens UseCouponActivity, and the swipe-revealed
 * delete calls activity.couponDrop. Open/close state of the swipe rows lives in mItemManger: each
 * SwipeItemMangerInterface method here delegates to it, and each bind registers the row with it.
 */
package com.lannotix.egoo.adapter.user;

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
import com.lannotix.egoo.ui.model.coupon.UseCouponActivity;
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
 * 我的优惠券列表, 未使用
 */

public class UserUnusedCouponAdapter extends CommonAdapter<CouponExchangeBean.Data> implements SwipeAdapterInterface,
        SwipeItemMangerInterface {

    private CouponUnUseActivity activity;
    private static final String logTag = "UserUnusedCouponAdapter";
    /**
     * Created with this adapter; convert registers rows with it and the delete handler uses it to
     * remove and close layouts.
     */
    public SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);


    public UserUnusedCouponAdapter(CouponUnUseActivity context, int layoutId, List<CouponExchangeBean.Data> datas) {
        super(context, layoutId, datas);
        this.activity = context;
    }



    @Override
    public void convert(ViewHolder holder, final CouponExchangeBean.Data data, final int position) {

        holder.setText(R.id.tvMarketPrice, activity.getString(R.string.yuan) + data.price);

        TextView tvMarketPrice = ((TextView) holder.getView(R.id.tvMarketPrice));
        // The strike-through flag is OR-ed into the existing paint flags so the market price
        // appears crossed out without losing other flags.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        ImageView ivImage = (ImageView) holder.getView(R.id.ivProductImage);

        if (data.item != null) {
            holder.setText(R.id.tvTitle, data.item.title);
            // Only the first entry of a comma-separated image string is loaded; a string with no
            // comma is used whole, and a null image is passed to loadImage as null.
            loadImage(ivImage, data.item.image == null ? null : data.item.image.split(",")[0]);
        } else {
            holder.setText(R.id.tvTitle, "");
            ivImage.setImageResource(R.drawable.imageview_bg);
        }

        holder.setText(R.id.tvDiscountPrice, activity.getString(R.string.yuan) + data.couponPrice);
        holder.setText(R.id.tvLostScore, String.valueOf(data.transactionMoney));
        String outDate = data.stoped;
        // Expiry keeps only its first 10 characters, so a 19-character value is cut to 10; null,
        // empty or shorter values are shown unchanged.
        if (!TextUtils.isEmpty(outDate) && outDate.length() >= 10) {
            outDate = outDate.substring(0, 10);
        }
        holder.setText(R.id.tvCouponOutDate, String.format(activity.getString(R.string.s_out_date), outDate));

        TextView textView = (TextView) holder.getView(R.id.tvCouponDiscount);
        float couponInsRate = data.couponInsRate;
        // The rate is appended in float form, so a rate of 8 shows as 8.0 followed by the discount
        // word.
        textView.setText(couponInsRate + activity.getString(R.string.discount));
        // 折扣字体转换
        Typeface disCountFont = Typeface.createFromAsset(activity.getAssets(), "fonts/discount_font.ttf");
        textView.setTypeface(disCountFont);

        // 出售,底部
        String status = data.status;
        // Only these two statuses show the sell and use buttons and the points row; any other
        // status hides all three, which also resets recycled rows.
        if (status.equals("USABLE") || status.equals("EFFECTIVE")) {

            holder.setText(R.id.tvLeft, activity.getString(R.string.sell));
            holder.setText(R.id.tvRight, activity.getString(R.string.buy_product));
            holder.setVisible(true, R.id.tvLeft);
            holder.setVisible(true, R.id.tvRight);
            holder.setVisible(R.id.llConsumeScore, true);

        } else {
            holder.setVisible(false, R.id.tvLeft);
            holder.setVisible(false, R.id.tvRight);
            holder.setVisible(R.id.llConsumeScore, false);
        }


        // 优惠券出售
        holder.getView(R.id.tvLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String text = ((TextView) holder.getView(R.id.tvLeft)).getText().toString();
                // type is 2 when the left button currently reads the sell label and 1 otherwise,
                // and it is passed to the dialog along with the coupon's transaction amount.
                final int type = (activity.getString(R.string.sell)
                        .equals(text)) ? 2 : 1;

                // data.item may be null, as in convert; an empty title is shown then.
                PopUtils.couponSale(activity,
                        activity.getWindow().getDecorView().findViewById(android.R.id.content),
                        data.item != null ? data.item.title : "",
                        data.transactionMoney,
                        type,
                        1,
                        new PopUtils.PopClickListener() {
                            @Override
                            public void cancelClick() {

                            }

                            @Override
                            public void confirmClick(String edValue) {
                                // An empty entry only shows a toast asking for a sell price, and
                                // nothing is sent to the activity.
                                if (TextUtils.isEmpty(edValue)) {
                                    ToastUtil.showToast(activity, activity.getString(R.string.h_sell_price));
                                } else {

                                    // The label is read again at confirm time, and couponUp runs
                                    // only while it still shows the sell label, receiving the
                                    // coupon number, the entered value and the bound position.
                                    String text = ((TextView) holder.getView(R.id.tvLeft)).getText().toString();
                                    if (activity.getString(R.string.sell).equals(text)) {
                                        activity.couponUp(data.couponInsNo, edValue, position);
                                    }

                                }

                            }
                        });


            }
        });

        // 优惠券去使用
        holder.getView(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openUseCoupon(data, position);
            }
        });

        // Tapping the coupon body opens the same use screen as the right button.
        holder.getView(R.id.llCouponUnUse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUseCoupon(data, position);
            }
        });

        // swipeLayout
        final SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        swipeLayout.addSwipeListener(new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                LogUtils.d(logTag, "addSwipeListener");

            }
        });
        swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout layout, boolean surface) {
                LogUtils.d(logTag, "DoubleClick");
            }
        });

        holder.getView(R.id.rlDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The layout is removed from the manager's shown list before the activity drops
                // the coupon, and then every row is closed.
                mItemManger.removeShownLayouts(swipeLayout);
                activity.couponDrop(data.couponInsNo, position);
                mItemManger.closeAllItems();
            }
        });

        // Each bind hands this row's view and position to the manager that the open/close methods
        // below query.
        mItemManger.bind(holder.itemView, position);

    }




    /**
     * 开去使用优惠券
     */
    private void openUseCoupon(CouponExchangeBean.Data data, int position) {
        // The use screen receives the row position, a source value of 2 and the coupon number
        // under fixed extra keys, which the receiving screen must read with the same names.
        Intent intent = new Intent(activity, UseCouponActivity.class);
        intent.putExtra("extra_position", position);
        intent.putExtra("extra_src", 2);
        intent.putExtra("extra_data", data.couponInsNo);
        activity.startActivity(intent);
    }


    /**
     * 加载图片
     */
    private void loadImage(ImageView view, final String url) {

        // 圆角
        RequestOptions options = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform
                        ((int) SizeHelper.dp2px(activity, 6),
                                GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);

        GlideUtils.load(activity, url, view, options);
    }

    /**
     * Overrides the supertype method with this spelling and simply forwards to
     * notifyDataSetChanged.
     */
    @Override
    public void notifyDatasetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row uses the same swipe view id, which matches the R.id.swipe view looked up in
        // convert.
        return R.id.swipe;
    }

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

    public interface OnRefreshListener {
        void refreshData(int type);
    }

}
