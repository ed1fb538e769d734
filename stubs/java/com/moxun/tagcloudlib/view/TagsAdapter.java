/*
 * Stand-in for tagcloudlib (com.moxun:tagcloudlib, the app's customised copy), which no registry
 * serves here. Only the callbacks the app's adapter overrides.
 */
package com.moxun.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives TagCloudView its tags.
 */
public abstract class TagsAdapter {

    public abstract int getCount();

    /**
     * The view of tag position, made for the cloud (parent).
     */
    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    /**
     * Called whenever the tag moves on the sphere, with its depth from 0 (at the back) to 1 (at
     * the front), which the tag's colour may follow.
     */
    public abstract void onThemeColorChanged(View view, int position, float depth);
}
