/*
 * Stand-in for FloatingText (com.ufreedom.uikit:FloatingTextLibrary), which no registry serves
 * here. Only the members the app calls.
 */
package com.ufreedom.uikit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ufreedom.uikit.effect.TranslateFloatingAnimator;

/**
 * A text shown over the activity's window above a view, which then floats away (see
 * TranslateFloatingAnimator) and is removed.
 */
public class FloatingText {
    private final Activity activity;
    private final int textColor;
    private final int textSize;
    private final String textContent;
    private final int offsetX;
    private final int offsetY;
    private final TranslateFloatingAnimator floatingAnimator;
    private TextView textView;

    private FloatingText(FloatingTextBuilder builder) {
        activity = builder.activity;
        textColor = builder.textColor;
        textSize = builder.textSize;
        textContent = builder.textContent;
        offsetX = builder.offsetX;
        offsetY = builder.offsetY;
        floatingAnimator = builder.floatingAnimator;
    }

    /**
     * Adds the (still hidden) text to the activity's content frame.
     */
    public void attach2Window() {
        textView = new TextView(activity);
        textView.setTextColor(textColor);
        // 字号单位是像素
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setText(textContent);
        textView.setVisibility(View.INVISIBLE);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(textView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows the text centred just above the view (moved by the offsets) and starts it floating.
     */
    public void startFloating(View view) {
        ViewGroup content = (ViewGroup) textView.getParent();
        int[] contentLocation = new int[2];
        content.getLocationInWindow(contentLocation);
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int x = viewLocation[0] - contentLocation[0] + (view.getWidth() - textView.getMeasuredWidth()) / 2;
        int y = viewLocation[1] - contentLocation[1] - textView.getMeasuredHeight();
        textView.setTranslationX(x + offsetX);
        textView.setTranslationY(y + offsetY);
        textView.setVisibility(View.VISIBLE);

        Animator animator = floatingAnimator.createAnimator(textView);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup parent = (ViewGroup) textView.getParent();
                if (parent != null) {
                    parent.removeView(textView);
                }
            }
        });
        animator.start();
    }

    public static class FloatingTextBuilder {
        private final Activity activity;
        private int textColor;
        private int textSize;
        private String textContent;
        private int offsetX;
        private int offsetY;
        private TranslateFloatingAnimator floatingAnimator;

        public FloatingTextBuilder(Activity activity) {
            this.activity = activity;
        }

        public FloatingTextBuilder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public FloatingTextBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public FloatingTextBuilder textContent(String textContent) {
            this.textContent = textContent;
            return this;
        }

        public FloatingTextBuilder offsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public FloatingTextBuilder offsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }

        /**
         * The real library takes any of its several floating effects through a shared animator
         * type; this stub accepts only TranslateFloatingAnimator.
         */
        public FloatingTextBuilder floatingAnimatorEffect(TranslateFloatingAnimator floatingAnimator) {
            this.floatingAnimator = floatingAnimator;
            return this;
        }

        public FloatingText build() {
            return new FloatingText(this);
        }
    }
}
