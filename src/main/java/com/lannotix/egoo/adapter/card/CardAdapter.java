/*
 * Common view of a card pager: its page count, its base elevation and the CardView at each
 * position.
 */
package com.lannotix.egoo.adapter.card;

import android.support.v7.widget.CardView;

/**
 * {@link CardFragmentPagerAdapter}
 * {@link CardPagerAdapter}
 */
public interface CardAdapter {

    int MAX_ELEVATION_FACTOR = 7;

    int getCount();
    float getBaseElevation();
    CardView getCardViewAt(int position);

}
