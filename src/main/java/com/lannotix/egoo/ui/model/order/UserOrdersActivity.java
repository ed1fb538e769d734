/*
 * Shows the user's orders as five swipeable tabs, each a UserOrdersFragment created for one order
 * status string. initDatas builds the tab titles and fragments in matching order and wraps the
 * fragments in a pager adapter. It then reads the requested status from the launching intent to
 * pick the starting tab and hands the pager and that tab to the indicator. The titles list, the
 * fragments list and the status-to-index mapping share positions 0 to 4, so they must be changed
 * together. Selecting a page asks that page's fragment to refresh.
 */
package com.lannotix.egoo.ui.model.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.view.ViewPagerCouponIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 我的订单
 */

public class UserOrdersActivity extends AppBaseSlideFragmentActivity implements ViewPagerCouponIndicator.PageChangeListener {
    private static final String TAG = "UserOrdersActivity";

    @BindView(R.id.vpTabContainer)
    ViewPager vpTabContainer;
    @BindView(R.id.vpTabIndicator)
    ViewPagerCouponIndicator vpTabIndicator;

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    /**
     * The starting tab, set from the intent in initSwipeBack before the indicator is attached.
     */
    private int currentTabIndex = 0;
    private List<String> tabTitles;
    private List<AppBaseFragment> fragments;
    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_order;
    }

    @Override
    protected void initViews() {
        tvCommonTitle.setText(getString(R.string.my_order));
    }

    @Override
    protected void initDatas() {
        initTabTitles();
        initFragments();
        // Five visible tabs equals the number of tabs, so all of them fit on the indicator at
        // once.
        vpTabIndicator.setVisibleTabCount(VISIBLE_TAB_COUNT);

        vpTabIndicator.setTabItemTitles(tabTitles);
        initPagerAdapter();

        // Must run before setViewPager below, which reads currentTabIndex to choose the opening
        // page.
        initSwipeBack();

        vpTabIndicator.setViewPager(vpTabContainer, currentTabIndex);
        // A limit of five with five pages keeps each fragment alive once created, so switching
        // tabs does not destroy pages.
        vpTabContainer.setOffscreenPageLimit(VISIBLE_TAB_COUNT);
        vpTabIndicator.setOnPageChangeListener(this);
    }

    /**
     * 处理开启指定界面tab的逻辑
     */
    private void initSwipeBack() {
        // For example, WAIT_RECE selects index 3; an unrecognised non-empty value leaves the index
        // unchanged, which is 0 on the first call.
        String orderStatus = getIntent().getStringExtra("extra_data");
        if (!TextUtils.isEmpty(orderStatus)) {
            if ("ALL".equals(orderStatus)) {
                currentTabIndex = 0;
            } else if ("WAIT_PAY".equals(orderStatus)) {
                currentTabIndex = 1;
            } else if ("WAIT_SEND_GOODS".equals(orderStatus)) {
                currentTabIndex = 2;
            } else if ("WAIT_RECE".equals(orderStatus)) {
                currentTabIndex = 3;
            } else if ("DONE".equals(orderStatus)) {
                currentTabIndex = 4;
            }
        } else {
            currentTabIndex = 0;
        }
    }

    private static final int VISIBLE_TAB_COUNT = 5;

    private void initTabTitles() {
        // Filled only when empty, so a second call does not add duplicate titles.
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        if (tabTitles.isEmpty()) {
            tabTitles.add(getString(R.string.all));
            tabTitles.add(getString(R.string.wait_pay));
            tabTitles.add(getString(R.string.wait_deliver));
            tabTitles.add(getString(R.string.wait_receiver));
            tabTitles.add(getString(R.string.wait_evaluate));
        }
    }

    private void initFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // Same guard as the titles: repeated calls keep the five existing fragments rather than
        // adding more.
        if (fragments.isEmpty()) {
            fragments.add(UserOrdersFragment.newInstance("ALL"));
            fragments.add(UserOrdersFragment.newInstance("WAIT_PAY"));
            fragments.add(UserOrdersFragment.newInstance("WAIT_SEND_GOODS"));
            fragments.add(UserOrdersFragment.newInstance("WAIT_RECE"));
            fragments.add(UserOrdersFragment.newInstance("DONE"));
        }
    }

    private void initPagerAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Keep the list in step with the fragment the manager actually shows.
                AppBaseFragment fragment = (AppBaseFragment) super.instantiateItem(container, position);
                // After the activity is recreated, the manager can return a restored fragment
                // instead of the one from getItem; storing it here makes onPageSelected refresh
                // the instance actually on screen.
                fragments.set(position, fragment);
                return fragment;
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
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Called by the indicator on a page change; position indexes the fragments list directly, so
     * this relies on the list matching the adapter's pages.
     */
    @Override
    public void onPageSelected(int position) {
        ((UserOrdersFragment) fragments.get(position)).refresh();
    }

}
