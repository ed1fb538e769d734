/*
 * Binds UserCouponsActivity's pager, tab indicator, title view and back-button handler to a view
 * tree, and clears them in unbind. The one-argument constructor uses the activity window's decor
 * view as the source. The two-argument one looks up each view by id and fails if a view is missing
 * or has the wrong type.
 */
package com.lannotix.egoo.ui.model.user.treasure;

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

public class UserCouponsActivity_ViewBinding implements Unbinder {
  private UserCouponsActivity target;

  /**
   * Kept so that unbind can remove its click listener.
   */
  private View viewRlCommonTitleBack;

  @UiThread
  public UserCouponsActivity_ViewBinding(UserCouponsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCouponsActivity_ViewBinding(final UserCouponsActivity target, View source) {
    this.target = target;

    View view;
    target.vpTabContainer = Utils.findRequiredViewAsType(source, R.id.vpTabContainer, "field 'vpTabContainer'", ViewPager.class);
    target.vpTabIndicator = Utils.findRequiredViewAsType(source, R.id.vpTabIndicator, "field 'vpTabIndicator'", ViewPagerCouponIndicator.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    // Debounced clicks on the back row call btnRlCommonTitleBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnRlCommonTitleBack(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCouponsActivity target = this.target;
    // Clearing target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpTabContainer = null;
    target.vpTabIndicator = null;
    target.tvCommonTitle = null;

    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
