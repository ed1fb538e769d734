/*
 * Supplies an endless, repeating list of coupon product titles to a RecyclerView, one title per
 * row inflated from item_2_1_coupon. It reports Integer.MAX_VALUE rows and maps each row position
 * back onto the given list by remainder, so scrolling keeps cycling through the same titles.
 */
package com.lannotix.egoo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.CouponProductList;

import java.util.List;

/**
 * 循环显示的优惠券商品标题适配器
 */

public class Coupon2_1Adapter extends RecyclerView.Adapter<Coupon2_1Adapter.Coupon2ViewHolder> {

    private List<CouponProductList.CouponProductItem> items;
    private Context context;

    public Coupon2_1Adapter(Context context, List<CouponProductList.CouponProductItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Coupon2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Coupon2ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_2_1_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(Coupon2ViewHolder holder, int position) {
        //用余数取对应的值
        int id = position % items.size();
        CouponProductList.CouponProductItem item = items.get(id);
        holder.textView.setText(item.title);
    }

    @Override
    public int getItemCount() {
        // A practically unbounded count lets the list scroll without reaching an end;
        // onBindViewHolder wraps every position onto the real items.
        return Integer.MAX_VALUE;
    }

    public class Coupon2ViewHolder extends RecyclerView.ViewHolder {

        ViewGroup rootView;
        TextView textView;

        public Coupon2ViewHolder(View itemView) {
            super(itemView);
            rootView = (ViewGroup) itemView.findViewById(R.id.root_view);
            // 标题
            textView = (TextView) itemView.findViewById(R.id.textview);
        }
    }

}
