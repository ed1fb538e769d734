/*
 * Text view whose constructors all funnel into the three-argument one, which applies a typeface
 * built from fonts/discount_font.ttf in the app's assets. The shorter constructors pass null
 * attributes and -1 as the style attribute.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class DiscountTextView extends AppCompatTextView {
    public DiscountTextView(Context context) {
        this(context, null);
    }

    public DiscountTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DiscountTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        //设置字体
        this.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/discount_font.ttf"));
    }
}
