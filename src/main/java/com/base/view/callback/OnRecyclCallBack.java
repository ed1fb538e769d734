/*
 * One-method callback: recycle takes no arguments and returns nothing.
 */
package com.base.view.callback;

/**
 * 回收资源的回调, 例如释放控件持有的Bitmap
 */
public interface OnRecyclCallBack {
    void recycle();
}
