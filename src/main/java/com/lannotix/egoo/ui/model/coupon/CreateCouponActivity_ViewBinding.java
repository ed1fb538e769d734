/*
 * Wires CreateCouponActivity's bound views and its back-button click to a root view, and unbind
 * undoes both. The one-argument constructor uses the window's decor view as that root. Each
 * required lookup throws if the id is missing or the view has the wrong type.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.ViewPagerIndicator;

public class CreateCouponActivity_ViewBinding implements Unbinder {
  private CreateCouponActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View viewRlCommonTitleBack;

  @UiThread
  public CreateCouponActivity_ViewBinding(CreateCouponActivity target) {
    // Needs the content view already set, because the ids are searched under the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCouponActivity_ViewBinding(final CreateCouponActivity target, View source) {
    this.target = target;

    View view;
    target.vpTabContainer = Utils.findRequiredViewAsType(source, R.id.vpTabContainer, "field 'vpTabContainer'", ViewPager.class);
    target.vpTabIndicator = Utils.findRequiredViewAsType(source, R.id.vpTabIndicator, "field 'vpTabIndicator'", ViewPagerIndicator.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "field 'rlCommonTitleBack' and method 'btnRlCommonTitleBack'");
    target.rlCommonTitleBack = Utils.castView(view, R.id.rlCommonTitleBack, "field 'rlCommonTitleBack'", RelativeLayout.class);
    viewRlCommonTitleBack = view;
    // The debouncing listener filters rapid repeat taps, so finish is not called over and over.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlCommonTitleBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCouponActivity target = this.target;
    // A second unbind throws; clearing target first makes that the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpTabContainer = null;
    target.vpTabIndicator = null;
    target.tvCommonTitle = null;
    target.rlCommonTitleBack = null;

    // Removing the listener drops the listener's reference to the activity.
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
