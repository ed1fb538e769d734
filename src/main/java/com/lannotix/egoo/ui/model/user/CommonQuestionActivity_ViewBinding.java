/*
 * Binds CommonQuestionActivity to its layout: it stores the title text view in the activity and
 * attaches click listeners to five rows, each forwarding to one handler method of the activity.
 * Each row view is kept in a field so unbind can later detach its listener. unbind clears the
 * activity field and all five listeners, and throws if called twice.
 */
package com.lannotix.egoo.ui.model.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class CommonQuestionActivity_ViewBinding implements Unbinder {
  private CommonQuestionActivity target;

  /**
   * One field per clickable row; they exist only so unbind can remove the listeners set in the
   * constructor.
   */
  private View viewRlCommonTitleBack;

  private View viewRlObtainCoupon;

  private View viewRlSaleCoupon;

  private View viewRlObtainScorePower;

  private View viewRlUseScorePower;

  @UiThread
  public CommonQuestionActivity_ViewBinding(CommonQuestionActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must be in place
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonQuestionActivity_ViewBinding(final CommonQuestionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not in the layout, naming the field or method in
    // its message, so a layout change fails at bind time instead of leaving a null field.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    // Debouncing listeners drop repeat taps that arrive before the first one has been handled, so
    // a quick double tap on a row opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlCommonTitleBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlObtainCoupon, "method 'btnRlObtainCoupon'");
    viewRlObtainCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlObtainCoupon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSaleCoupon, "method 'btnRlSaleCoupon'");
    viewRlSaleCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlSaleCoupon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlObtainScorePower, "method 'btnRlObtainScorePower'");
    viewRlObtainScorePower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlObtainScorePower(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUseScorePower, "method 'btnRlUseScorePower'");
    viewRlUseScorePower = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlUseScorePower(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonQuestionActivity target = this.target;
    // target is cleared first, so a second call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;

    // Listeners are detached before the references are dropped, so the row views no longer point
    // back into the activity.
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
    viewRlObtainCoupon.setOnClickListener(null);
    viewRlObtainCoupon = null;
    viewRlSaleCoupon.setOnClickListener(null);
    viewRlSaleCoupon = null;
    viewRlObtainScorePower.setOnClickListener(null);
    viewRlObtainScorePower = null;
    viewRlUseScorePower.setOnClickListener(null);
    viewRlUseScorePower = null;
  }
}
