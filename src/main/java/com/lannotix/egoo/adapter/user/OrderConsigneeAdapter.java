/*
 * Lists the user's delivery addresses for order checkout, showing name, phone and a joined address
 * per row. Tapping a row's edit area opens the edit screen for that address, and the result comes
 * back to the hosting Activity under request code 201.
 */
package com.lannotix.egoo.adapter.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.user.UserConsigneeBean;
import com.lannotix.egoo.ui.model.user.consignee.OrderConsigneeEditActivity;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

public class OrderConsigneeAdapter extends CommonAdapter<UserConsigneeBean.Data> {

    private Activity activity;

    /**
     * The base adapter gets the application context; the Activity is kept because
     * startActivityForResult must be called on it for the result to return there.
     */
    public OrderConsigneeAdapter(Activity activity, int layoutId, List<UserConsigneeBean.Data> data) {
        super(activity.getApplicationContext(), layoutId, data);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder viewHolder, final UserConsigneeBean.Data item, int position) {
        viewHolder.setText(R.id.tvConsigneeName, item.realname);
        viewHolder.setText(R.id.tvConsigneePhone, item.telphone);
        // The five address parts are joined with no separator; Java string concatenation prints a
        // null part as the text "null".
        viewHolder.setText(R.id.tvAddressDetail,
                item.province + item.city + item.area + item.street + item.detailAddress);
        viewHolder.getView(R.id.rlAddressEdit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑收货地址
                Intent intent = new Intent(activity, OrderConsigneeEditActivity.class);
                // false selects edit mode instead of adding a new address; the whole item goes in
                // extra_data, so its type must stay Serializable or Parcelable for putExtra to
                // accept it.
                intent.putExtra("extra_user_add_consignee", false);
                intent.putExtra("extra_data", item);
                activity.startActivityForResult(intent, 201);
            }
        });
    }

}
