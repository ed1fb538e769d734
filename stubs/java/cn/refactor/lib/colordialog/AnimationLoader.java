/*
 * Stand-in for ColorDialog (cn.refactor.lib:colordialog), which no registry serves here.
 * Only the members the app calls; the animations are built in code.
 */
package cn.refactor.lib.colordialog;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 对话框出现（放大、淡入）和消失（缩小、淡出）的动画。
 */
public class AnimationLoader {
    private static final long DURATION = 200;

    public static AnimationSet getInAnimation(Context context) {
        AnimationSet in = new AnimationSet(true);
        in.addAnimation(new ScaleAnimation(0.6f, 1f, 0.6f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        in.addAnimation(new AlphaAnimation(0f, 1f));
        in.setDuration(DURATION);
        return in;
    }

    public static AnimationSet getOutAnimation(Context context) {
        AnimationSet out = new AnimationSet(true);
        out.addAnimation(new ScaleAnimation(1f, 0.6f, 1f, 0.6f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        out.addAnimation(new AlphaAnimation(1f, 0f));
        out.setDuration(DURATION);
        // 停在最后一帧，等对话框关掉
        out.setFillAfter(true);
        return out;
    }
}
