package com.lannotix.egoo.view.recyclerviewhelper.listener;

import android.support.v7.widget.RecyclerView;

/**
 * Told each time the footer is shown in one of the RecyclerViewHelper.FOOTER_* states.
 */
public interface OnFooterChangeListener {

    void onChange(RecyclerView.ViewHolder holder, int footerState);
}
