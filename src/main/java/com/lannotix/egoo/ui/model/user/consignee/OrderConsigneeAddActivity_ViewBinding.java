/*
 * Connects OrderConsigneeAddActivity to its layout. The constructor looks up the title, list and
 * empty layout by id into the activity's fields. It routes clicks on the back area and the
 * add-address view to btnRlCommonTitleBack and btnTvAddAddress through debouncing listeners.
 * unbind clears those fields and listeners and may run only once.
 */
package com.lannotix.egoo.ui.model.user.consignee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class OrderConsigneeAddActivity_ViewBinding implements Unbinder {
  private OrderConsigneeAddActivity target;

  /**
   * Kept only so unbind can remove the click listeners; neither view is a field on the activity.
   */
  private View viewTitleBack;

  private View viewAddAddress;

  @UiThread
  public OrderConsigneeAddActivity_ViewBinding(OrderConsigneeAddActivity target) {
    // With no source given, lookups search the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConsigneeAddActivity_ViewBinding(final OrderConsigneeAddActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its quoted description if the id is missing from source.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.xrvUserAddress = Utils.findRequiredViewAsType(source, R.id.xrvUserAddress, "field 'xrvUserAddress'", XRecyclerView.class);
    target.elUserAddress = Utils.findRequiredViewAsType(source, R.id.elUserAddress, "field 'elUserAddress'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlCommonTitleBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddAddress, "method 'btnTvAddAddress'");
    viewAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnTvAddAddress(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConsigneeAddActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.xrvUserAddress = null;
    target.elUserAddress = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
  }
}
