/*
 * Activity base for bottom-tab screens in which each tab is a fragment in one container, kept
 * alive and toggled with hide and show rather than replaced. Tab ids resolve to fragment classes
 * through getPrimaryFragmentClass, and each class name doubles as that fragment's tag. The visible
 * tab's tag survives in instance state, so onPostCreate can reattach to the restored fragment; if
 * it finds none, it switches in the tab from initPrimaryFragment. The current fragment also feeds
 * the child back-stack queries.
 */
package com.base.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

/**
 * function:tab栏切换Fragment的Activity类
 */

public abstract class BaseTabFragmentActivity extends AbstractFragmentActivity {
    /**
     * fragment的TAG key
     */
    private static final String PRIMARY_FRAGMENT_TAG_KEY = "primary_fragment_tag";
    /**
     * Filled on the first getSupportFragmentManager call and returned from then on.
     */
    private FragmentManager fragmentManager;
    protected Fragment mCurrentPrimaryFragment;
    /**
     * fragment的Tag
     */
    private String primaryFragmentTag;

    protected abstract void initCreate(Bundle savedInstanceState);

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract Class<? extends Fragment> getPrimaryFragmentClass(int tabId);

    protected abstract int initPrimaryFragment();

    protected abstract int getPrimaryFragmentContainerId();

    @Override
    public FragmentManager getSupportFragmentManager() {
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
        if (savedInstanceState != null) {
            primaryFragmentTag = savedInstanceState.getString(PRIMARY_FRAGMENT_TAG_KEY);// 每个Frament的TAG
            if (!TextUtils.isEmpty(primaryFragmentTag)) {
                mCurrentPrimaryFragment = getSupportFragmentManager().findFragmentByTag(primaryFragmentTag);
            }
        }

        // True on first launch, when the saved tag is missing or empty, or when no fragment with
        // that tag was restored.
        if (mCurrentPrimaryFragment == null) {
            switchTabFragment(initPrimaryFragment());
        }
    }

    /**
     * 保存参数
     *
     * @param outState 保存数据的Bundle
     */
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putString(PRIMARY_FRAGMENT_TAG_KEY, primaryFragmentTag);
        super.onSaveInstanceState(outState);
    }

    /**
     * 切换fragment
     *
     * @param tabId 标签id
     */
    protected final void switchTabFragment(final int tabId) {
        // 判断传入的Fragment的Class是否存在
        Class<? extends Fragment> classes = getPrimaryFragmentClass(tabId);
        // A null class leaves the current tab, the tag and the fragments unchanged.
        if (classes == null) {
            return;
        }
        // 新的Fragment的Tag
        primaryFragmentTag = classes.getName();
        Fragment fragment = null;
        // 根据TAG获取FRAGMENT
        if (primaryFragmentTag != null) {
            fragment = getSupportFragmentManager().findFragmentByTag(primaryFragmentTag);
        }
        FragmentTransaction transaction = newFragmentTransaction();
        if (mCurrentPrimaryFragment != null) {
            transaction.hide(mCurrentPrimaryFragment);
        }
        // No fragment has this tag yet, so one is built with the subclass's arguments for that
        // class name and added under the tag, which lets later switches find it.
        if (fragment == null) {
            // 创建新的
            fragment = Fragment.instantiate(this, primaryFragmentTag, getPrimaryFragmentArguments(primaryFragmentTag));
            transaction.add(getPrimaryFragmentContainerId(), fragment, primaryFragmentTag);
        } else {
            transaction.show(fragment);
        }
        // Updated before the commit, and the transaction runs later, so for a short time this
        // field can be ahead of what is on screen.
        mCurrentPrimaryFragment = fragment;
        transaction.commitAllowingStateLoss();
    }

    /**
     * 获取当前fragment
     */
    public Fragment getCurrentFragment() {
        return mCurrentPrimaryFragment;
    }

    /**
     * 判断是否回退fragment know
     * 只有在大于1的情况下才回退
     * 底下tab 栏有个fragment 占用一个, 二级页面再执行回退
     */
    protected boolean isFragmentBackStackEnable() {
        return mCurrentPrimaryFragment != null && mCurrentPrimaryFragment.getChildFragmentManager().getBackStackEntryCount() > 1;
    }

    /**
     * 获取当前tab 子fragment 栈中的数量
     */
    protected int getCurrentTabBackStackFragmentCount() {
        // Returns 0 when no tab fragment has been set yet.
        return mCurrentPrimaryFragment != null ? mCurrentPrimaryFragment.getChildFragmentManager().getBackStackEntryCount() : 0;
    }

    protected Bundle getPrimaryFragmentArguments(final String fragmentClassName) {
        // The default supplies no arguments; override it to return a Bundle for a given fragment
        // class name.
        return null;
    }
}
