/*
 * Shows a compact list of voucher groups on the user tab, each as its name with the count in
 * brackets, plus a description. Tapping a group writes its catId into the static
 * TabDiscoveryFragment.CURRENT_CAT_ID. It then asks MainActivity to switch to the discovery tab,
 * with the chosen category already in that shared field.
 */
package com.lannotix.egoo.adapter.type;

import android.view.View;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.type.MyCatNumBean;
import com.lannotix.egoo.ui.MainActivity;
import com.lannotix.egoo.ui.model.main.TabDiscoveryFragment;
import com.lannotix.egoo.ui.model.main.TabUserFragment;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

public class MyTypeCouponSimpleAdapter extends CommonAdapter<MyCatNumBean.Data.VoucherGroupList> {

    private TabUserFragment fragment;

    public MyTypeCouponSimpleAdapter(TabUserFragment fragment, int layoutId
            , List<MyCatNumBean.Data.VoucherGroupList> datas) {
        super(fragment.getActivity().getApplicationContext(), layoutId, datas);
        this.fragment = fragment;
    }

    @Override
    public void convert(ViewHolder holder, final MyCatNumBean.Data.VoucherGroupList item, int position) {
        // For example, a group named Books with number 3 shows as Books(3).
        holder.setText(R.id.tvTypeName, item.name + "(" + item.number + ")");
        holder.setText(R.id.tvTypeDes, item.description);
        holder.getView(R.id.llType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only while the fragment is attached to a MainActivity; otherwise the tap
                // changes nothing, not even CURRENT_CAT_ID.
                if (fragment.getActivity() != null && fragment.getActivity() instanceof MainActivity) {
                    TabDiscoveryFragment.CURRENT_CAT_ID = item.catId;
                    // 兑换劵
                    ((MainActivity) fragment.getActivity()).enterDiscoveryFragment();
                }
            }
        });
    }
}
