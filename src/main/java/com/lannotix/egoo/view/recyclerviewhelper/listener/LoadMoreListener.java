package com.lannotix.egoo.view.recyclerviewhelper.listener;

/**
 * Asked for the next page when the list has been scrolled to its end.
 */
public interface LoadMoreListener {

    void loadMore();
}
