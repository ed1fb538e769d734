/*
 * Connects UserPayUpdateActivity to its layout. The constructor assigns the title TextView. It
 * then gives the update row, the forgot row and the back button debounced click listeners that
 * call the matching activity methods. unbind nulls the field and detaches all three listeners, and
 * throws if the binding was already cleared.
 */
package com.lannotix.egoo.ui.model.user.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class UserPayUpdateActivity_ViewBinding implements Unbinder {
  private UserPayUpdateActivity target;

  private View viewRlUpdatePay;

  private View viewRlForgetPay;

  private View viewRlCommonTitleBack;

  @UiThread
  public UserPayUpdateActivity_ViewBinding(UserPayUpdateActivity target) {
    // Looks views up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPayUpdateActivity_ViewBinding(final UserPayUpdateActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a TextView, naming the field in the message.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlUpdatePay, "method 'btnRlUpdatePay'");
    viewRlUpdatePay = view;
    // Each debounced listener ignores taps that arrive before the main thread runs again.
    // Debouncing is shared across views, so tapping update and forgot at once starts only one
    // screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlUpdatePay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlForgetPay, "method 'btnRlForgetPay'");
    viewRlForgetPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlForgetPay(v);
      }
    });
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
    UserPayUpdateActivity target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // closures that capture the activity.
    viewRlUpdatePay.setOnClickListener(null);
    viewRlUpdatePay = null;
    viewRlForgetPay.setOnClickListener(null);
    viewRlForgetPay = null;
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
