package com.lannotix.egoo.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 抖动动画
 */
public class ShakeUtils {

    /**
     * 上下抖动: the view bobs up and down by 6 dp, three times in 1 s, and ends where it began. The
     * caller sets the repeat count and starts it.
     */
    public static ObjectAnimator upDownShake(View view) {
        float delta = 6 * view.getResources().getDisplayMetrics().density;
        PropertyValuesHolder translationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                Keyframe.ofFloat(0f, 0),
                Keyframe.ofFloat(.10f, -delta),
                Keyframe.ofFloat(.26f, delta),
                Keyframe.ofFloat(.42f, -delta),
                Keyframe.ofFloat(.58f, delta),
                Keyframe.ofFloat(.74f, -delta),
                Keyframe.ofFloat(.90f, delta),
                Keyframe.ofFloat(1f, 0)
        );
        return ObjectAnimator.ofPropertyValuesHolder(view, translationY).setDuration(1000);
    }
}
