/*
 * Stand-in for tagcloudlib5 (the app's local variant of com.moxun:tagcloudlib), which no registry
 * serves here. Only the callbacks the app's adapter overrides.
 */
package com.moxun.tagcloudlib5.view5;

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

    /**
     * How popular the tag is (0 or more); more popular tags get a darker theme colour.
     */
    public abstract int getPopularity(int position);

    /**
     * Called when the tag is placed, with its theme colour (from its popularity) and its alpha
     * (from its depth on the sphere).
     */
    public abstract void onThemeColorChanged(View view, int themeColor, float alpha);
}
