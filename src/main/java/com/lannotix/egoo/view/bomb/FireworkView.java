package com.lannotix.egoo.view.bomb;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 烟花
 * Each launch bursts into sparks at a point; the sparks fly out, fall a little and fade. Several
 * fireworks may burn at once. The view draws nothing once all have burnt out.
 */
public class FireworkView extends View {

    private static final long DURATION = 1200;
    private static final int DEFAULT_SPARK_COUNT = 36;
    private static final int[] COLORS = {
            0xFFF42121, 0xFFFAA707, 0xFFFFBF62, 0xFF77D5AD, 0xFF688DD5, 0xFFFC6A69, 0xFFFFFFFF
    };

    private final List<Firework> fireworks = new ArrayList<>();
    private final Random random = new Random();
    private Paint paint;

    public FireworkView(Context context) {
        this(context, null);
    }

    public FireworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FireworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 放烟花
     *
     * @param x          burst point, px
     * @param y          burst point, px
     * @param color      spark colour; 0 picks one at random
     * @param sparkCount number of sparks; 0 or less uses 36
     * @param radius     how far the sparks fly, px; 0 or less uses 100dp
     */
    public void lunchFireWork(int x, int y, int color, int sparkCount, int radius) {
        Firework firework = new Firework();
        firework.x = x;
        firework.y = y;
        firework.color = color != 0 ? color : COLORS[random.nextInt(COLORS.length)];
        firework.radius = radius > 0 ? radius : dp(100);
        int count = sparkCount > 0 ? sparkCount : DEFAULT_SPARK_COUNT;
        firework.angles = new float[count];
        firework.speeds = new float[count];
        for (int i = 0; i < count; i++) {
            firework.angles[i] = (float) (2 * Math.PI * i / count + random.nextFloat() * 0.2f);
            firework.speeds[i] = 0.6f + random.nextFloat() * 0.4f;
        }
        firework.startTime = SystemClock.uptimeMillis();
        // burnt-out ones are dropped here too, in case the view was not drawn meanwhile
        Iterator<Firework> iterator = fireworks.iterator();
        while (iterator.hasNext()) {
            if (firework.startTime - iterator.next().startTime >= DURATION) {
                iterator.remove();
            }
        }
        fireworks.add(firework);
        postInvalidateOnAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = SystemClock.uptimeMillis();
        float sparkRadius = dp(2.5f);
        Iterator<Firework> iterator = fireworks.iterator();
        while (iterator.hasNext()) {
            Firework f = iterator.next();
            float t = (now - f.startTime) / (float) DURATION;
            if (t >= 1f) {
                iterator.remove();
                continue;
            }
            // fast at first, slowing down; a little gravity pulls the sparks down
            float spread = 1f - (1f - t) * (1f - t);
            float fall = t * t * f.radius * 0.3f;
            paint.setColor(f.color);
            paint.setAlpha((int) (255 * (1f - t)));
            for (int i = 0; i < f.angles.length; i++) {
                float distance = f.radius * f.speeds[i] * spread;
                float px = f.x + (float) Math.cos(f.angles[i]) * distance;
                float py = f.y + (float) Math.sin(f.angles[i]) * distance + fall;
                canvas.drawCircle(px, py, sparkRadius * (1f - t * 0.5f), paint);
            }
        }
        paint.setAlpha(255);
        if (!fireworks.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        fireworks.clear();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static class Firework {
        float x;
        float y;
        int color;
        float radius;
        float[] angles;
        float[] speeds;
        long startTime;
    }
}
