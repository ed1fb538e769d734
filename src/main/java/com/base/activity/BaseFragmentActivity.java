/*
 * Tab host activity that keeps one visible primary fragment per tab inside a container, creating
 * each fragment class once and afterwards only hiding and showing it. The shown fragment's tag,
 * which is its class name, is saved with instance state. onPostCreate uses that tag to find the
 * restored fragment, or switches to the tab from initPrimaryFragment when it finds none.
 * switchTabFragment maps a tab id to a class through getPrimaryFragmentClass, and the back-stack
 * helpers inspect the current fragment's child manager.
 */
package com.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

public abstract class BaseFragmentActivity extends AbstractFragmentActivity {
    private static final String PRIMARY_FRAGMENT_TAG_KEY = "primary_fragment_tag";
    private FragmentManager fragmentManager;
    protected Fragment mCurrentPrimaryFragment;
    private String primaryFragmentTag;

    protected abstract void initCreate(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int tabId);

    protected abstract int initPrimaryFragment();

    protected abstract int getPrimaryFragmentContainerId();

    @Override
    public FragmentManager getSupportFragmentManager() {
        // Caches the manager on the first call, so later calls skip the superclass lookup.
        if (fragmentManager == null) {
            fragmentManager = super.getSupportFragmentManager();
        }
        return fragmentManager;
    }

    private FragmentTransaction newFragmentTransaction() {
        return getSupportFragmentManager().beginTransaction();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After recreation the manager has already restored the fragments, so looking up the saved
        // tag recovers the tab that was shown instead of adding a duplicate.
        if (savedInstanceState != null) {
            primaryFragmentTag = savedInstanceState.getString(PRIMARY_FRAGMENT_TAG_KEY);
            if (!TextUtils.isEmpty(primaryFragmentTag)) {
                mCurrentPrimaryFragment = getSupportFragmentManager().findFragmentByTag(primaryFragmentTag);
            }
        }

        if (mCurrentPrimaryFragment == null) {
            switchTabFragment(initPrimaryFragment());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(PRIMARY_FRAGMENT_TAG_KEY, primaryFragmentTag);
        super.onSaveInstanceState(outState);
    }

    /**
     * 切换fragment
     *
     * @param tabId 标签id
     */
    protected final void switchTabFragment(int tabId) {
        Class<? extends Fragment> classes = getPrimaryFragmentClass(tabId);
        if (classes == null) {
            return;
        }

        // Because the class name is the tag, this method adds at most one instance of each class;
        // switching back to a tab finds its existing fragment by tag and shows it.
        primaryFragmentTag = classes.getName();
        Fragment fragment = null;
        if (primaryFragmentTag != null) {
            fragment = getSupportFragmentManager().findFragmentByTag(primaryFragmentTag);
        }
        FragmentTransaction transaction = newFragmentTransaction();
        if (mCurrentPrimaryFragment != null) {
            transaction.hide(mCurrentPrimaryFragment);
        }
        if (fragment == null) {
            // Created with the arguments supplied for this class, if any.
            fragment = Fragment.instantiate(this, primaryFragmentTag, getPrimaryFragmentArguments(primaryFragmentTag));
            transaction.add(getPrimaryFragmentContainerId(), fragment,
                    primaryFragmentTag);
        } else {
            transaction.show(fragment);
        }
        mCurrentPrimaryFragment = fragment;
        // Allows committing after state has been saved, at the cost that this switch may be lost
        // if the activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

    public Fragment getCurrentFragment() {
        return mCurrentPrimaryFragment;
    }

    /**
     * 判断是否回退fragment know
     * 只有在大于1的情况下才回退
     * 底下tab 栏有个fragment 占用一个, 二级页面再执行回退
     */
    protected boolean isFragmentBackStackEnable() {
        // Requires more than one entry because the tab's first page takes one; a count of 2 means
        // a second-level page can be popped.
        return mCurrentPrimaryFragment != null && mCurrentPrimaryFragment.getChildFragmentManager().getBackStackEntryCount() > 1;
    }

    /**
     * 获取当前tab 子fragment 栈中的数量
     */
    protected int getCurrentTabBackStackFragmentCount() {
        return mCurrentPrimaryFragment != null ? mCurrentPrimaryFragment.getChildFragmentManager().getBackStackEntryCount() : 0;
    }

    protected Bundle getPrimaryFragmentArguments(String fragmentClassName) {
        return null;
    }
}
