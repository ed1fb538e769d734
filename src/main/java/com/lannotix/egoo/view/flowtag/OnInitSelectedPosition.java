package com.lannotix.egoo.view.flowtag;

/**
 * Implemented by a FlowTagLayout adapter to say which tags start out selected.
 */
public interface OnInitSelectedPosition {

    boolean isSelectedPosition(int position);
}
