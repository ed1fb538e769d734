/*
 * Remembers which adapter positions are open, as one position in Single mode or a set in Multiple
 * mode, and reapplies that state whenever a row is bound. bind gives each swipe layout one
 * PositionListener, kept in the layout's tag under the resource id, and points it at the current
 * position. The layout's open and close callbacks then update the stored positions through that
 * listener. openItem and closeItem change the record and ask the adapter to rebind, while
 * closeAllExcept and closeAllItems slide the layouts in shownLayouts closed.
 */
package com.lannotix.egoo.view.swipe.implments;

import android.view.View;

import com.lannotix.egoo.view.swipe.SimpleSwipeListener;
import com.lannotix.egoo.view.swipe.SwipeLayout;
import com.lannotix.egoo.view.swipe.interfaces.SwipeAdapterInterface;
import com.lannotix.egoo.view.swipe.interfaces.SwipeItemMangerInterface;
import com.lannotix.egoo.view.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the open state of an adapter's swipe rows by position, so a recycled row shows the state
 * of the position it is bound to. In Single mode opening a row closes the others.
 */
public class SwipeItemMangerImpl implements SwipeItemMangerInterface {

    /**
     * Marks that no row is open in Single mode.
     */
    public static final int INVALID_POSITION = -1;

    private Attributes.Mode mode = Attributes.Mode.Single;
    /**
     * The open row in Single mode.
     */
    protected int openPosition = INVALID_POSITION;
    /**
     * The open rows in Multiple mode.
     */
    protected Set<Integer> openPositions = new HashSet<>();
    /**
     * Swipe layouts bound so far and not removed.
     */
    protected Set<SwipeLayout> shownLayouts = new HashSet<>();

    protected SwipeAdapterInterface swipeAdapterInterface;

    public SwipeItemMangerImpl(SwipeAdapterInterface swipeAdapterInterface) {
        this.swipeAdapterInterface = swipeAdapterInterface;
    }

    /**
     * Called from the adapter for every bound row: finds the row's swipe layout, lets it report
     * opening and closing for this position, and shows it open or closed as recorded.
     */
    public void bind(View view, int position) {
        // The same id finds the layout and serves as the tag key for its listener.
        int resId = swipeAdapterInterface.getSwipeLayoutResourceId(position);
        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(resId);

        PositionListener listener;
        // A recycled row already has its listener, so it is reused; adding another would make one
        // layout report for two positions.
        if (swipeLayout.getTag(resId) instanceof PositionListener) {
            listener = (PositionListener) swipeLayout.getTag(resId);
        } else {
            listener = new PositionListener();
            swipeLayout.addSwipeListener(listener);
            swipeLayout.setTag(resId, listener);
        }
        // Points the listener at the position now bound, so callbacks from a recycled layout
        // update the right entry.
        listener.position = position;
        shownLayouts.add(swipeLayout);

        if (isOpen(position)) {
            // Without animation, so a recycled row shows its new position's state at once.
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Multiple) {
            openPositions.add(position);
        } else {
            // Single mode replaces the previous position; the rebind that follows closes the row
            // that was open.
            openPosition = position;
        }
        swipeAdapterInterface.notifyDatasetChanged();
    }

    @Override
    public void closeItem(int position) {
        if (mode == Attributes.Mode.Multiple) {
            openPositions.remove(position);
        } else if (openPosition == position) {
            openPosition = INVALID_POSITION;
        }
        swipeAdapterInterface.notifyDatasetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        // Iterates a copy, so changes made to shownLayouts from close callbacks do not disturb the
        // loop.
        for (SwipeLayout s : new ArrayList<>(shownLayouts)) {
            if (s != layout) {
                s.close();
            }
        }
    }

    @Override
    public void closeAllItems() {
        if (mode == Attributes.Mode.Multiple) {
            openPositions.clear();
        } else {
            openPosition = INVALID_POSITION;
        }
        for (SwipeLayout s : new ArrayList<>(shownLayouts)) {
            s.close();
        }
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public List<Integer> getOpenItems() {
        if (mode == Attributes.Mode.Multiple) {
            List<Integer> items = new ArrayList<>(openPositions);
            // Returned in ascending order: open positions {7, 2} give [2, 7].
            Collections.sort(items);
            return items;
        }
        List<Integer> items = new ArrayList<>();
        if (openPosition != INVALID_POSITION) {
            items.add(openPosition);
        }
        return items;
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> layouts = new ArrayList<>();
        for (SwipeLayout s : shownLayouts) {
            // Reads each layout's own status, which can differ from the recorded positions while a
            // row is sliding.
            if (s.getOpenStatus() == SwipeLayout.Status.Open) {
                layouts.add(s);
            }
        }
        return layouts;
    }

    @Override
    public boolean isOpen(int position) {
        if (mode == Attributes.Mode.Multiple) {
            return openPositions.contains(position);
        }
        return openPosition == position;
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    /**
     * Changing the mode forgets which rows were open.
     */
    @Override
    public void setMode(Attributes.Mode mode) {
        // Both records are cleared, because the mode being left would otherwise leave stale
        // entries.
        this.mode = mode;
        openPositions.clear();
        openPosition = INVALID_POSITION;
    }

    /**
     * Records a row's opening and closing under the position it is bound to.
     */
    private class PositionListener extends SimpleSwipeListener {
        int position;

        @Override
        public void onStartOpen(SwipeLayout layout) {
            // In Single mode the other rows start closing as soon as this one leaves Close.
            if (mode == Attributes.Mode.Single) {
                closeAllExcept(layout);
            }
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                openPositions.add(position);
            } else {
                // Closes the others again and records this position; a jump straight to Open also
                // passes through onStartOpen.
                closeAllExcept(layout);
                openPosition = position;
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            if (mode == Attributes.Mode.Multiple) {
                openPositions.remove(position);
            } else if (openPosition == position) {
                openPosition = INVALID_POSITION;
            }
        }
    }
}
