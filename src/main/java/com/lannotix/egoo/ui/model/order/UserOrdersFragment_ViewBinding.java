/*
 * Binds UserOrdersFragment's two views by id from its inflated layout and clears them again. The
 * constructor throws if either view is missing or of the wrong type. unbind sets both fields to
 * null, so later callbacks see null, and a second unbind throws.
 */
package com.lannotix.egoo.ui.model.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class UserOrdersFragment_ViewBinding implements Unbinder {
  private UserOrdersFragment target;

  @UiThread
  public UserOrdersFragment_ViewBinding(UserOrdersFragment target, View source) {
    this.target = target;

    target.xrvUserOrders = Utils.findRequiredViewAsType(source, R.id.xrvUserOrders, "field 'xrvUserOrders'", XRecyclerView.class);
    target.elUserOrders = Utils.findRequiredViewAsType(source, R.id.elUserOrders, "field 'elUserOrders'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrdersFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvUserOrders = null;
    target.elUserOrders = null;
  }
}
