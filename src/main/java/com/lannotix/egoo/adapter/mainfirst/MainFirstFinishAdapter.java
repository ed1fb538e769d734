/*
 * Row delegate for Items with status 1: it supplies the item_seckill_finish layout. Binding only
 * logs the position, leaving the inflated views as they are.
 */
package com.lannotix.egoo.adapter.mainfirst;

import android.content.Context;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.Items;
import com.base.util.LogUtils;
import com.base.view.recyclerview.ItemViewDelegate;
import com.base.view.recyclerview.viewholder.ViewHolder;

public class MainFirstFinishAdapter implements ItemViewDelegate<Items> {

    /**
     * The tag comes from MainFirstCurAdapter's simple name, so log lines from both delegates share
     * one tag.
     */
    private static final String TAG = MainFirstCurAdapter.class.getSimpleName();
    private Context context;

    public MainFirstFinishAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_seckill_finish;
    }

    @Override
    public boolean isForViewType(Items item, int position) {
        // Claims exactly status 1; the other delegate takes status 0.
        return item.status == 1;
    }

    @Override
    public void convert(ViewHolder holder, Items item, int position) {
        // No view is filled here, so rows keep the content they had after inflation.
        LogUtils.d(TAG, "position " + position);

    }

}
