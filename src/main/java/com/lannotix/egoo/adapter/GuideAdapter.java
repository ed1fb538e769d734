/*
 * ViewPager adapter over a fixed list of pre-built guide page views; each page view is also its
 * own key object, added to the container when shown and removed when destroyed.
 */
package com.lannotix.egoo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页 适配器
 */

public class GuideAdapter extends PagerAdapter {

    private List<View> pages;

    /***
     * @param pages 引导页布局集合
     */
    public GuideAdapter(List<View> pages) {
        this.pages = pages;
    }

    /***
     * 获得页卡数量
     */
    @Override
    public int getCount() {
        return pages.size();
    }

    // 实例化页卡
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Adds the stored view itself, so each page must be a distinct view not attached to
        // another parent, or addView throws.
        container.addView(pages.get(position)); // 添加页卡
        return pages.get(position);
    }

    // 销毁页卡
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position)); // 删除页卡
    }

    /***
     * 该函数用来判断instantiateItem(ViewGroup, int)函数所返回来的Key与一个页面视图是否是 * 原先的那个关联。
     */
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // An identity check is enough because instantiateItem returns the page view itself as its
        // key.
        return arg0 == arg1;
    }

}
