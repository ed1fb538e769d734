/*
 * Connects the slot-machine screen's views to the activity's fields and sends clicks on the
 * product and coupon shake buttons to the activity's handlers. The constructor looks up each view
 * by id and fails if one is missing or has the wrong type. unbind clears the same fields and
 * listeners, and it can succeed only once.
 */
package com.lannotix.egoo.ui.model.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.threelib.slotmachine.WheelView;
import com.lannotix.egoo.view.EmptyLayout;

public class SlotMachineActivity_ViewBinding implements Unbinder {
  private SlotMachineActivity target;

  /**
   * Saved so unbind can still reach this view to remove its click listener after the activity's
   * field has been set to null.
   */
  private View viewShakeProduct;

  private View viewShakeCoupon;

  @UiThread
  public SlotMachineActivity_ViewBinding(SlotMachineActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched for across the
    // activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SlotMachineActivity_ViewBinding(final SlotMachineActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.wheel1 = Utils.findRequiredViewAsType(source, R.id.wheel1, "field 'wheel1'", WheelView.class);
    target.wheel2 = Utils.findRequiredViewAsType(source, R.id.wheel2, "field 'wheel2'", WheelView.class);
    target.el2yuan = Utils.findRequiredViewAsType(source, R.id.el2yuan, "field 'el2yuan'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.tvShakeProduct, "field 'tvShakeProduct' and method 'btnTvShakeProduct'");
    target.tvShakeProduct = Utils.castView(view, R.id.tvShakeProduct, "field 'tvShakeProduct'", TextView.class);
    viewShakeProduct = view;
    // Butter Knife's debouncing listener ignores a second click that arrives while an earlier one
    // is still being handled, so a fast double tap calls btnTvShakeProduct once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvShakeProduct(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvShakeCoupon, "field 'tvShakeCoupon' and method 'btnTvShakeCoupon'");
    target.tvShakeCoupon = Utils.castView(view, R.id.tvShakeCoupon, "field 'tvShakeCoupon'", TextView.class);
    viewShakeCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvShakeCoupon(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SlotMachineActivity target = this.target;
    // target is set to null on the first call, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.wheel1 = null;
    target.wheel2 = null;
    target.el2yuan = null;
    target.tvShakeProduct = null;
    target.tvShakeCoupon = null;

    // Listeners are removed through the saved views because the activity's fields were cleared
    // just above.
    viewShakeProduct.setOnClickListener(null);
    viewShakeProduct = null;
    viewShakeCoupon.setOnClickListener(null);
    viewShakeCoupon = null;
  }
}
