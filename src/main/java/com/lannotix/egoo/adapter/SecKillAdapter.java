/*
 * Flash-sale list adapter for the first tab: it registers two row delegates, each built from the
 * fragment, over the seckill items. The adapter context is the fragment's activity, which is null
 * if the fragment is not attached.
 */
package com.lannotix.egoo.adapter;

import com.lannotix.egoo.adapter.seckill.SecKillFirstAdapter;
import com.lannotix.egoo.adapter.seckill.SecKillFirstHelpAdapter;
import com.lannotix.egoo.bean.seckill.SecKillListBean;
import com.lannotix.egoo.ui.model.main.TabFirstFragment;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;

import java.util.List;

/**
 * 秒杀
 */

public class SecKillAdapter extends MultiItemTypeAdapter<SecKillListBean.SeckillFreeItem> {

    public SecKillAdapter(TabFirstFragment fragment, List<SecKillListBean.SeckillFreeItem> dataList) {
        super(fragment.getActivity(), dataList);
        // 两种条目显示样式
        addItemViewDelegate(new SecKillFirstAdapter(fragment));
        addItemViewDelegate(new SecKillFirstHelpAdapter(fragment));
    }

}
