/*
 * Contract for an adapter to refresh its data and to report each position's swipe layout resource.
 */
package com.lannotix.egoo.view.swipe.interfaces;

public interface SwipeAdapterInterface {

    void notifyDatasetChanged();

    int getSwipeLayoutResourceId(int pos);
}
