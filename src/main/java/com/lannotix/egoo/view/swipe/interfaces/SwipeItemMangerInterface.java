/*
 * Contract for tracking open swipe rows by position or by SwipeLayout, with calls to open, close
 * and query them, and a getter and setter for Mode.
 */
package com.lannotix.egoo.view.swipe.interfaces;

import com.lannotix.egoo.view.swipe.SwipeLayout;
import com.lannotix.egoo.view.swipe.util.Attributes;

import java.util.List;

public interface SwipeItemMangerInterface {

    void openItem(int position);

    void closeItem(int position);

    void closeAllExcept(SwipeLayout layout);

    void closeAllItems();

    void removeShownLayouts(SwipeLayout layout);

    List<Integer> getOpenItems();

    List<SwipeLayout> getOpenLayouts();

    boolean isOpen(int position);

    Attributes.Mode getMode();

    void setMode(Attributes.Mode mode);
}
