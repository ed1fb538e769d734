/*
 * Binds the user's discount records for one category inside a dialog fragment. When a record
 * already has both a voucher price and a discount, this adapter draws it along with a use button.
 * Otherwise the holder is handed to the fragment's calculateDiscount. Tapping use passes the
 * price, discount and record id to ProductDetailActivity and dismisses the dialog.
 */
package com.lannotix.egoo.adapter.type;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.type.MySingleCatDiscountBean;
import com.lannotix.egoo.ui.model.type.DialogDiscountListFragment;
import com.lannotix.egoo.ui.model.type.ProductDetailActivity;
import com.lannotix.egoo.view.DotTextView;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

public class DialogDiscountListAdapter extends CommonAdapter<MySingleCatDiscountBean.Data.Record> {

    private DialogDiscountListFragment fragment;
    private String userId;

    public DialogDiscountListAdapter(DialogDiscountListFragment fragment, int layoutId
            , List<MySingleCatDiscountBean.Data.Record> datas, String userId) {
        // The fragment must be attached when this runs, since the base adapter takes its
        // activity's application context.
        super(fragment.getActivity().getApplication(), layoutId, datas);
        this.fragment = fragment;
        this.userId = userId;
    }

    @Override
    public void convert(ViewHolder holder, final MySingleCatDiscountBean.Data.Record item, int position) {
        holder.setText(R.id.tvTypeDate, String.format(fragment.getString(R.string.s_out_date)
                , item.stopTime));
        holder.setText(R.id.tvTypeName, String.format(fragment.getString(R.string.s_type)
                , item.catAlias));
        holder.setText(R.id.tvTypeDes, item.description);

        // 折扣
        String voucherPrice = item.voucherPrice;
        final String finalVoucherPrice = voucherPrice;
        final String discountValue = item.discount;
        // Both values must be non-empty to draw the discount here; if either is null or empty,
        // calculateDiscount gets the holder and the views below are left untouched in this bind.
        if (TextUtils.isEmpty(voucherPrice) || TextUtils.isEmpty(discountValue)) {
            // 计算折扣值
            fragment.calculateDiscount(userId, item.id, holder);
        } else {
            // Example: a discount of 8 gives "8" followed by the discount string, and a voucher
            // price of 20 gives the yuan string followed by 20 at size 14.
            String discount = discountValue + fragment.getString(R.string.discount);
            holder.setVisible(R.id.tvDiscount, true);
            holder.setText(R.id.tvDiscount, discount);
            DotTextView tvDiscount = holder.getView(R.id.tvPrice);
            tvDiscount.setTextSize(fragment.getString(R.string.yuan) + finalVoucherPrice, 14);
            holder.setVisible(R.id.tvNowUse, true);
            holder.setText(R.id.tvNowUse,fragment.getString(R.string.now_use_hor));
            holder.setVisible(R.id.progressBar, false);
            // 立即使用
            final TextView nowUseView = holder.getView(R.id.tvNowUse);
            nowUseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = nowUseView.getText().toString();
                    // The tap acts only while the button still shows now_use_hor and only when the
                    // host is ProductDetailActivity; in any other host nothing happens and the
                    // dialog stays open.
                    if (fragment.getString(R.string.now_use_hor).equals(s)) {
                        if (fragment.getActivity() instanceof ProductDetailActivity) {
                            ((ProductDetailActivity) fragment.getActivity())
                                    .getProductPrice2Discount(item.voucherPrice, discountValue, item.id);
                            fragment.dismiss();
                        }
                    }
                }
            });
        }
    }

}
