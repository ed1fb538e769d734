/*
 * Binds one coupon exchange record per row. Each row shows a struck-through original price, the
 * relative update time, the user's nickname and avatar (with a default head image), the item title
 * and its first image, the coupon amount, the expected earnings, the expiry date cut to its date
 * part, and the discount text in an asset font. When the title is shorter than 12 characters, the
 * image height cycles through three sizes by position; otherwise it is fixed. Tapping tvRight
 * hands the record and its bind-time position back to the owning fragment.
 */
package com.lannotix.egoo.adapter.exchange;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.main.TabExchangeFragment;
import com.lannotix.egoo.utils.DateUtils;
import com.lannotix.egoo.utils.SizeHelper;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 兑换 模块
 */

public class MainExchange1Adapter extends CommonAdapter<CouponExchangeBean.Data> {

    private static final String TAG = "MainExchange1Adapter";
    /**
     * Supplies the strings, assets and buy-now callback; convert dereferences getActivity(), so
     * the fragment must still be attached to an activity when rows bind.
     */
    private TabExchangeFragment fragment;

    public MainExchange1Adapter(TabExchangeFragment fragment, int layoutId, List<CouponExchangeBean.Data> datas) {
        super(fragment.getContext(), layoutId, datas);

        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, final CouponExchangeBean.Data data, final int position) {
        // 商品原价
        holder.setText(R.id.tvMarketPrice, fragment.getActivity().getString(R.string.yuan) + data.price);
        TextView tvMaretPrice = holder.getView(R.id.tvMarketPrice);
        // The strike flag is OR-ed into the existing paint flags, so the other flags survive, and
        // setting it again on a recycled holder changes nothing.
        tvMaretPrice.getPaint().setFlags(tvMaretPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        // 时间
        if (!TextUtils.isEmpty(data.updated)) {
            // Only a non-empty timestamp is formatted; otherwise the text is cleared so a recycled
            // row does not keep the previous record's time.
            holder.setText(R.id.tvExchangeTime, DateUtils.formatDistanceTime(data.updated));
        } else {
            holder.setText(R.id.tvExchangeTime, "");
        }
        TextView tvUser = holder.getView(R.id.tvUser);
        // 用户昵称
        if (data.user != null) {
            // The nickname fills the format string; String.format prints a null nickname as
            // "null".
            tvUser.setText(String.format(fragment.getString(R.string.user_transfer_coupon), data.user.buyerNick));
        } else {
            tvUser.setText("");
        }
        final SimpleDraweeView sdvImage = holder.getView(R.id.sdvImage);
        SimpleDraweeView sdvUserPortrait = holder.getView(R.id.sdvUserPortrait);
        if (data.user != null && !TextUtils.isEmpty(data.user.avatar)) {
            sdvUserPortrait.setImageURI(data.user.avatar);
        } else {
            // With no user or an empty avatar URL, the bundled head image is shown instead.
            sdvUserPortrait.setActualImageResource(R.mipmap.ic_exchange_head);
        }

        // 图片
        if (data.item != null) {
            // 商品图片的高度
            if (data.item.title.length() < 12) {
                // Titles under 12 characters get a height chosen by position mod 3. For example,
                // position 4 gives 4 % 3 = 1, so 120dp, and positions 0, 3 and 6 get 140dp. Longer
                // titles fall to the fixed 90dp below.
                ViewGroup.LayoutParams lp1 = sdvImage.getLayoutParams();
                // Adapter positions are non-negative, so the three remainders cover every case.
                if (position % 3 == 0) {
                    lp1.height = (int) SizeHelper.dp2px(fragment.getActivity(), 140);
                } else if (position % 3 == 1) {
                    lp1.height = (int) SizeHelper.dp2px(fragment.getActivity(), 120);
                } else if (position % 3 == 2) {
                    lp1.height = (int) SizeHelper.dp2px(fragment.getActivity(), 100);
                }
            } else {
                ViewGroup.LayoutParams lp1 = sdvImage.getLayoutParams();
                lp1.height = (int) SizeHelper.dp2px(fragment.getActivity(), 90);
            }

            // Handing the mutated params back through setLayoutParams asks the view to lay out
            // again; changing lp1.height alone would not request that.
            sdvImage.setLayoutParams(sdvImage.getLayoutParams());

            // 商品标题
            holder.setText(R.id.tvTitle, data.item.title);
            // 商品图片
            sdvImage.setImageURI(data.item.image == null ? null : data.item.image.split(",")[0]);
        } else {
            holder.setText(R.id.tvTitle, "");
            // The cast selects the String overload of setImageURI, since a bare null matches more
            // than one overload.
            sdvImage.setImageURI((String) null);
        }

        // 优惠券的多少钱
        DotTextView tvDisCountPrice = holder.getView(R.id.tvDiscountPrice);
        tvDisCountPrice.setTextSize(fragment.getActivity().getString(R.string.yuan) + data.couponPrice, 14);

        // 优惠券预期收益
        holder.setText(R.id.tvLostScore, data.transactionMoney);

        // 截取日期部分
        String stoped = data.stoped;
        // Only the first ten characters are kept, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd".
        // Shorter strings pass through unchanged, and a null value reaches the format as "null".
        if (!TextUtils.isEmpty(stoped) && stoped.length() >= 10) {
            stoped = stoped.substring(0, 10);
        }
        // 优惠券有效期至
        holder.setText(R.id.tvCouponOutDate, String.format(fragment.getString(R.string.s_out_date), stoped));
        // 优惠券折扣
        TextView couponDiscount = holder.getView(R.id.tvCouponDiscount);
        // The rate is concatenated straight onto the localized discount suffix.
        couponDiscount.setText(data.couponInsRate + fragment.getString(R.string.discount));
        // 设置字体
        couponDiscount.setTypeface(Typeface.createFromAsset(fragment.getActivity().getApplicationContext().getAssets(), "fonts/discount_font.ttf"));

        // 立即购买
        holder.getView(R.id.tvRight).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 兑换界面的立即购买
                if (fragment instanceof TabExchangeFragment) {
                    // The field's declared type makes the instanceof check fail only when the
                    // field is null. The position passed on is the one captured at bind time.
                    fragment.exchangeBuyNow(data, position);
                }
            }
        });
    }
}
