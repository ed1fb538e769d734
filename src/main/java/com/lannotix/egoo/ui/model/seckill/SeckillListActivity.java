/*
 * Builds a two-page swipe screen for seckill lists, with a title bar, a ViewPagerIndicator of tab
 * titles and a ViewPager of list fragments. initDatas fills the title list and the fragment list
 * in matching order: index 0 is the starting or today list and index 1 is tomorrow. It then reads
 * the intent extra to choose the opening page, attaches the adapter, and last binds the indicator
 * to the pager at that page. The fragments pass two of the public tab ids on to the detail screen
 * they open.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class SeckillListActivity extends AppBaseSlideFragmentActivity {
    private static final String TAG = SeckillListActivity.class.getSimpleName();

    @BindView(R.id.vpTabContainer) ViewPager vpTabContainer;
    @BindView(R.id.vpTabIndicator) ViewPagerIndicator vpTabIndicator;
    @BindView(R.id.tvCommonTitle) TextView tvCommonTitle;

    /**
     * Page fragments. Their order must match tabTitles, because the adapter and the indicator both
     * address pages by the same index.
     */
    private List<AppBaseFragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private List<String> tabTitles;

    public static final int TAB_CURRENT_ID = 100;
    public static final int TAB_TODAY_ID = 101;
    public static final int TAB_TOMORROM_ID = 102;

    /**
     * Number of tabs the indicator is told to lay out across its width.
     */
    private static final int VISIBLE_TAB_COUNT = 3;
    /**
     * Index of the page opened first. selectTabFromIntent sets it, and setViewPager reads it.
     */
    private int selectedTab = 0;

    @Override
    protected void initViews() {
        tvCommonTitle.setText(getString(R.string.seckill_free));

    }

    @Override
    protected void initDatas() {
        initTabTitles();
        initFragments();
        vpTabIndicator.setVisibleTabCount(VISIBLE_TAB_COUNT);
        vpTabIndicator.setTabItemTitles(tabTitles);

        // Must run before setViewPager below, which reads selectedTab.
        selectTabFromIntent();

        initPagerAdapter();
        // Runs after setAdapter, so the pager already holds both pages when it is bound at
        // selectedTab.
        vpTabIndicator.setViewPager(vpTabContainer, selectedTab);
    }

    /**
     * Compares the "extra_data" string with the localized titles. The starting or today title
     * gives page 0 and the tomorrow title gives page 1. A missing or empty extra gives 0, and a
     * non-empty value that matches no title leaves selectedTab unchanged.
     */
    private void selectTabFromIntent() {
        String selectItem = getIntent().getStringExtra("extra_data");
        if (!TextUtils.isEmpty(selectItem)) {
            if (selectItem.equals(getString(R.string.seckill_starting))) {
                selectedTab = 0;
            } else if (selectItem.equals(getString(R.string.seckill_today))) {
                selectedTab = 0;
            } else if (selectItem.equals(getString(R.string.seckill_tomorrom))) {
                selectedTab = 1;
            }
        } else {
            selectedTab = 0;
        }
    }

    /**
     * The null and empty checks make repeated calls add the titles only once.
     */
    private void initTabTitles() {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        if (tabTitles.isEmpty()) {
            tabTitles.add(getString(R.string.seckill_starting));
            tabTitles.add(getString(R.string.seckill_tomorrom));
        }
    }

    /**
     * Each fragment gets a non-empty argument, and its init needs one before it sets up or loads
     * anything.
     */
    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (fragments.isEmpty()) {
            fragments.add(SeckillTodayFragment.newInstance("TODAY"));
            fragments.add(SeckillTomorrowFragment.newInstance("TOMORROW"));
        }
    }

    private void initPagerAdapter() {
        // Pages are served straight from the fragments list, so getCount returns two.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vpTabContainer.setAdapter(pagerAdapter);
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_seckill_list;
    }
}
