/*
 * Binds coupon trade messages, phrased from one of two sides chosen once per adapter by isMine. On
 * the user's own side, each row names the seller, labels the amount as consumed and shows the
 * payable amount. On the other side, it names the buyer, labels it as obtained and shows the trade
 * money. The product image, discount rate in an asset font and trade date are bound the same way
 * for both sides.
 */
package com.lannotix.egoo.adapter.user;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.UserMessageBean;
import com.lannotix.egoo.utils.GlideUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.utils.glide.GlideRoundedCornersTransform;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class UserMessageAdapter extends CommonAdapter<UserMessageBean.Data> {

    private Context context;
    private boolean isMine;

    /**
     * isMine is fixed for the adapter's lifetime, so one list shows messages from a single side
     * only.
     */
    public UserMessageAdapter(Context context, int layoutId, List<UserMessageBean.Data> data, boolean isMine) {
        super(context, layoutId, data);
        this.context = context;
        this.isMine = isMine;
    }

    @Override
    public void convert(ViewHolder viewHolder, UserMessageBean.Data data, int position) {
        ImageView ivProductImage = (ImageView) viewHolder.getView(R.id.ivProductImage);
        if (data.item != null) {
            // Only the first URL of a comma-separated image list is loaded.
            loadImage(ivProductImage, data.item.image == null ? null : data.item.image.split(",")[0]);
            if (isMine) {
                // The format string takes two arguments in order: the other party's nickname and
                // then the item title.
                viewHolder.setText(R.id.tvTitle, String.format(
                        context.getString(R.string.s_my_buy_coupon), data.sellerNick, data.item.title));
                viewHolder.setText(R.id.tvsOpt, context.getString(R.string.consume));
                viewHolder.setText(R.id.tvBuyConsume, data.amountPayable); // 价格
            } else {
                viewHolder.setText(R.id.tvTitle, String.format(
                        context.getString(R.string.s_other_buy_coupon), data.buyerNick, data.item.title));
                viewHolder.setText(R.id.tvsOpt, context.getString(R.string.obtain));
                viewHolder.setText(R.id.tvBuyConsume, data.tradeMoney);
            }
        } else {
            // With no item, the title is cleared and the placeholder image shown. tvBuyConsume is
            // set from this message's own amount.
            ivProductImage.setImageResource(R.drawable.imageview_bg);

            if (isMine) {
                viewHolder.setText(R.id.tvTitle, "");
                viewHolder.setText(R.id.tvsOpt, context.getString(R.string.consume));
                viewHolder.setText(R.id.tvBuyConsume, data.amountPayable);
            } else {
                viewHolder.setText(R.id.tvTitle, "");
                viewHolder.setText(R.id.tvsOpt, context.getString(R.string.obtain));
                viewHolder.setText(R.id.tvBuyConsume, data.tradeMoney);
            }
        }
        // The discount rate and date are set after both item branches, so rows with and without an
        // item show them alike.
        TextView tvCouponDiscount = (TextView) viewHolder.getView(R.id.tvCouponDiscount);
        tvCouponDiscount.setText(data.couponInsRate + context.getString(R.string.discount));
        // 设置字体
        Typeface typeDiscountFont = Typeface.createFromAsset(context.getAssets(), "fonts/discount_font.ttf");
        tvCouponDiscount.setTypeface(typeDiscountFont);
        // flowTime is put into the date format string as it is, with no trimming, unlike the
        // coupon adapters' expiry date.
        viewHolder.setText(R.id.tvBuyDate, String.format(context.getString(R.string.s_buy_date), data.flowTime));
    }

    /**
     * Uses the adapter's Context for the 6 dp corner radius and the Glide load, with imageview_bg
     * as both the placeholder and the error image.
     */
    private void loadImage(ImageView view, String url) {
        RequestOptions options = new RequestOptions()
                .optionalTransform(
                        new GlideRoundedCornersTransform((int)SizeHelper.dp2px(context, 6),
                                GlideRoundedCornersTransform.CornerType.ALL))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(context, url, view, options);
    }

}
