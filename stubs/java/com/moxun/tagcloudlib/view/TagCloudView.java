/*
 * Stand-in for tagcloudlib (com.moxun:tagcloudlib, the app's customised copy), which no registry
 * serves here. Only the members the app calls.
 */
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts the adapter's tag views on a sphere and shows it from the front: nearer tags are bigger
 * and more opaque. While running (setRunning(true), or an auto-scroll mode other than 0) the
 * sphere turns each frame by the angles times the scroll speed.
 */
public class TagCloudView extends ViewGroup {
    private static final long FRAME_MILLIS = 16;

    private TagsAdapter adapter;
    // 每个标签在单位球面上的坐标 x, y, z（z 朝外）
    private float[][] points = new float[0][];
    private float radiusPercent = 0.9f;
    // 每帧转过的角度（度），再乘以 scrollSpeed
    private float angleX = 0.5f;
    private float angleY = 0.5f;
    private int scrollSpeed = 1;
    private boolean running;
    private int autoScrollMode;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            rotate(angleX * scrollSpeed, angleY * scrollSpeed);
            placeTags();
            postDelayed(this, FRAME_MILLIS);
        }
    };

    public TagCloudView(Context context) {
        super(context);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAdapter(TagsAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        int count = adapter.getCount();
        points = new float[count][];
        for (int i = 0; i < count; i++) {
            addView(adapter.getView(getContext(), i, this));
            // 均匀分布在球面上
            double phi = Math.acos(-1.0 + (2.0 * i + 1.0) / count);
            double theta = Math.sqrt(count * Math.PI) * phi;
            points[i] = new float[]{
                    (float) (Math.cos(theta) * Math.sin(phi)),
                    (float) (Math.sin(theta) * Math.sin(phi)),
                    (float) Math.cos(phi)};
        }
        requestLayout();
    }

    public void setScrollSpeed(int scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    public void setRunning(boolean running) {
        this.running = running;
        schedule();
    }

    /**
     * 0 停止自动滚动，其他值自动滚动。
     */
    public void setAutoScrollMode(int autoScrollMode) {
        this.autoScrollMode = autoScrollMode;
        schedule();
    }

    /**
     * The turn per frame at scroll speed 1.
     */
    public void setAngle(float angleX, float angleY) {
        this.angleX = angleX;
        this.angleY = angleY;
    }

    /**
     * The turn per frame at the current scroll speed.
     */
    public float getAngleX() {
        return angleX * scrollSpeed;
    }

    public float getAngleY() {
        return angleY * scrollSpeed;
    }

    private void schedule() {
        removeCallbacks(frame);
        if ((running || autoScrollMode != 0) && isAttachedToWindow()) {
            postDelayed(frame, FRAME_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    /**
     * Turns the sphere by degreesX about the vertical axis and degreesY about the horizontal one.
     */
    private void rotate(float degreesX, float degreesY) {
        double a = Math.toRadians(degreesX);
        double b = Math.toRadians(degreesY);
        for (float[] p : points) {
            double x = p[0] * Math.cos(a) + p[2] * Math.sin(a);
            double z = -p[0] * Math.sin(a) + p[2] * Math.cos(a);
            double y = p[1] * Math.cos(b) - z * Math.sin(b);
            z = p[1] * Math.sin(b) + z * Math.cos(b);
            p[0] = (float) x;
            p[1] = (float) y;
            p[2] = (float) z;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
        }
        measureChildren(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centerX = (r - l) / 2;
        int centerY = (b - t) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            child.layout(centerX - w / 2, centerY - h / 2, centerX - w / 2 + w, centerY - h / 2 + h);
        }
        placeTags();
    }

    /**
     * Moves each tag view to its point on the sphere as seen from the front.
     */
    private void placeTags() {
        float radius = radiusPercent * Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < getChildCount() && i < points.length; i++) {
            View child = getChildAt(i);
            float[] p = points[i];
            float depth = (p[2] + 1f) / 2f;
            float scale = (p[2] + 2f) / 3f;
            child.setTranslationX(p[0] * radius);
            child.setTranslationY(p[1] * radius);
            child.setTranslationZ(p[2]);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(0.2f + 0.8f * depth);
            adapter.onThemeColorChanged(child, i, depth);
        }
    }
}
