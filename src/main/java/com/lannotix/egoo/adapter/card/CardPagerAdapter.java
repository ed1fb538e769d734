/*
 * Pages a list of card items, inflating one card layout per page and recording the CardView of
 * each live page so getCardViewAt can reach it. Items must be added through addCardItem, which
 * keeps the card list the same length as the item list. instantiateItem fills a slot and
 * destroyItem clears it again.
 */
package com.lannotix.egoo.adapter.card;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.$data.CardItem;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter{
    private List<CardItem> items;
    /**
     * Holds null for any position whose page is not currently instantiated, so getCardViewAt can
     * return null.
     */
    private List<CardView> cardViews;

    private float baseElevation;


    public CardPagerAdapter() {

        items = new ArrayList<>();
        cardViews = new ArrayList<>();
    }

    public void addCardItem(CardItem item) {

        // The null placeholder keeps both lists the same length, so the set calls in
        // instantiateItem and destroyItem always have a slot at that index.
        cardViews.add(null);
        items.add(item);
    }

    @Override
    public float getBaseElevation() {

        return baseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {

        return cardViews.get(position);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {

        // The page key returned by instantiateItem is the inflated view itself.
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_card, container, false);

        container.addView(view);
        bindItemView(items.get(position), view);

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Base elevation is taken once, from the first card inflated, unless it is already set.
        // For example, an elevation of 2 gives a max elevation of 14 with the factor 7.
        if (baseElevation == 0) {
             baseElevation = cardView.getCardElevation();
        }
        cardView.setMaxCardElevation(baseElevation * MAX_ELEVATION_FACTOR);
        cardViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        container.removeView((View) object);
        // Clearing the slot makes getCardViewAt return null for a page that has left the pager.
        cardViews.set(position, null);
    }

    private void bindItemView(CardItem item, View view) {

        ImageView ivImage = (ImageView) view.findViewById(R.id.ivCardImage);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvCardTitle);
        ivImage.setImageResource(item.getImageResId());
        // A title id of zero or less hides the title instead of calling setText with it.
        if (item.getTitleResId() > 0) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(item.getTitleResId());
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }
}
