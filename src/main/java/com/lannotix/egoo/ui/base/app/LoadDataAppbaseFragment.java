package com.lannotix.egoo.ui.base.app;

/**
 * 每次重新显示时刷新数据的Fragment: 用在以 hide/show 切换的tab页上, 页面再次显示时调用 onVisible.
 */
public abstract class LoadDataAppbaseFragment extends AppBaseFragment {

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        }
    }

    /**
     * 页面由隐藏变为显示
     */
    protected void onVisible() {
    }
}
