/*
 * Receives a click on a child row, given by its group and child position.
 */
package com.lannotix.egoo.listener;

public interface OnChildExpandedListener {

    void onChildClick(int groupPosition, int childPosition);

}
