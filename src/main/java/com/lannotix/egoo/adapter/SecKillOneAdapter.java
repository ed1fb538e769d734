/*
 * Flash-sale list adapter for SecKillOneFirstActivity that combines two row delegates built from
 * that activity into one list of seckill items. The activity serves both as the adapter context
 * and as the host passed to each delegate.
 */
package com.lannotix.egoo.adapter;

import com.lannotix.egoo.adapter.seckill.SecKillOneFirstAdapter;
import com.lannotix.egoo.adapter.seckill.SecKillOneFirstHelpAdapter;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.ui.model.seckill.SecKillOneFirstActivity;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * 秒杀
 */

public class SecKillOneAdapter extends MultiItemTypeAdapter<SecKillListBean.SeckillFreeItem> {

    public SecKillOneAdapter(SecKillOneFirstActivity activity, List<SecKillListBean.SeckillFreeItem> dataList) {
        super(activity, dataList);
        // 两种条目显示样式
        addItemViewDelegate(new SecKillOneFirstAdapter(activity));
        addItemViewDelegate(new SecKillOneFirstHelpAdapter(activity));
    }

}
