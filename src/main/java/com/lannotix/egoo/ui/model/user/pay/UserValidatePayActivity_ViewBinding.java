/*
 * Connects UserValidatePayActivity to its layout with ButterKnife. The constructor looks up the
 * title text and the PIN input into the activity's fields and routes clicks on the back area to
 * btnRlCommonTitleBack; unbind releases all of them. It has to be built after the layout is set,
 * because findRequiredView throws when an id is missing.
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
import com.lannotix.egoo.view.PinInputView;

public class UserValidatePayActivity_ViewBinding implements Unbinder {
  private UserValidatePayActivity target;

  /**
   * Kept so unbind can remove the click listener attached here.
   */
  private View backView;

  @UiThread
  public UserValidatePayActivity_ViewBinding(UserValidatePayActivity target) {
    // Searches from the window's decor view, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserValidatePayActivity_ViewBinding(final UserValidatePayActivity target, View source) {
    this.target = target;

    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.pinInputView = Utils.findRequiredViewAsType(source, R.id.pinInputView, "field 'pinInputView'", PinInputView.class);
    backView = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    // ButterKnife's debouncing listener filters rapid repeat clicks before forwarding to the
    // activity.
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
    UserValidatePayActivity target = this.target;
    // A second unbind call fails fast instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.pinInputView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
