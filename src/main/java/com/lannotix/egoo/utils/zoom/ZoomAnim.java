package com.lannotix.egoo.utils.zoom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;

/**
 * 按钮点击缩放: a click shrinks the view to scale and back to full size, each way in duration ms,
 * and the action runs when that animation ends. The view's click listener is replaced; a disabled
 * view gets no click and so no animation.
 */
public class ZoomAnim {

    public static void addAnimFor(final ImageView view, final float scale, final int duration,
                                  final AfterEndAnimFinish afterEndAnimFinish) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimatorSet zoomIn = new AnimatorSet();
                zoomIn.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, scale),
                        ObjectAnimator.ofFloat(view, "scaleY", 1f, scale));
                zoomIn.setDuration(duration);

                AnimatorSet zoomOut = new AnimatorSet();
                zoomOut.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scale, 1f),
                        ObjectAnimator.ofFloat(view, "scaleY", scale, 1f));
                zoomOut.setDuration(duration);

                AnimatorSet set = new AnimatorSet();
                set.playSequentially(zoomIn, zoomOut);
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        afterEndAnimFinish.doSomething();
                    }
                });
                set.start();
            }
        });
    }
}
