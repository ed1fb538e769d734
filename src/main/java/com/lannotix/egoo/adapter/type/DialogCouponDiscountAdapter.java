/*
 * Lists category entries in a dialog, each with an exchange button. The button asks the server to
 * create a product discount for the stored user and product. The outcome is announced only through
 * RxBus, as 1 or 0 on the notify_exchange_coupon_discount event. The adapter never updates its own
 * rows; listeners on that event react to the result.
 */
package com.lannotix.egoo.adapter.type;

import android.app.Activity;
import android.view.View;

import com.lannotix.egoo.R;
import com.lannotix.egoo.bean.RespCommon;
import com.lannotix.egoo.bean.type.TopCatBean;
import com.lannotix.egoo.utils.SpUserHelper;
import com.lannotix.egoo.utils.event.RxBus;
import com.lannotix.egoo.utils.net.ApiSubscriber;
import com.lannotix.egoo.utils.net.ApiUtils;
import com.base.view.recyclerview.adapter.CommonAdapter;
import com.base.view.recyclerview.viewholder.ViewHolder;

import java.util.List;

public class DialogCouponDiscountAdapter extends CommonAdapter<TopCatBean.Data> {

    private String productId;
    private String userId;

    public DialogCouponDiscountAdapter(Activity activity, int layoutId, List<TopCatBean.Data> datas, String productId) {
        // The base adapter gets the application context, and the user id is read once here, so a
        // later login change does not reach an adapter that is already open.
        super(activity.getApplication(), layoutId, datas);
        this.productId = productId;
        userId = SpUserHelper.getSpUserHelper(activity).getUserId();
    }

    @Override
    public void convert(ViewHolder holder, final TopCatBean.Data item, int position) {
        holder.setText(R.id.tvCatName, item.alias);
        holder.setText(R.id.tvCatDes, item.description);
        // 兑换
        holder.getView(R.id.tvExchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exchangeCoupon(item.id);
            }
        });
    }

    /**
     * 兑换优惠券
     *
     * @param id
     */
    private void exchangeCoupon(String id) {
        // Posts 1 only for a reply with code 200; a null reply, any other code and a request error
        // all post 0.
        ApiUtils.createProductDiscount(userId, productId, id).subscribe(new ApiSubscriber() {
            @Override
            protected void _onNext(Object o) {
                handleExchangeResult((RespCommon) o);
            }

            protected void handleExchangeResult(RespCommon common) {
                if (common != null && common.code == 200) {
                    RxBus.getInstance().post("notify_exchange_coupon_discount", 1);
                } else {
                    RxBus.getInstance().post("notify_exchange_coupon_discount", 0);
                }
            }

            @Override
            protected void _onError(String message) {
                RxBus.getInstance().post("notify_exchange_coupon_discount", 0);
            }

            @Override
            protected void _onCompleted() {
            }
        });
    }

}
