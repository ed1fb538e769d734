/*
 * Shows one card image inside a CardView and opens a coupon screen chosen by an integer from the
 * fragment arguments when the card is tapped. newInstance packs both integers into the argument
 * Bundle. onCreateView reads them back when the view is built, and onClick relies on the
 * couponType field set there.
 */
package com.lannotix.egoo.ui.model.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.model.Coupon2Activity;
import com.lannotix.egoo.ui.model.coupon.Coupon5Activity;

public class CardFragment extends Fragment implements View.OnClickListener {
    private static final String TITLE_RES_ID_KEY = "titleResId";
    private static final String IMAGE_RES_ID_KEY = "imageResId";
    private CardView cardView;
    private ImageView cardImage;
    private int couponType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        cardView = (CardView) view.findViewById(R.id.cardView);
        cardView.setOnClickListener(this);
        cardImage = (ImageView) view.findViewById(R.id.ivCardImage);
        // Caps the card's elevation at seven times its current value. For example, a current
        // elevation of 2 gives a maximum of 14.
        cardView.setMaxCardElevation(cardView.getCardElevation() * 7.0F);
        if (getArguments() != null) {
            int imageResourceId = getArguments().getInt(IMAGE_RES_ID_KEY);
            // The value stored under the title key is read as the coupon type. If the key is
            // absent it becomes -1, and without arguments the field stays 0. Neither value matches
            // a branch in onClick, so taps then do nothing.
            couponType = getArguments().getInt(TITLE_RES_ID_KEY, -1);
            cardImage.setImageResource(imageResourceId);
        }

        return view;
    }

    public CardView getCardView() {
        return cardView;
    }

    /**
     * Passing values through a Bundle rather than constructor parameters lets them survive the
     * system recreating the fragment.
     */
    public static CardFragment newInstance(int titleResourceId, int imageResourceId) {

        Bundle args = new Bundle();
        args.putInt(TITLE_RES_ID_KEY, titleResourceId);
        args.putInt(IMAGE_RES_ID_KEY, imageResourceId);
        CardFragment fragment = new CardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Types 2 and 10 both open Coupon2Activity and type 5 opens Coupon5Activity. Any other
        // value ignores the tap.
        if (couponType == 2) {
            getActivity().startActivity(new Intent(getActivity(), Coupon2Activity.class));
        } else if (couponType == 5) {
            getActivity().startActivity(new Intent(getActivity(), Coupon5Activity.class));
        } else if (couponType == 10) {
            getActivity().startActivity(new Intent(getActivity(), Coupon2Activity.class));
        }
    }
}
