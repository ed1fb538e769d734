package com.lannotix.egoo.view.flowtag;

import java.util.List;

/**
 * Called when a tap changes the tag selection.
 */
public interface OnTagSelectListener {

    /**
     * @param selectedList positions of all selected tags, in ascending order; empty when none is
     *                     selected
     */
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
