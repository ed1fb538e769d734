/*
 * Connects UserSetPwdActivity to its layout. The constructor assigns the title, subtitle, hint
 * TextViews and the PinInputView to the activity. It also wires the back button through a
 * debounced listener to btnRlCommonTitleBack. unbind nulls those fields, which the activity's
 * OnFull callback uses, and detaches the listener; a second call throws.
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

public class UserSetPwdActivity_ViewBinding implements Unbinder {
  private UserSetPwdActivity target;

  private View viewRlCommonTitleBack;

  @UiThread
  public UserSetPwdActivity_ViewBinding(UserSetPwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSetPwdActivity_ViewBinding(final UserSetPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the type differs, naming the field in the
    // message.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.tvSecTitle = Utils.findRequiredViewAsType(source, R.id.tvSecTitle, "field 'tvSecTitle'", TextView.class);
    target.tvSecTitleInfo = Utils.findRequiredViewAsType(source, R.id.tvSecTitleInfo, "field 'tvSecTitleInfo'", TextView.class);
    target.pinInputView = Utils.findRequiredViewAsType(source, R.id.pinInputView, "field 'pinInputView'", PinInputView.class);
    // Only the back button gets a click binding here; the PIN view's listener is set by the
    // activity itself in initDatas.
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
    UserSetPwdActivity target = this.target;
    // Nulling target first makes a repeated unbind fail with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.tvSecTitle = null;
    target.tvSecTitleInfo = null;
    target.pinInputView = null;

    // Detaching the listener releases the closure that captures the activity.
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
