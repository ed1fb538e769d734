/*
 * Shows a list of image URLs in a pager, one ImageViewFragment per URL, opening on the image the
 * user tapped. onCreate builds all fragments up front and hands them to a FragmentPagerAdapter
 * that returns them by position. It then jumps to the tapped image, and the page listener keeps an
 * "n/total" counter in sync. Both inputs come from the launching intent under the two public keys.
 */
package com.lannotix.egoo.ui.model.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.TextView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.CompatViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager + Fragment 实现图片轮播
 * 重点在于动态设置多个fragment的数量形成轮播
 * 1:使用fragmentPageadapter管理viewpager 内的fragment数量
 * 2:使用list存储管理fragment
 */
public class ImageViewActivity extends FragmentActivity {

    /**
     * These are the intent extra keys: the full list as a string ArrayList, and the URL of the
     * image to open first.
     */
    public static final String IMAGE_LOAD_LIST = "image_load_list";
    public static final String IMAGE_CURRENT_CLICK = "image_current_click";

    private CompatViewPager viewPager;
    /**
     * Built once in createFragments and shared by the adapter and the page counter. It stays null
     * when no list was passed.
     */
    private List<Fragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    
    private TextView pageNumText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageview);
        viewPager = (CompatViewPager) findViewById(R.id.viewPager);
        pageNumText = (TextView) findViewById(R.id.tvCurrentNum);

        if (getIntent() != null) {
            List<String> imageLoadList = getIntent().getStringArrayListExtra(IMAGE_LOAD_LIST);
            String imageCurrentClick = getIntent().getStringExtra(IMAGE_CURRENT_CLICK);
            // With a null or empty list, no adapter is set, the pager stays empty and the counter
            // keeps its layout text.
            if (imageLoadList != null && !imageLoadList.isEmpty()) {
                createFragments(imageLoadList);
                initAdapter();
                if (!TextUtils.isEmpty(imageCurrentClick)) {
                    // Picks the index whose URL equals the tapped one. With duplicates the last
                    // match wins, and with no match the first page is shown. For list [a, b, c]
                    // and tap b, the pager opens at 1 and shows "2/3".
                    int curSelect = 0;
                    for (int i = 0; i < imageLoadList.size(); i++) {
                        if (imageCurrentClick.equals(imageLoadList.get(i))) {
                            curSelect = i;
                        }
                    }
                    // setCurrentItem must come after setAdapter, or the pager has no pages to move
                    // to.
                    viewPager.setCurrentItem(curSelect);
                    pageNumText.setText((curSelect + 1) + "/" + fragments.size());
                } else {
                    pageNumText.setText((1) + "/" + fragments.size());
                }
            }
        }

        initPageListener();
    }

    private void initPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, hence the +1 for the counter.
                pageNumText.setText((position + 1) + "/" + fragments.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void createFragments(List<String> stringList) {
        fragments = new ArrayList<>();
        for (int i = 0; i < stringList.size(); i++) {
            fragments.add(ImageViewFragment.newInstance(stringList.get(i)));
        }
    }

    private void initAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment rather than creating one, so each position maps to
                // the same instance in the list.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
    }
}
