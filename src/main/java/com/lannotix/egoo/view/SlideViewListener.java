package com.lannotix.egoo.view;

import android.view.View;

/**
 * Reports slide offset, open state and scroll state changes.
 */
public interface SlideViewListener {

    /**
     * 滑动监听
     *
     * @param view
     * @param slideOffset 滑动偏移
     * @param isOpen      是否展开
     */
    void onChange(View view, float slideOffset, boolean isOpen);

    /**
     * 滚动状态
     *
     * @param newState 状态
     */
    void scrollState(int newState);
}
