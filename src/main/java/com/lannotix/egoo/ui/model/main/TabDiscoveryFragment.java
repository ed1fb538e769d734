/*
 * Builds the discovery tab as a swipeable pager with one child page per top category. Titles and
 * category ids come from a serialized category list in the app-private file "top_cat.txt". If that
 * file cannot be read or holds no categories, a single "all" page with category id "-1" is shown
 * instead. Selecting a page scrolls the tab strip so the chosen tab sits in the centre. Showing
 * the fragment again jumps to any category requested through CURRENT_CAT_ID.
 */
package com.lannotix.egoo.ui.model.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.type.TopCatBean;
import com.lannotix.egoo.ui.base.app.AppBaseFragment;
import com.lannotix.egoo.ui.model.type.ProductSearchActivity;
import com.lannotix.egoo.ui.model.type.TabDiscoveryChildFragment;
import com.lannotix.egoo.view.ViewPagerHorIndicator;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 *  首页 - 发现
 *
 */
public class TabDiscoveryFragment extends AppBaseFragment
        implements ViewPagerHorIndicator.PageChangeListener {

    @BindView(R.id.tvSearch) TextView tvSearch;
    @BindView(R.id.vpTabContainer) ViewPager vpTabContainer;
    @BindView(R.id.vpTabIndicator) ViewPagerHorIndicator vpTabIndicator;
    @BindView(R.id.horizontalScrollView) HorizontalScrollView horizontalScrollView;

    private List<String> titles;
    private List<AppBaseFragment> fragments;
    private FragmentPagerAdapter pagerAdapter;
    private int selectedIndex = 0;
    /**
     * Other screens set this to a category id to open on the next show. "-1" means no pending
     * request, and onHiddenChanged resets it to "-1" once the id is found.
     */
    public static String CURRENT_CAT_ID = "-1";

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_main_discovery;
    }

    @Override
    protected void init() {
        tvSearch.setHint(getString(R.string.search_you_want));
        initTabTitles();
        initChildFragments();
        initPagerAdapter();
        // The titles, pages and adapter must already exist, because the indicator is bound to the
        // pager here with selectedIndex as the first page.
        vpTabIndicator.setViewPager(vpTabContainer, selectedIndex);
        vpTabIndicator.setOnPageChangeListener(this);
    }

    @OnClick(R.id.rlExchangeTitle)
    public void btnRlExchangeTitle(View view) {
        startActivity(ProductSearchActivity.class);
    }

    private void initTabTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        // Titles are built only while the list is empty, so a repeated init does not add duplicate
        // tabs.
        if (titles != null && titles.isEmpty()) {
            List<TopCatBean.Data> topCats = loadTopCats();
            if (topCats != null && topCats.size() > 0) {
                for (int i = 0; i < topCats.size(); i++) {
                    titles.add(topCats.get(i).alias);
                }
                vpTabIndicator.setVisibleTabCount(topCats.size());
            } else {
                titles.add(getString(R.string.all));
                vpTabIndicator.setVisibleTabCount(1);
            }
            vpTabIndicator.setTabItemTitles(titles);
        }
    }

    /**
     * Returns null when the file is missing, fails to deserialize, or holds a bean whose data is
     * null. Exceptions are printed and then swallowed.
     */
    private List<TopCatBean.Data> loadTopCats() {
        TopCatBean topCatBean = null;
        FileInputStream fis = null;
        try {
            fis = getActivity().openFileInput("top_cat.txt");
            ObjectInputStream is = new ObjectInputStream(fis);
            topCatBean = (TopCatBean) is.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return (topCatBean != null) ? topCatBean.data : null;
    }

    private void initChildFragments() {
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        if (fragments != null && fragments.isEmpty()) {
            // The file is read again here. Titles and pages line up by index only because both
            // reads return the same list in the same order.
            List<TopCatBean.Data> topCats = loadTopCats();
            if (topCats != null && topCats.size() > 0) {
                for (int i = 0; i < topCats.size(); i++) {
                    fragments.add(TabDiscoveryChildFragment.newInstance(topCats.get(i).id));
                }
            } else {
                // This fallback page uses category id "-1", which matches the single "all" title
                // from initTabTitles.
                fragments.add(TabDiscoveryChildFragment.newInstance(String.valueOf(-1)));
            }
            // Keeps every page alive off screen, so swiping never recreates a child fragment.
            vpTabContainer.setOffscreenPageLimit(fragments.size());
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && !CURRENT_CAT_ID.equals("-1")) {
            List<TopCatBean.Data> topCats = loadTopCats();
            if (topCats != null && topCats.size() > 0) {
                for (int i = 0; i < topCats.size(); i++) {
                    // If the requested id is not in the list, selectedIndex keeps its last value
                    // and CURRENT_CAT_ID stays set, so the next show tries again.
                    if (topCats.get(i).id.equals(CURRENT_CAT_ID)) {
                        selectedIndex = i;
                        CURRENT_CAT_ID = "-1";
                        break;
                    }
                }
                vpTabContainer.setCurrentItem(selectedIndex);
            }
        }
    }

    private void initPagerAdapter() {
        pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the same prebuilt instance for each position. The list is never changed
                // after init, so positions stay stable.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        vpTabContainer.setAdapter(pagerAdapter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        int scrollViewWidth = horizontalScrollView.getWidth();
        // Assumes the indicator's children are the tab views, one per page, in the same order as
        // the pager.
        int tabWidth = vpTabIndicator.getChildAt(position).getWidth();
        int positionX = (int) vpTabIndicator.getChildAt(position).getX();

        // Centres the selected tab. For example, a tab at x 300 with width 100 in a scroll view
        // 400 wide gives 300 + 50 - 200 = 150. smoothScrollTo keeps out-of-range results within
        // the scrollable range.
        int scrollX = positionX + tabWidth / 2 - scrollViewWidth / 2;
        horizontalScrollView.smoothScrollTo(scrollX, 0);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
