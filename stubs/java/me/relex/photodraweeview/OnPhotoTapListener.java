/*
 * Stand-in for PhotoDraweeView (me.relex:photodraweeview), which no registry serves here.
 */
package me.relex.photodraweeview;

import android.view.View;

/**
 * A tap on the photo; x and y are where, as fractions (0 to 1) of the photo's width and height.
 */
public interface OnPhotoTapListener {

    void onPhotoTap(View view, float x, float y);
}
