/*
 * Assigns the fragment's list and empty-layout fields by finding required views by id in the given
 * root and casting them to their types. unbind sets both fields back to null.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CouponOneFirstFragment_ViewBinding implements Unbinder {
  private CouponOneFirstFragment target;

  @UiThread
  public CouponOneFirstFragment_ViewBinding(CouponOneFirstFragment target, View source) {
    this.target = target;

    target.xrvCouponOneFirst = Utils.findRequiredViewAsType(source, R.id.xrvCouponOneFirst, "field 'xrvCouponOneFirst'", XRecyclerView.class);
    target.elCouponOneFirst = Utils.findRequiredViewAsType(source, R.id.elCouponOneFirst, "field 'elCouponOneFirst'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponOneFirstFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvCouponOneFirst = null;
    target.elCouponOneFirst = null;
  }
}
