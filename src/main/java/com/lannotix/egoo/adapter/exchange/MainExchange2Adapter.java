/*
 * Builds the cells of TabExchangeFragment's exchange feed from coupon records. convert shows the
 * struck-through market price, a relative trade time from DateUtils, the user's nickname line and
 * avatar, a square product image half the screen wide, the coupon price, points and discount. It
 * uses two asset fonts. Each view is reset before new data is applied, so recycled cells never
 * show values from an earlier record. Product images go through loadImage with top-rounded
 * corners, and avatars go through loadAvatar with a circle crop.
 */
package com.lannotix.egoo.adapter.exchange;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.main.TabExchangeFragment;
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

/**
 * 交换(兑换)界面
 */
public class MainExchange2Adapter extends CommonAdapter<CouponExchangeBean.Data> {

    private static final String TAG = "MainExchange2Adapter";

    private TabExchangeFragment fragment;
    /**
     * Side length in pixels for the square product image, worked out once, e.g. a 1080 px wide
     * screen gives 540.
     */
    private int imageSize;

    public MainExchange2Adapter(TabExchangeFragment fragment, int layoutId, List<CouponExchangeBean.Data> datas) {
        // getContext and getActivity are read here, so the adapter must be built while the
        // fragment is attached.
        super(fragment.getContext(), layoutId, datas);
        this.fragment = fragment;
        // 商品图片边长为屏幕宽度的一半
        imageSize = SizeHelper.getDeviceWidth(fragment.getActivity()) / 2;
    }

    @Override
    public void convert(ViewHolder holder, CouponExchangeBean.Data data, int position) {
        // 市场价格(原价)
        String marketPrice = fragment.getActivity().getString(R.string.yuan) + data.price;
        TextView marketPriceView = holder.getView(R.id.tvMarketPrice);
        marketPriceView.setText(marketPrice);
        // ORing in the flag adds the strike-through without clearing the paint's other flags.
        marketPriceView.getPaint().setFlags(marketPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 交易时间
        if (!TextUtils.isEmpty(data.updated)) {
            holder.setText(R.id.tvExchangeTime, DateUtils.formatDistanceTime(data.updated));
        } else {
            holder.setText(R.id.tvExchangeTime, "");
        }

        // 用户
        TextView userView = holder.getView(R.id.tvUser);
        if (data.user != null) {
            // The buyer nickname is placed into the transfer message format. Without a user, the
            // line is emptied.
            userView.setText(String.format(fragment.getString(R.string.user_transfer_coupon), data.user.buyerNick));
        } else {
            userView.setText("");
        }

        // 加载商品图片(调整图像尺寸为1:1)
        ImageView ivProduct = holder.getView(R.id.ivProductImage);
        // Width and height are both set to imageSize on each bind, which keeps the image a 1:1
        // square.
        ViewGroup.LayoutParams imageParams = ivProduct.getLayoutParams();
        imageParams.height = imageSize;
        imageParams.width = imageSize;
        ivProduct.setLayoutParams(imageParams);

        // 头像
        ImageView userIconView = holder.getView(R.id.ivUserPortrait);
        // A missing user or empty avatar URL falls back to the default head image.
        if (data.user != null && !TextUtils.isEmpty(data.user.avatar)) {
            loadAvatar(userIconView, data.user.avatar);
        } else {
            userIconView.setImageResource(R.mipmap.ic_head);
        }

        // 加载商品图片
        Glide.with(ivProduct).clear(ivProduct);
        ivProduct.setImageResource(R.drawable.imageview_bg);
        holder.setText(R.id.tvTitle, "");
        if (data.item != null) {
            holder.setText(R.id.tvTitle, data.item.title);
            String image = data.item.image;
            if (!TextUtils.isEmpty(image)) {
                // Only the first comma-separated image URL is loaded.
                loadImage(ivProduct, image.split(",")[0]);
            }
        }

        // 优惠券价格
        DotTextView textView = holder.getView(R.id.tvPrice);
        textView.setTextSize(fragment.getString(R.string.yuan) + data.couponPrice, 14);
        // 需要兑换的积分
        TextView tvScore = holder.getView(R.id.tvScore);
        tvScore.setText(data.transactionMoney);
        // 折扣
        TextView tvDiscount = holder.getView(R.id.tvCouponDiscount);
        tvDiscount.setText(data.couponInsRate + fragment.getString(R.string.discount));
        // 字体更换
        Typeface tf = Typeface.createFromAsset(fragment.getActivity().getApplicationContext().getAssets(), "fonts/number.ttf");
        tvScore.setTypeface(tf);
        textView.setTypeface(tf);
        // 字体更换
        marketPriceView.setTypeface(tf);
        // 折扣
        Typeface tf_discount = Typeface.createFromAsset(fragment.getActivity().getApplicationContext().getAssets(), "fonts/discount_font.ttf");
        tvDiscount.setTypeface(tf_discount);
    }

    private void loadImage(ImageView imageView, String url) {
        // Rounds only the top corners, by 1 dp converted to pixels, and shows the background
        // drawable as placeholder and on error.
        RequestOptions requestOptions = new RequestOptions()
                .optionalTransform(new GlideRoundedCornersTransform((int) SizeHelper.dp2px(fragment.getActivity(), 1), GlideRoundedCornersTransform.CornerType.TOP))
                .placeholder(R.drawable.imageview_bg)
                .error(R.drawable.imageview_bg);
        GlideUtils.load(fragment.getActivity(), url, imageView, requestOptions);
    }

    private void loadAvatar(ImageView imageView, String url) {
        // Crops the avatar to a circle and uses the default head image as both placeholder and
        // error image.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()
                .placeholder(R.mipmap.ic_head)
                .error(R.mipmap.ic_head);
        GlideUtils.load(fragment.getActivity(), url, imageView, requestOptions);
    }
}
