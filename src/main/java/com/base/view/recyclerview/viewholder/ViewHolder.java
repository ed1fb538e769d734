/*
 * RecyclerView row holder that caches findViewById results in a SparseArray keyed by view id. The
 * setText, setImageResource and setVisible helpers therefore search the row's view tree for each
 * id once per holder.
 */
package com.base.view.recyclerview.viewholder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用的ViewHolder, 按id查找并缓存条目里的控件
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views already looked up, keyed by id, so each id is searched in the row only once.
     */
    private SparseArray<View> mViews;

    public ViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
    }

    /**
     * 通过viewId获取控件
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            // A missing id is stored as null, and mViews.get cannot tell that apart from an unseen
            // id, so the search repeats. The unchecked cast is only checked at the caller's
            // assignment, so a wrong view type fails there with ClassCastException.
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置TextView的文字
     */
    public void setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
    }

    /**
     * 设置ImageView的图片
     */
    public void setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
    }

    /**
     * 显示或隐藏控件, 隐藏时不占位置
     */
    public void setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // GONE removes the view from layout, so a recycled row must call this again with true to
        // show the view.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 同 setVisible(int, boolean), 参数顺序相反
     */
    public void setVisible(boolean visible, int viewId) {
        setVisible(viewId, visible);
    }
}
