package com.lannotix.egoo.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * LinearLayoutManager for the lists whose rows are removed one by one (notifyItemRemoved): when
 * the adapter's data has already changed while RecyclerView still lays out the old positions,
 * RecyclerView throws IndexOutOfBoundsException ("Inconsistency detected"). That layout pass is
 * dropped instead of crashing; the next one shows the new data.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
