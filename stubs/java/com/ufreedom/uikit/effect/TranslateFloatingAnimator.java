/*
 * Stand-in for FloatingText (com.ufreedom.uikit:FloatingTextLibrary), which no registry serves
 * here. Only what the app and FloatingText use.
 */
package com.ufreedom.uikit.effect;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.TypedValue;
import android.view.View;

/**
 * 文字向上飘并渐渐消失。
 */
public class TranslateFloatingAnimator {
    private static final long DURATION = 1000;
    private static final float DISTANCE_DP = 100;

    public Animator createAnimator(View view) {
        float distance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DISTANCE_DP,
                view.getResources().getDisplayMetrics());
        float startY = view.getTranslationY();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationY", startY, startY - distance),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        return set;
    }
}
