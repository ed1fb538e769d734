/*
 * Connects ValidateBindPhoneActivity to its layout with ButterKnife. It fills the title field and
 * routes clicks on the bind-phone row and on the back area to btnRlBindPhone and
 * btnRlCommonTitleBack. unbind clears the field and both listeners, and it can run only once.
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

public class ValidateBindPhoneActivity_ViewBinding implements Unbinder {
  private ValidateBindPhoneActivity target;

  /**
   * Both clickable views are kept so unbind can detach their listeners.
   */
  private View bindPhoneView;

  private View backView;

  @UiThread
  public ValidateBindPhoneActivity_ViewBinding(ValidateBindPhoneActivity target) {
    // Searching from the decor view covers the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidateBindPhoneActivity_ViewBinding(final ValidateBindPhoneActivity target,
      View source) {
    this.target = target;

    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    // findRequiredView throws if the layout lacks this id, so the layout must include the row.
    bindPhoneView = Utils.findRequiredView(source, R.id.rlBindPhone, "method 'btnRlBindPhone'");
    // The debouncing listener filters rapid repeat taps before calling btnRlBindPhone.
    bindPhoneView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRlBindPhone(p0);
      }
    });
    backView = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRlCommonTitleBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ValidateBindPhoneActivity target = this.target;
    // Calling unbind twice throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;

    // Listeners are removed before the references are dropped, so the views no longer point at the
    // activity.
    bindPhoneView.setOnClickListener(null);
    bindPhoneView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
