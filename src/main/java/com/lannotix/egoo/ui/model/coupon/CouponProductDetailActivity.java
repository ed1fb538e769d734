/*
 * Screen that only supplies the activity_coupon_product_detail layout to AppBaseActivity and has
 * no logic of its own.
 */
package com.lannotix.egoo.ui.model.coupon;

import com.lannotix.egoo.R;
import com.lannotix.egoo.ui.base.app.AppBaseActivity;

public class CouponProductDetailActivity extends AppBaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_coupon_product_detail;
    }
}
