/*
 * Supplies the tag cloud with one image view per coupon product, but each picture is drawn at
 * random from fifteen drawables rather than taken from the product. getCount and getItem still
 * follow the copied product list, so the number of tags matches the products while their pictures
 * do not.
 */
package com.lannotix.egoo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.CouponProductList;
import com.moxun.tagcloudlib5.view5.TagsAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class _3DCircle5Adapter extends TagsAdapter{
    private static final String TAG=_3DCircle5Adapter.class.getSimpleName();
    private List<CouponProductList.CouponProductItem> items;
    private LayoutInflater inflater;
    private Random random;

    /**
     * The list is always freshly created here and filled with a copy of the given items; a null
     * argument makes addAll throw.
     */
    public _3DCircle5Adapter(Context context, List<CouponProductList.CouponProductItem> items){
        this.inflater=LayoutInflater.from(context);
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        this.items.addAll(items);
        // One Random is kept for the adapter's lifetime and reused for every tag.
        random = new Random();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        View cate = inflater. inflate(R.layout.view_circle5_item, parent, false);
        ImageView imageView = (ImageView)  cate.findViewById(R.id.ivProductImage);
        // The image is chosen anew on each getView call, so a re-created tag for the same position
        // may show a different picture.
        setRandomImage(imageView);

        return cate;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getPopularity(int position) {

        // Popularity repeats 0 to 6 by position; for example, position 15 gives 1.
        return position % 7;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor, float alpha) {

    }

    private void setRandomImage(ImageView ivProductImage) {
        // nextInt(15) yields 0 to 14 and every value has a branch, so each call sets exactly one
        // image. 0 maps to ic_5_15, and 7, for example, gives ic_5_7.
        int i = random.nextInt(15);
        if (i == 1) {
            ivProductImage.setImageResource(R.mipmap.ic_5_1);
        } else if (i == 2) {
            ivProductImage.setImageResource(R.mipmap.ic_5_2);
        } else if (i == 3) {
            ivProductImage.setImageResource(R.mipmap.ic_5_3);
        } else if (i == 4) {
            ivProductImage.setImageResource(R.mipmap.ic_5_4);
        } else if (i == 5) {
            ivProductImage.setImageResource(R.mipmap.ic_5_5);
        } else if (i == 6) {
            ivProductImage.setImageResource(R.mipmap.ic_5_6);
        } else if (i == 7) {
            ivProductImage.setImageResource(R.mipmap.ic_5_7);
        } else if (i == 8) {
            ivProductImage.setImageResource(R.mipmap.ic_5_8);
        } else if (i == 9) {
            ivProductImage.setImageResource(R.mipmap.ic_5_9);
        } else if (i == 10) {
            ivProductImage.setImageResource(R.mipmap.ic_5_10);
        } else if (i == 11) {
            ivProductImage.setImageResource(R.mipmap.ic_5_11);
        } else if (i == 12) {
            ivProductImage.setImageResource(R.mipmap.ic_5_12);
        } else if (i == 13) {
            ivProductImage.setImageResource(R.mipmap.ic_5_13);
        } else if (i == 14) {
            ivProductImage.setImageResource(R.mipmap.ic_5_14);
        } else if (i == 0) {
            ivProductImage.setImageResource(R.mipmap.ic_5_15);
        }
    }
}
