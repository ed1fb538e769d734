/*
 * Binds UserOrdersActivity's pager, tab indicator and title fields to views found by id with the
 * ButterKnife library. Clicks on the back area are routed to btnRlCommonTitleBack through a
 * debounced listener. unbind clears those fields and the listener, and throws if called a second
 * time.
 */
package com.lannotix.egoo.ui.model.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.ViewPagerCouponIndicator;

public class UserOrdersActivity_ViewBinding implements Unbinder {
  private UserOrdersActivity target;

  /**
   * Kept only so unbind can detach the back button's listener, since the activity has no field for
   * that view.
   */
  private View viewRlCommonTitleBack;

  @UiThread
  public UserOrdersActivity_ViewBinding(UserOrdersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOrdersActivity_ViewBinding(final UserOrdersActivity target, View source) {
    this.target = target;

    View view;
    target.vpTabContainer = Utils.findRequiredViewAsType(source, R.id.vpTabContainer, "field 'vpTabContainer'", ViewPager.class);
    target.vpTabIndicator = Utils.findRequiredViewAsType(source, R.id.vpTabIndicator, "field 'vpTabIndicator'", ViewPagerCouponIndicator.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlCommonTitleBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserOrdersActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpTabContainer = null;
    target.vpTabIndicator = null;
    target.tvCommonTitle = null;

    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
