/*
 * Connects UserCouponsFragment's two view fields to the views with IDs xrvUserCoupons and
 * elUserCoupons in the given root, using ButterKnife's Utils.findRequiredViewAsType, which fails
 * if a view is missing or of the wrong type; unbind undoes this.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class UserCouponsFragment_ViewBinding implements Unbinder {
  private UserCouponsFragment target;

  @UiThread
  public UserCouponsFragment_ViewBinding(UserCouponsFragment target, View source) {
    this.target = target;

    target.xrvUserCoupons = Utils.findRequiredViewAsType(source, R.id.xrvUserCoupons, "field 'xrvUserCoupons'", XRecyclerView.class);
    target.elUserCoupons = Utils.findRequiredViewAsType(source, R.id.elUserCoupons, "field 'elUserCoupons'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCouponsFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws; the fragment's view fields
    // are then set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvUserCoupons = null;
    target.elUserCoupons = null;
  }
}
