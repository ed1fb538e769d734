/*
 * Main screen with four bottom tabs on RootTabActivity. tabViews maps each tab button id to its
 * layout. selectTab moves the selected state and records selectedTabId; switchTabFragment from the
 * base class is only called when the tab actually changed. getPrimaryFragmentClass maps a tab id
 * to its fragment class and reports a custom StatService event. Other code can switch tabs through
 * the public enter methods or through an intent carrying extra_data DISCOVERY. Touches are dropped
 * while the first tab's version-check popup is showing.
 */
package com.lannotix.egoo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.RootTabActivity;
import com.lannotix.egoo.ui.model.main.TabDiscoveryFragment;
import com.lannotix.egoo.ui.model.main.TabExchangeFragment;
import com.lannotix.egoo.ui.model.main.TabFirstFragment;
import com.lannotix.egoo.ui.model.main.TabOneFirstFragment;
import com.lannotix.egoo.ui.model.main.TabUserFragment;
import com.microquation.linkedme.android.LinkedME;
import com.tencent.stat.StatService;

import java.util.Properties;

public class MainActivity extends RootTabActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";
    private static final int TAB_COUNT = 4;

    @BindView(R.id.btn_main_first)
    LinearLayout btn_main_first;
    @BindView(R.id.btn_main_seckill)
    LinearLayout btn_main_seckill;
    @BindView(R.id.btn_main_exchange)
    LinearLayout btn_main_exchange;
    @BindView(R.id.btn_main_user)
    LinearLayout btn_main_user;


    /**
     * Keyed by view id, so onClick can use v.getId() directly to look up the button to highlight.
     */
    private SparseArray<LinearLayout> tabViews;

    private MainActivity self;

    /**
     * -1 means no tab is selected yet; tabViews.get(-1) returns null, so the first selectTab has
     * nothing to deselect.
     */
    private int selectedTabId = -1;

    public static final String DISCOVERY = "DISCOVERY";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_main;
    }


    @Override
    protected void initViews() {
        self = this;
    }

    @Override
    protected void initData() {
        tabViews = new SparseArray<>(TAB_COUNT);
        tabViews.put(R.id.btn_main_first, btn_main_first);
        tabViews.put(R.id.btn_main_seckill, btn_main_seckill);
        tabViews.put(R.id.btn_main_exchange, btn_main_exchange);
        tabViews.put(R.id.btn_main_user, btn_main_user);

        btn_main_first.setOnClickListener(this);
        btn_main_seckill.setOnClickListener(this);
        btn_main_exchange.setOnClickListener(this);
        btn_main_user.setOnClickListener(this);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only the button highlight is set here. initPrimaryFragment returns the same id, which
        // keeps the first fragment and the highlighted tab in step.
        selectTab(R.id.btn_main_first);
    }

    @Override
    protected int getPrimaryFragmentContainerId() {
        return R.id.tabContainer;
    }

    @Override
    protected Class<? extends Fragment> getPrimaryFragmentClass(int id) {
        // A new Properties object per call carries one "name" value, for example "main_type" when
        // the seckill button opens TabDiscoveryFragment.
        Properties mPropertiesCount = new Properties();

        switch (id) {
            case R.id.btn_main_first:
                mPropertiesCount.setProperty("name", "main_first");
                StatService.trackCustomKVEvent(self, "main_button_click", mPropertiesCount);
                return TabOneFirstFragment.class;

            case R.id.btn_main_seckill:
                mPropertiesCount.setProperty("name", "main_type");
                StatService.trackCustomKVEvent(self, "main_button_click", mPropertiesCount);
                return TabDiscoveryFragment.class;

            case R.id.btn_main_exchange:
                mPropertiesCount.setProperty("name", "main_exchange");
                StatService.trackCustomKVEvent(self, "main_button_click", mPropertiesCount);
                return TabExchangeFragment.class;

            case R.id.btn_main_user:
                mPropertiesCount.setProperty("name", "main_my");
                StatService.trackCustomKVEvent(self, "main_button_click", mPropertiesCount);
                return TabUserFragment.class;
        }
        // An id that is not one of the four tab buttons yields no fragment class.
        return null;
    }

    @Override
    protected int initPrimaryFragment() {
        return R.id.btn_main_first;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the tab that is already selected does nothing, so the fragment is not replaced
        // again.
        if (selectTab(id)) {
            switchTabFragment(id);
        }
    }

    private boolean selectTab(int id) {
        // Returning false tells callers to skip the fragment switch.
        if (selectedTabId == id) return false;

        LinearLayout curr = tabViews.get(id);
        if (curr != null) {
            curr.setSelected(true);
        }
        // The previous tab is looked up before selectedTabId is overwritten; otherwise the new tab
        // would be the one deselected.
        LinearLayout last = tabViews.get(selectedTabId);
        if (last != null) {
            last.setSelected(false);
        }

        selectedTabId = id;
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinkedME.getInstance().setImmediate(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        /**
         * 判断版本升级的提示对话框是否显示
         */
        if (getCurrentFragment() instanceof TabFirstFragment) {
            TabFirstFragment firstFragment = (TabFirstFragment) getCurrentFragment();
            if (firstFragment.getCheckVersionPop() != null && firstFragment.getCheckVersionPop().isShowing()) {
                return false;
            }
        }

        return super.dispatchTouchEvent(ev);
    }


    /**
     * Performs the same select-then-switch as a click on the exchange tab, and does nothing when
     * that tab is already selected.
     */
    public void enterExchangeFragment() {
        if (selectTab(R.id.btn_main_exchange)) {
            switchTabFragment(R.id.btn_main_exchange);
        }
    }

    public void enterDiscoveryFragment() {
        if (selectTab(R.id.btn_main_seckill)) {
            switchTabFragment(R.id.btn_main_seckill);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String stringExtra = extras.getString("extra_data");
                // Calling equals on the constant handles a missing extra, because a null string
                // simply does not match.
                if (DISCOVERY.equals(stringExtra)) {
                    enterDiscoveryFragment();
                }
            }
        }
    }
}
