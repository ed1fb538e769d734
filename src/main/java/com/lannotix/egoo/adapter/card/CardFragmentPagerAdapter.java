/*
 * Pages a fixed pair of CardFragment instances through a state-saving fragment pager and exposes
 * each fragment's CardView by position. The fragment list serves both as the source for getItem
 * and as a record of the instances actually shown.
 */
package com.lannotix.egoo.adapter.card;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.widget.CardView;
import android.view.ViewGroup;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.card.CardFragment;

import java.util.ArrayList;
import java.util.List;

public class CardFragmentPagerAdapter extends FragmentStatePagerAdapter implements CardAdapter{

    private float baseElevation;
    private List<CardFragment> fragments;

    public CardFragmentPagerAdapter(FragmentManager fm, float baseElevation){
        super(fm);
        fragments = new ArrayList<>();
        this.baseElevation = baseElevation;

        addCardFragment(CardFragment.newInstance(2,R.mipmap.ic_launcher));
        addCardFragment(CardFragment.newInstance(5,R.mipmap.ic_launcher));

    }

    @Override
    public float getBaseElevation() {
        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        return fragments.get(position).getCardView();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object object = super.instantiateItem(container, position);
        // Replaces the stored entry with the fragment the manager returned, which can be a
        // restored instance rather than the one created here. This way getCardViewAt reads the
        // fragment that is on screen.
        fragments.set(position, (CardFragment) object);
        return object;
    }

    /**
     * getCount reads the list size directly, so an added fragment counts at once.
     */
    public void addCardFragment(CardFragment fragment) {
        fragments.add(fragment);
    }
}
