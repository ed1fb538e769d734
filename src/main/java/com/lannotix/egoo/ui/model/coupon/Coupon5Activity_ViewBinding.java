/*
 * Connects Coupon5Activity's annotated fields to views found by id and routes back-button clicks
 * to btnRlCommonTitleBack. The constructor sets the fields, and unbind clears them along with the
 * click listener. unbind can run only once per binding.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.moxun.tagcloudlib5.view5.TagCloudView;

public class Coupon5Activity_ViewBinding implements Unbinder {
  private Coupon5Activity target;

  private View backView;

  @UiThread
  public Coupon5Activity_ViewBinding(Coupon5Activity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Coupon5Activity_ViewBinding(final Coupon5Activity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.rlCoupon5Contains = Utils.findRequiredViewAsType(source, R.id.rlCoupon5Contains, "field 'rlCoupon5Contains'", RelativeLayout.class);
    target.tagsCloundView = Utils.findRequiredViewAsType(source, R.id.tagsCloundView, "field 'tagsCloundView'", TagCloudView.class);
    target.el25 = Utils.findRequiredViewAsType(source, R.id.el25, "field 'el25'", EmptyLayout.class);
    target.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.tvRightTitle, "field 'tvRightTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    backView = view;
    // The debouncing listener drops clicks that arrive in quick succession, so one tap calls
    // finish only once.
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
    Coupon5Activity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlCoupon5Contains = null;
    target.tagsCloundView = null;
    target.el25 = null;
    target.tvRightTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
