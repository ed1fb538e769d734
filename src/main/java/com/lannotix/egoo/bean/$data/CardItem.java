/*
 * Holds two int resource ids, a title and an image, fixed at construction and exposed only through
 * getters.
 */
package com.lannotix.egoo.bean.$data;

public class CardItem {

    private int mTitleResource;
    private int mImageResource;

    public CardItem(int title, int image) {
        mTitleResource = title;
        mImageResource = image;
    }

    public int getImageResId() {
        return mImageResource;
    }

    public int getTitleResId() {
        return mTitleResource;
    }

}
