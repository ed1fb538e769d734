/*
 * Endlessly cycling RecyclerView adapter for discount labels: each row shows one string from the
 * list followed by the discount suffix resource, drawn in the bundled discount font. The count is
 * Integer.MAX_VALUE and positions wrap onto the list by remainder.
 */
package com.lannotix.egoo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotix.egoo.R;

import java.util.List;

/**
 * 循环显示的折扣适配器
 */

public class Coupon2_2Adapter extends RecyclerView.Adapter<Coupon2_2Adapter.Coupon2_2ViewHolder> {

    private List<String> items;
    private Context context;

    public Coupon2_2Adapter(Context context, List<String> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public Coupon2_2ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Coupon2_2ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_2_2_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(Coupon2_2ViewHolder holder, int position) {
        //用余数取对应的值
        int id = position % items.size();
        String string = items.get(id);
        holder.textView.setText(string + context.getString(R.string.discount));
        // A Typeface is created from fonts/discount_font.ttf for every bound row; the asset must
        // exist in the APK or createFromAsset throws.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/discount_font.ttf");
        holder.textView.setTypeface(font);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    public class Coupon2_2ViewHolder extends RecyclerView.ViewHolder {

        TextView textView;

        public Coupon2_2ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv2_2);
        }
    }

}
