/*
 * Text view for prices and scores that sizes parts of the text differently. Prices shrink the
 * leading currency sign, enlarge the integer part and shrink any decimal part. Text ending with
 * the score string has its number enlarged and its suffix halved. The base size in sp comes from a
 * styleable attribute at construction, and setTextSize(String) reuses whatever size was stored
 * last.
 */
package com.lannotix.egoo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.lannotix.egoo.R;

/**
 * description: 数字优化的TextView
 */
public class DotTextView extends AppCompatTextView {

    private Context context;
    /**
     * Base text size in sp. The span scales below are multiplied against it.
     */
    private float textSize;

    public DotTextView(Context context) {
        this(context, null);
    }

    public DotTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DotTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DotTextView);
        // Index 0 is the first attribute of the DotTextView styleable. The attribute, or 14sp when
        // it is absent, is read in pixels and stored in sp, because setTextSize applies it as sp.
        textSize = typedArray.getDimension(0,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        14, context.getResources().getDisplayMetrics()))
                / context.getResources().getDisplayMetrics().scaledDensity;
        typedArray.recycle();

    }

    /**
     * The new size is stored even when text is empty or null, but the view is only updated for
     * non-empty text.
     */
    public void setTextSize(String text, float textSizeSp) {
        textSize = textSizeSp;
        if (!TextUtils.isEmpty(text)) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
            // The spans are placed by position and assume the currency sign is the first
            // character. For "¥12.50": "¥" (0–1) at 0.7, "12" (1–3) at 1.2, and ".50" (3–6) at 0.8
            // of the base size.
            if (text.contains(".") && text.contains("¥")) {
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new RelativeSizeSpan(.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.2f), 1, text.indexOf("."),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.8f), text.indexOf("."), text.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannableString);
            } else if (text.contains("¥")) {
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new RelativeSizeSpan(.7f), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(1.2f), 1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannableString);
            } else if (text.endsWith(context.getString(R.string.score))) {
                SpannableString spannableString = new SpannableString(text);
                // indexOf finds the first occurrence of the score string. With a 14sp base, the
                // number is drawn at 16.8sp and the suffix at 7sp.
                spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, text.indexOf(context.getString(R.string.score)),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new RelativeSizeSpan(0.5f), text.indexOf(context.getString(R.string.score)),
                        text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(spannableString);
            } else {
                // Any other text is shown unstyled at the base size.
                setText(text);
            }
        }
    }

    public void setTextSize(String text) {
        setTextSize(text, textSize);
    }
}
