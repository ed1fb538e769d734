/*
 * Supplies the tag cloud with one white, scrolling text view per coupon product, showing the
 * product title at a size the caller chooses.
 */
package com.lannotix.egoo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.CouponProductList;
import com.moxun.tagcloudlib.view.MarqueeText;
import com.moxun.tagcloudlib.view.TagsAdapter;

import java.util.ArrayList;
import java.util.List;

public class _3DCircle2Adapter extends TagsAdapter{
    private static final String TAG=_3DCircle2Adapter.class.getSimpleName();
    private List<CouponProductList.CouponProductItem> items;
    private LayoutInflater inflater;
    private int textSize;

    /**
     * The field is always null at this point, so a fresh list is created and the given items are
     * copied in. Later changes to the caller's list do not show here, and a null list makes addAll
     * throw.
     */
    public _3DCircle2Adapter(Context context, List<CouponProductList.CouponProductItem> items, int textSize){
        this.inflater=LayoutInflater.from(context);
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        this.textSize = textSize;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        // Inflated without attaching, so the returned view is left for the caller to add.
        View cate = inflater. inflate(R.layout.view_circle2_item, parent, false);
        MarqueeText marqueeText = (MarqueeText) cate.findViewById(R.id.tvTitle);
        marqueeText.setText(items.get(position).title);
        // textSize is read as scaled pixels, so it follows the user's font scale.
        marqueeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        marqueeText.setTextColor(Color.WHITE);

        // 跑马灯
        marqueeText.startScroll();
        marqueeText.setSelected(true);

        return cate;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getPopularity(int position) {

        // Popularity cycles 0 to 6 with position (for example, position 9 gives 2) and does not
        // reflect any item data.
        return position % 7;
    }

    @Override
    public void onThemeColorChanged(View view, int position, float themeColor) {

    }
}
