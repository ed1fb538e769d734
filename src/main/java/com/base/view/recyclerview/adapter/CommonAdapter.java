/*
 * Narrows MultiItemTypeAdapter to a single row layout. The constructor registers one delegate that
 * accepts every item and forwards binding to the subclass's convert. That delegate is the first
 * one added, so every row gets view type 0.
 */
package com.base.view.recyclerview.adapter;

import android.content.Context;

import com.base.view.recyclerview.ItemViewDelegate;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

/**
 * 只有一种条目样式的适配器, 子类只需绑定数据
 */
public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    public CommonAdapter(Context context, final int layoutId, List<T> datas) {
        super(context, datas);
        // One delegate with the given layout takes every item.
        addItemViewDelegate(new ItemViewDelegate<T>() {
            @Override
            public int getItemViewLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                // Accepting everything means a delegate added later is never chosen, because the
                // first match wins.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * 绑定数据
     *
     * @param position 条目的adapter位置
     */
    protected abstract void convert(ViewHolder holder, T t, int position);
}
