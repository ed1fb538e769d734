package com.lannotix.egoo.ui.base.app;

import com.base.activity.AbstractFragmentActivity;

/**
 * 页面基类: 只显示 getLayoutID 给出的布局
 */
public abstract class AppBaseActivity extends AbstractFragmentActivity {
}
