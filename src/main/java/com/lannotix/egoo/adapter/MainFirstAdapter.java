/*
 * Builds a multi-type list adapter over Items by registering two delegates, so each row is drawn
 * by the delegate whose status check matches: status 0 uses item_seckill_pro and status 1 uses
 * item_seckill_finish.
 */
package com.lannotix.egoo.adapter;

import android.content.Context;

import com.lannotix.egoo.adapter.mainfirst.MainFirstCurAdapter;
import com.lannotix.egoo.adapter.mainfirst.MainFirstFinishAdapter;
import com.lannotix.egoo.bean.Items;
import com.base.view.recyclerview.adapter.MultiItemTypeAdapter;

import java.util.List;

public class MainFirstAdapter extends MultiItemTypeAdapter<Items> {

    public MainFirstAdapter(Context context, List<Items> datas) {
        super(context, datas);

        addItemViewDelegate(new MainFirstCurAdapter(context));
        addItemViewDelegate(new MainFirstFinishAdapter(context));
    }
}
