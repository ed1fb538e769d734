/*
 * Hosts three coupon lists for the USABLE, USED and OUT filters in a ViewPager that a tab
 * indicator switches between. initDatas fills the title list and the fragment list in the same
 * order, so title i labels fragment i. It then gives the titles to the indicator, builds the pager
 * adapter and links the indicator to the pager at currentTab.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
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
 * 说明：我的优惠券，关联三颗按钮来切换视图，并使用viewpager来维系这三个界面
 */
public class UserCouponsActivity extends AppBaseSlideFragmentActivity {

    private static final String TAG = "UserCouponsActivity";

    /**
     * Tab count used for the indicator's visible tabs and the pager's offscreen limit; it matches
     * the three titles and fragments.
     */
    private static final int TAB_COUNT = 3;

    private List<String> tabTitles;
    private List<AppBaseFragment> tabFragments;
    private FragmentPagerAdapter pagerAdapter;
    @BindView(R.id.vpTabContainer)
    ViewPager vpTabContainer;
    @BindView(R.id.vpTabIndicator)
    ViewPagerCouponIndicator vpTabIndicator;
    /**
     * Tab selected when the indicator is linked; nothing here changes it, so the first tab opens.
     */
    private int currentTab = 0;

    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;

    @Override
    protected void initViews() {
        tvCommonTitle.setText(getString(R.string.my_coupon));
    }

    @Override
    protected void initDatas() {
        initTabTitles();
        initTabFragments();
        vpTabIndicator.setVisibleTabCount(TAB_COUNT);
        vpTabIndicator.setTabItemTitles(tabTitles);
        setupViewPager();
        vpTabIndicator.setViewPager(vpTabContainer, currentTab);

        // A limit of 3 across 3 pages keeps every coupon fragment alive while swiping.
        vpTabContainer.setOffscreenPageLimit(TAB_COUNT);
    }

    private void initTabTitles() {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        // Filled only while empty, so repeated calls add no duplicate titles.
        if (tabTitles.isEmpty()) {
            tabTitles.add(getString(R.string.coupon_unuse));
            tabTitles.add(getString(R.string.coupon_used));
            tabTitles.add(getString(R.string.coupon_out_date));
        }
    }

    private void initTabFragments() {
        if (tabFragments == null) {
            tabFragments = new ArrayList<>();
        }
        // Filled only while empty, so repeated calls create no extra fragments.
        if (tabFragments.isEmpty()) {
            tabFragments.add(UserCouponsFragment.newInstance("USABLE"));
            tabFragments.add(UserCouponsFragment.newInstance("USED"));
            tabFragments.add(UserCouponsFragment.newInstance("OUT"));
        }
    }

    private void setupViewPager() {
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragment for each position, and getCount is 3 once
                // initTabFragments has run.
                return tabFragments.get(position);
            }

            @Override
            public int getCount() {
                return tabFragments.size();
            }
        };

        vpTabContainer.setAdapter(pagerAdapter);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_user_coupons;
    }

    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }
}
