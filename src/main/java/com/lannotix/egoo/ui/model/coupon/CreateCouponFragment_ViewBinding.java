/*
 * Finds CreateCouponFragment's cloud, state layout and start button under the given root view, and
 * routes start-button taps to btnTvWheelStart; unbind clears them. Only the two-argument
 * constructor exists, so the caller must pass the fragment's inflated view.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.moxun.tagcloudlib.view.TagCloudView;

public class CreateCouponFragment_ViewBinding implements Unbinder {
  private CreateCouponFragment target;

  private View viewTvWheelStart;

  @UiThread
  public CreateCouponFragment_ViewBinding(final CreateCouponFragment target, View source) {
    this.target = target;

    View view;
    target.tagsCloundView = Utils.findRequiredViewAsType(source, R.id.tagsCloundView, "field 'tagsCloundView'", TagCloudView.class);
    target.el25 = Utils.findRequiredViewAsType(source, R.id.el25, "field 'el25'", EmptyLayout.class);
    // The start button is both a field and a click target, so it is looked up once and then cast.
    view = Utils.findRequiredView(source, R.id.tvWheelStart, "field 'tvWheelStart' and method 'btnTvWheelStart'");
    target.tvWheelStart = Utils.castView(view, R.id.tvWheelStart, "field 'tvWheelStart'", TextView.class);
    viewTvWheelStart = view;
    // The debouncing listener filters rapid repeat taps on start, on top of the fragment disabling
    // the button while a draw runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnTvWheelStart(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateCouponFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsCloundView = null;
    target.el25 = null;
    target.tvWheelStart = null;

    // Detaches the listener so the button no longer holds a reference to the fragment.
    viewTvWheelStart.setOnClickListener(null);
    viewTvWheelStart = null;
  }
}
