/*
 * Binds each order in a user's order list to a row. The row shows the price, image, title,
 * struck-through list price, an optional discount badge, the creation time, and the source and
 * status text. It then sets an action button and a logistics link whose text and visibility depend
 * on the list's status filter, which is fixed when the adapter is built. Under "ALL", each order's
 * status value is mapped through OrderUtils.getOrderStatusTag, and largely the same per-status
 * rules are applied to that tag. Clicks on the button and link are passed back to the owning
 * fragment with the row position.
 */
package com.lannotix.egoo.adapter.user;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.order.OrderListBean;
import com.lannotix.egoo.ui.model.order.UserOrdersFragment;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.OrderUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 用户全部订单Adapter
 */
public class UserOrderAdapter extends CommonAdapter<OrderListBean.Data> {
    private static final String TAG = "UserOrderAdapter";
    /**
     * Owning fragment: it supplies the context for strings, assets and image loading, and it
     * receives the operateOrder and checkExpress callbacks.
     */
    private UserOrdersFragment fragment;
    /**
     * List filter compared in convert against WAIT_PAY, WAIT_SEND_GOODS, WAIT_RECE, DONE and ALL;
     * any other value leaves the action button as the recycled row had it.
     */
    private String status;

    public UserOrderAdapter(UserOrdersFragment fragment, int layoutId,
                            List<OrderListBean.Data> datas, String status) {
        // The adapter's context is the fragment's activity as it stands at construction time.
        super(fragment.getActivity(), layoutId, datas);
        this.fragment = fragment;
        this.status = status;
    }

    @Override
    public void convert(final ViewHolder holder, OrderListBean.Data data, final int position) {
        String payment = data.payment;

        DotTextView tvOrderPrice = holder.getView(R.id.tvOrderPrice);
        // The price is the yuan string followed by payment, handed with size 14 to DotTextView's
        // own setTextSize.
        tvOrderPrice.setTextSize(fragment.getString(R.string.yuan) + payment, 14.0F);

        ImageView ivOrderImage = holder.getView(R.id.ivOrderImage);
        String itemImage = data.itemImage;
        // A null or empty URL skips Glide and shows the same background drawable that Glide uses
        // as placeholder and error image.
        if (!TextUtils.isEmpty(itemImage)) {
            loadImage(ivOrderImage, itemImage);
        } else {
            ivOrderImage.setImageResource(R.drawable.imageview_bg);
        }

        holder.setText(R.id.tvOrderTitle, data.itemName);

        holder.setText(R.id.tvMarketPrice, fragment.getActivity().getString(R.string.yuan) + data.price);

        TextView tvMarketPrice = holder.getView(R.id.tvMarketPrice);
        // Strike-through is added to the paint's existing flags.
        tvMarketPrice.getPaint().setFlags(tvMarketPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView tvOrderDiscount = holder.getView(R.id.tvOrderDiscount);
        // The badge shows only for a non-empty couponInsRate; GONE removes it from the layout so
        // it takes no space.
        if (!TextUtils.isEmpty(data.couponInsRate)) {
            tvOrderDiscount.setVisibility(View.VISIBLE);
            tvOrderDiscount.setText(data.couponInsRate + fragment.getString(R.string.discount));
            // The typeface is created from the asset file on every bind.
            tvOrderDiscount.setTypeface(Typeface.createFromAsset
                    (fragment.getActivity().getApplicationContext().getAssets(), "fonts/discount_font.ttf"));
        } else {
            tvOrderDiscount.setVisibility(View.GONE);
        }

        holder.setText(R.id.tvOrderCreateTime,
                String.format(fragment.getString(R.string.s_create_order_time), data.purchaseDate));

        // A null source or status clears the text, so a recycled row's previous value is not kept.
        if (data.source != null) {
            holder.setText(R.id.tvOrderSource,
                    String.format(fragment.getString(R.string.s_order_source), data.source.desc));
        } else {
            holder.setText(R.id.tvOrderSource, "");
        }

        if (data.orderStatus != null) {
            holder.setText(R.id.tvOrderStatus, data.orderStatus.desc);
        } else {
            holder.setText(R.id.tvOrderStatus, "");
        }

        // 默认不显示查看物流
        holder.setVisible(R.id.tvOrderExpress, false);

        // 按列表的订单状态设置操作按钮
        if ("WAIT_PAY".equals(status)) {
            // 状态
            if (data.source != null) {
                // Source "2" or "3" gets the pay action and "1" the pick action. Any other value
                // keeps the status desc set above and clears the button text.
                if (data.source.value.equals("2") || data.source.value.equals("3")) {
                    holder.setText(R.id.tvOrderOpt, fragment.getString(R.string.pay));
                    holder.setText(R.id.tvOrderStatus, fragment.getString(R.string.waiting_pay));
                } else if (data.source.value.equals("1")) {
                    holder.setText(R.id.tvOrderOpt, fragment.getString(R.string.pick));
                    holder.setText(R.id.tvOrderStatus, fragment.getString(R.string.waiting_pick));
                } else {
                    holder.setText(R.id.tvOrderOpt, "");
                }
            } else {
                // With no source, both the button text and the status text are cleared.
                holder.setText(R.id.tvOrderOpt, "");
                holder.setText(R.id.tvOrderStatus, "");
            }
        } else if ("WAIT_SEND_GOODS".equals(status)) {
            // Awaiting shipment: neither the action button nor the logistics link is shown.
            holder.setVisible(R.id.tvOrderOpt, false);
            // 查看物流
            holder.setVisible(R.id.tvOrderExpress, false);
        } else if ("WAIT_RECE".equals(status)) {
            // 确认收货
            holder.setText(R.id.tvOrderOpt, fragment.getString(R.string.confirm_receiver));
            // Awaiting receipt shows the confirm action together with the logistics link.
            holder.setVisible(R.id.tvOrderExpress, true);
        } else if ("DONE".equals(status)) {
            // 评价
            holder.setText(R.id.tvOrderOpt, fragment.getString(R.string.evaluate));
            // The evaluate text is set but the button is hidden, leaving only the logistics link
            // visible.
            holder.setVisible(R.id.tvOrderOpt, false);
            holder.setVisible(R.id.tvOrderExpress, true);
        } else if ("ALL".equals(status) && data.orderStatus != null) {
            // The tag is compared against the same names used for the list filter, so the
            // per-order branches below follow the filter branches above.
            String orderStatusTag = OrderUtils.getOrderStatusTag(data.orderStatus.value);
            // The button is made visible first because a recycled row may have hidden it; the
            // branches below hide it again where needed.
            holder.setVisible(R.id.tvOrderOpt, true);
            if ("WAIT_PAY".equals(orderStatusTag)) {
                if (data.source != null) {
                    if (data.source.value.equals("2") || data.source.value.equals("3")) {
                        holder.setText(R.id.tvOrderOpt, fragment.getString(R.string.pay));
                        holder.setText(R.id.tvOrderStatus, fragment.getString(R.string.waiting_pay));
                    } else if (data.source.value.equals("1")) {
                        holder.setText(R.id.tvOrderOpt, fragment.getString(R.string.pick));
                        holder.setText(R.id.tvOrderStatus,
                                fragment.getString(R.string.waiting_pick));
                    } else {
                        // Unlike the WAIT_PAY filter branch, an unknown source here hides the
                        // button instead of clearing its text.
                        holder.setVisible(R.id.tvOrderOpt, false);
                    }
                } else {
                    holder.setText(R.id.tvOrderOpt, "");
                    holder.setText(R.id.tvOrderStatus, "");
                }
            } else if ("WAIT_SEND_GOODS".equals(orderStatusTag)) {
                holder.setVisible(R.id.tvOrderOpt, false);
                // express
                holder.setVisible(R.id.tvOrderExpress, false);
            } else if ("WAIT_RECE".equals(orderStatusTag)) {
                holder.setText(R.id.tvOrderOpt, fragment.getString(R.string.confirm_receiver));
                holder.setVisible(R.id.tvOrderExpress, true);
            } else if ("DONE".equals(orderStatusTag)) {
                holder.setText(R.id.tvOrderOpt, fragment.getString(R.string.evaluate));
                holder.setVisible(R.id.tvOrderOpt, false);
                holder.setVisible(R.id.tvOrderExpress, true);
            } else if ("CANCEL".equals(orderStatusTag)) {
                // Cancelled orders get no action button, and the logistics link stays hidden from
                // the default set earlier.
                holder.setVisible(R.id.tvOrderOpt, false);
            }
        } else if ("ALL".equals(status)) {
            // This branch is reached only under ALL when orderStatus is null.
            holder.setVisible(R.id.tvOrderOpt, false);
        }

        // 订单操作[支付或确认收货等]
        holder.getView(R.id.tvOrderOpt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the position captured at bind time is passed, so the fragment has to look
                // the order up itself.
                fragment.operateOrder(position);
            }
        });

        // check express
        holder.getView(R.id.tvOrderExpress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the action button: the fragment receives the row index and
                // resolves the logistics query itself.
                fragment.checkExpress(position);
            }
        });
    }

    /**
     * Loads the URL through GlideUtils with all corners rounded by 6dp, converted to pixels for
     * this display. The background drawable is shown while the image loads and if the load fails.
     * With optionalTransform, the rounding is skipped for resource types it cannot apply to.
     */
    private void loadImage(ImageView imageView, String url) {
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform(
                        (int) SizeHelper.dp2px(fragment.getActivity(), 6.0F),
                        GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(fragment.getActivity(), url, imageView, requestOptions);
    }
}
