/*
 * Binds shipment tracking entries to list rows, showing each entry's status text and time beside a
 * timeline dot.
 */
package com.lannotix.egoo.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.order.ExpressBean;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

/**
 * 快递相关
 */

public class ExpressAdapter extends CommonAdapter<ExpressBean.Data.Trace> {

    public ExpressAdapter(Context context, int layoutId, List<ExpressBean.Data.Trace> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, ExpressBean.Data.Trace traceBean, int position) {
        holder.setText(R.id.tvItemExpressStatus, traceBean.AcceptStation);
        holder.setText(R.id.tvItemExpressTime, traceBean.AcceptTime);
        ImageView imageView = holder.getView(R.id.tvDot);
        // Only position 1 gets the red dot and a hidden top line; every other position, 0
        // included, gets the default dot with the line visible. Both branches set both views
        // because a recycled holder keeps the previous row's state.
        if (position == 1) {
            imageView.setImageResource(R.mipmap.ic_express_red_dot);
            holder.setVisible(false, R.id.tvTopLine);
        } else {
            imageView.setImageResource(R.mipmap.ic_express_default_dot);
            holder.setVisible(true, R.id.tvTopLine);
        }
    }
}
