/*
 * Combines two row delegates built from the first tab fragment into one multi-type list of hot
 * coupon items. The fragment's activity is the adapter context, so the fragment must be attached
 * when this runs.
 */
package com.lannotix.egoo.adapter;

import com.lannotix.egoo.adapter.coupon.HotCoupon1Adapter;
import com.lannotix.egoo.adapter.coupon.HotCoupon2Adapter;
import com.lannotix.egoo.bean.coupon.CouponExchangeBean;
import com.lannotix.egoo.ui.model.main.TabFirstFragment;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * 热卖商品
 */

public class HotCouponAdapter extends MultiItemTypeAdapter<CouponExchangeBean.Data> {

    public HotCouponAdapter(TabFirstFragment fragment, List<CouponExchangeBean.Data> dataList) {
        super(fragment.getActivity(), dataList);
        // 两种条目显示样式
        addItemViewDelegate(new HotCoupon1Adapter(fragment));
        addItemViewDelegate(new HotCoupon2Adapter(fragment));
    }

}
