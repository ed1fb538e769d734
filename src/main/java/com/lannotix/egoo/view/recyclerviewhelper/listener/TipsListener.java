package com.lannotix.egoo.view.recyclerviewhelper.listener;

/**
 * Asked to load again when the error tip is tapped.
 */
public interface TipsListener {

    void retry();
}
