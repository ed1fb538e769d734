package com.lannotix.egoo.ui.base;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.base.activity.BaseTabFragmentActivity;

/**
 * 首页底部tab的Activity基类. 布局设置后绑定控件, 再依次调用 initCreate, initViews, initData;
 * tab的Fragment由 BaseTabFragmentActivity 在 onPostCreate 里切换出来.
 */
public abstract class RootTabActivity extends BaseTabFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super sets the content view from getLayoutID, so the views can be bound right after.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initCreate(savedInstanceState);
        initViews();
        initData();
    }

    /**
     * 初始化创建, 默认不做任何事
     *
     * @param savedInstanceState 保存的参数Bundle, 首次启动为null
     */
    @Override
    protected void initCreate(Bundle savedInstanceState) {
    }
}
