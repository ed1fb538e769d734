/*
 * Reports a group, by position, being expanded or asking for help.
 */
package com.lannotix.egoo.listener;

public interface OnGroupExpandedListener {

    void onGroupExpanded(int groupPosition);
    void onGroupHelp(int groupPosition);
}
