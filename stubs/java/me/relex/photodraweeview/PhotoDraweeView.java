/*
 * Stand-in for PhotoDraweeView (me.relex:photodraweeview), which no registry serves here.
 * Only the members the app calls; no pinch zoom.
 */
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A Fresco SimpleDraweeView that reports taps on its photo. The photo is drawn fitted into the
 * view and centred; update() gives the size of the loaded image so the tap can be placed on it.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private int imageWidth;
    private int imageHeight;
    private OnPhotoTapListener onPhotoTapListener;
    private final GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * The size of the image now shown.
     */
    public void update(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Reports a tap that falls on the photo. Before update() the whole view counts as the photo.
     */
    private void onTap(float x, float y) {
        float left = 0;
        float top = 0;
        float width = getWidth();
        float height = getHeight();
        if (imageWidth > 0 && imageHeight > 0 && width > 0 && height > 0) {
            float scale = Math.min(width / imageWidth, height / imageHeight);
            left = (width - imageWidth * scale) / 2;
            top = (height - imageHeight * scale) / 2;
            width = imageWidth * scale;
            height = imageHeight * scale;
        }
        if (onPhotoTapListener != null && width > 0 && height > 0
                && x >= left && x <= left + width && y >= top && y <= top + height) {
            onPhotoTapListener.onPhotoTap(this, (x - left) / width, (y - top) / height);
        }
    }
}
