package com.lannotix.egoo.view.recyclerviewhelper.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Told after the wrapped adapter has bound a data row.
 */
public interface OnViewBindListener {

    void onBind(RecyclerView.ViewHolder holder, int position);
}
