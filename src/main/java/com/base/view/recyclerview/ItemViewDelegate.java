/*
 * MultiItemTypeAdapter picks the first delegate whose isForViewType accepts an item, inflates its
 * layout, then calls convert to bind.
 */
package com.base.view.recyclerview;

import com.base.view.recyclerview.viewholder.ViewHolder;

/**
 * 一种条目样式: 布局, 是否处理该条数据, 以及数据绑定
 */
public interface ItemViewDelegate<T> {

    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}
