/*
 * Shows three coupon tabs in a ViewPager, each holding a CreateCouponFragment built for one coupon
 * code, with a ViewPagerIndicator for the tab headers. initViews fills the title and fragment
 * lists, reads the starting tab from the "extra_data" intent extra, sets the pager adapter, and
 * only then attaches the indicator at that tab. The two lists are index-aligned: 0 is the 2 code,
 * 1 the 5 code, 2 the 10 code, and currentTab indexes both.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.base.app.AppBaseSlideFragmentActivity;
import com.lannotix.egoo.ui.model.seckill.SeckillListActivity;
import com.lannotix.egoo.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class CreateCouponActivity extends AppBaseSlideFragmentActivity {

    private static final String tag = SeckillListActivity.class.getSimpleName();
    /**
     * Equals the number of tabs built below, so every tab header is visible at once.
     */
    private static final int visibleTabCount = 3;

    @BindView(R.id.vpTabContainer)
    ViewPager vpTabContainer;
    @BindView(R.id.vpTabIndicator)
    ViewPagerIndicator vpTabIndicator;
    @BindView(R.id.tvCommonTitle)
    TextView tvCommonTitle;
    @BindView(R.id.rlCommonTitleBack)
    RelativeLayout rlCommonTitleBack;

    private List<String> tabTitles;
    private FragmentPagerAdapter pagerAdapter;
    private List<AppBaseFragment> fragments;
    /**
     * Tab index, from 0 to 2, that the pager opens on. It is set only by readTabFromIntent.
     */
    private int currentTab = 0;

    @Override
    protected void initViews() {
        tvCommonTitle.setText(getString(R.string.coupon_tab));
        initTabTitles();
        initTabFragments();
        vpTabIndicator.setVisibleTabCount(visibleTabCount);
        vpTabIndicator.setTabItemTitles(tabTitles);
        // Must run before setViewPager, which reads currentTab.
        readTabFromIntent();
        initPagerAdapter();
        // Attached last so the indicator gets a pager that already has its adapter, plus the
        // chosen start index.
        vpTabIndicator.setViewPager(vpTabContainer, currentTab);
    }


    /**
     * Maps the coupon code in the intent to the tab holding that code's fragment. For example,
     * "A-001-5-20180622" gives 1. A null, empty or unknown code falls back to tab 0.
     */
    private void readTabFromIntent() {
        String coupon = getIntent().getStringExtra("extra_data");
        if (!TextUtils.isEmpty(coupon)) {
            if (coupon.equals("A-001-2-20180622")) {
                currentTab = 0;
            } else if (coupon.equals("A-001-5-20180622")) {
                currentTab = 1;
            } else if (coupon.equals("A-001-10-20180622")) {
                currentTab = 2;
            } else {
                currentTab = 0;
            }
        } else {
            currentTab = 0;
        }
    }

    /**
     * Fills the list only while it is empty, so a second call does not add duplicate titles.
     */
    private void initTabTitles() {
        if (tabTitles == null) {
            tabTitles = new ArrayList<>();
        }
        if (tabTitles.isEmpty()) {
            tabTitles.add(getString(R.string.coupon_tab_2));
            tabTitles.add(getString(R.string.coupon_tab_5));
            tabTitles.add(getString(R.string.coupon_tab_10));
        }
    }

    private void initTabFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        // The order must match initTabTitles, or a title would sit over another code's fragment.
        if (fragments.isEmpty()) {
            fragments.add(CreateCouponFragment.newInstance("A-001-2-20180622"));
            fragments.add(CreateCouponFragment.newInstance("A-001-5-20180622"));
            fragments.add(CreateCouponFragment.newInstance("A-001-10-20180622"));
        }
    }

    private void initPagerAdapter() {
        // Serves the prebuilt fragments by position, so getCount is the list size, 3.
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

    /**
     * The title bar's back area just closes the screen.
     */
    @OnClick(R.id.rlCommonTitleBack)
    public void btnRlCommonTitleBack(View view) {
        finish();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_create_coupon;
    }
}
