/*
 * Base activity that runs a fixed creation sequence for subclasses and offers shortcuts for
 * starting other activities. onCreate may attach a swipe layout, then sets the content view from
 * getLayoutID and calls both initCreate hooks, initViews and initDatas in that order, so views
 * exist before the hooks run. The saved Bundle is kept for later reads, and the layout inflater is
 * fetched once and reused. Each navigation helper builds an Intent from a class or an action, adds
 * any extras, and starts it; two of them also apply transition animations.
 */
package com.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.base.R;
import com.base.view.finishclose.SwipeBackLayout;

/**
 * function:Activity的基类
 */
public abstract class BaseActivity extends Activity {

    /**
     * Set only when swipe-to-finish is enabled at creation, and null otherwise.
     */
    protected SwipeBackLayout mSwipeBackLayout;
    private Bundle savedInstanceState;
    /**
     * layoutInflater
     */
    protected LayoutInflater mInflater;
    /**
     * 是否滑动关闭Activity
     */
    protected boolean mSwipeFinsh = false;

    /**
     * 获取布局的id
     *
     * @return 布局的id
     */
    protected abstract int getLayoutID();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so getSavedInstanceState can return it later; it is null on first launch and
        // non-null when the system recreates the activity.
        this.savedInstanceState = savedInstanceState;
        // The flag is read before any hook runs, so enabling it with setSwipeFinish inside
        // initCreate is too late; it has to be set in a field initializer or constructor.
        if (mSwipeFinsh)
            initSwipeBackLayout();
        setContentView(getLayoutID());
        initCreate();
        initCreate(savedInstanceState);
        initViews();
        initDatas();
    }

    protected void setSwipeFinish(boolean swipeFinsh) {
        this.mSwipeFinsh = swipeFinsh;
    }

    /**
     * 初始化滑动
     */
    private void initSwipeBackLayout() {
        mSwipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.base_swipe_finish, null);
        mSwipeBackLayout.attachToActivity(this);
    }

    /**
     * 初始化创建
     */
    protected abstract void initCreate();

    /**
     * 初始化创建
     *
     * @param savedInstanceState 保存的参数Bundle
     */
    protected abstract void initCreate(Bundle savedInstanceState);

    /**
     * 初始化视图
     */
    protected void initViews() {
    }

    /**
     * 初始化数据
     */
    protected void initDatas() {
    }

    protected Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        // Looks the system service up on the first call and caches it in mInflater, so later calls
        // return the same instance.
        return mInflater == null ?
                (mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)) :
                mInflater;
    }

    // =========================================================================
    // 活动切换

    /**
     * 跳转新的Activity
     *
     * @param intent   Intent对象
     * @param inAnim   创建动画
     * @param withAnim 关闭动画
     */
    protected void startActivityWithAnimate(Intent intent, int inAnim, int withAnim) {
        startActivity(intent);
        // Has to follow startActivity so the enter and exit animations apply to this transition.
        overridePendingTransition(inAnim, withAnim);
    }

    /**
     * 跳转新的Activity
     *
     * @param cls    目的类
     * @param inAnim 创建动画
     */
    protected void startActivityWithAnimate(Class<? extends Activity> cls, int inAnim, int removeAnim) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
        overridePendingTransition(inAnim, removeAnim);
    }

    /**
     * 根据Action进行页面跳转
     *
     * @param action Action
     */
    protected void startActivity(String action) {
        startActivity(action, null);
    }

    /**
     * 根据Action跳转功能页面
     *
     * @param action 功能Features
     * @param bundle BUndle数据
     */
    protected void startActivity(String action, Bundle bundle) {
        // Implicit intent: the system picks the target by its action, and startActivity throws
        // ActivityNotFoundException if nothing handles it.
        Intent it = new Intent();
        it.setAction(action);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivity(it);
    }

    /**
     * 跳转Activity
     *
     * @param cls -- Activity 名称
     */
    protected void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, null);
    }

    /**
     * 跳转Activity
     *
     * @param cls    -- Activity 的名称
     * @param bundle -- Bundle 数据
     */
    protected void startActivity(Class<? extends Activity> cls, Bundle bundle) {
        Intent it = new Intent();
        it.setClass(this, cls);
        if (bundle != null) {
            it.putExtras(bundle);
        }
        startActivity(it);
    }

    /**
     * 跳转Activity
     *
     * @param cls   -- Activity 的名称
     * @param key   -- 键
     * @param value -- 值
     */
    protected void startActivity(Class<? extends Activity> cls, String key, String value) {
        Intent it = new Intent();
        it.setClass(this, cls);
        // Adds exactly one string extra; use the Bundle overload to pass more.
        it.putExtra(key, value);
        startActivity(it);
    }
}
