/*
 * Stand-in for tagcloudlib5 (the app's local variant of com.moxun:tagcloudlib), which no registry
 * serves here. Only the members the app calls.
 */
package com.moxun.tagcloudlib5.view5;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Puts the adapter's tag views on a sphere and shows it from the front: nearer tags are bigger
 * and more opaque. A tap on a tag is reported to the OnTagClickListener.
 */
public class TagCloudView extends ViewGroup {

    public interface OnTagClickListener {
        void onItemClick(ViewGroup parent, View view, int position);
    }

    private static final int LIGHT_COLOR = Color.WHITE;
    private static final int DARK_COLOR = Color.BLACK;

    private TagsAdapter adapter;
    // 每个标签在单位球面上的坐标 x, y, z（z 朝外）
    private float[][] points = new float[0][];
    // 球的半径占宽高中较小者一半的比例
    private float radiusPercent = 0.9f;
    private OnTagClickListener onTagClickListener;

    public TagCloudView(Context context) {
        super(context);
    }

    /**
     * XML attributes are ignored in this stub, so the radius, the light and dark colours and the
     * scroll settings keep their defaults; the public tagcloudlib TagCloudView reads them from its
     * attrs.
     */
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
            final int position = i;
            View tag = adapter.getView(getContext(), i, this);
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTagClickListener != null) {
                        onTagClickListener.onItemClick(TagCloudView.this, v, position);
                    }
                }
            });
            addView(tag);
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

    public void setRadiusPercent(float radiusPercent) {
        this.radiusPercent = radiusPercent;
        placeTags();
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        onTagClickListener = listener;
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
        // In this stub, tags are placed only on layout and on setRadiusPercent, and the sphere
        // never turns; the public tagcloudlib TagCloudView rotates the sphere on touch or
        // auto-scroll and re-colours each tag as it moves.
        placeTags();
    }

    /**
     * Moves each tag view to its point on the sphere as seen from the front.
     */
    private void placeTags() {
        if (adapter == null) {
            return;
        }
        int maxPopularity = 0;
        for (int i = 0; i < points.length; i++) {
            maxPopularity = Math.max(maxPopularity, adapter.getPopularity(i));
        }
        float radius = radiusPercent * Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < getChildCount() && i < points.length; i++) {
            View child = getChildAt(i);
            float[] p = points[i];
            float alpha = 0.2f + 0.8f * (p[2] + 1f) / 2f;
            float scale = (p[2] + 2f) / 3f;
            child.setTranslationX(p[0] * radius);
            child.setTranslationY(p[1] * radius);
            child.setTranslationZ(p[2]);
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setAlpha(alpha);
            float ratio = maxPopularity == 0 ? 0f : adapter.getPopularity(i) / (float) maxPopularity;
            adapter.onThemeColorChanged(child, blend(LIGHT_COLOR, DARK_COLOR, ratio), alpha);
        }
    }

    private static int blend(int from, int to, float ratio) {
        return Color.rgb(
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio));
    }
}
