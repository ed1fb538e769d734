/*
 * Two callbacks lead to onVisible: onHiddenChanged when the fragment is shown again, and onResume
 * unless it is hidden; each calls super first. The default onVisible does nothing.
 */
package com.lannotix.egoo.ui.base.app;

/**
 * 每次重新显示时刷新数据的Fragment: 用在以 hide/show 切换的tab页上, 页面再次显示时调用 onVisible,
 * 也在盖在上面的页面关闭后(onResume, 未隐藏时)调用.
 */
public abstract class LoadDataAppbaseFragment extends AppBaseFragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    /**
     * 页面由隐藏变为显示
     */
    protected void onVisible() {
    }
}
