package com.lannotix.egoo.threelib.slotmachine;

import android.view.View;

/**
 * One item on a WheelView reel.
 */
public interface ISlotMachineItem {

    /**
     * A new view showing the item; the wheel sizes it to one row.
     */
    View getView();
}
