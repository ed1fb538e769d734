/*
 * Binds each delivery address row with name, phone and the joined address, with no click handling.
 */
package com.lannotix.egoo.adapter.user;

import android.content.Context;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.UserConsigneeBean;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

public class UserConsigneeAdapter extends CommonAdapter<UserConsigneeBean.Data> {

    public UserConsigneeAdapter(Context context, int layoutId, List<UserConsigneeBean.Data> data) {
        super(context, layoutId, data);
    }

    @Override
    public void convert(ViewHolder viewHolder, UserConsigneeBean.Data item, int position) {
        viewHolder.setText(R.id.tvConsigneeName, item.realname);
        viewHolder.setText(R.id.tvConsigneePhone, item.telphone);
        // The address parts are joined with no separator, and string concatenation writes a null
        // part as "null".
        viewHolder.setText(R.id.tvAddressDetail,
                item.province + item.city + item.area + item.street + item.detailAddress);
    }

}
