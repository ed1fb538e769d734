/*
 * Connects UserPayMainActivity to its layout. The title TextView is looked up and assigned to the
 * activity. The pay-password row and the back button get debounced click listeners that forward to
 * btnRlPayPwd and btnRlCommonTitleBack. unbind clears everything in one pass and throws if called
 * again.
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

public class UserPayMainActivity_ViewBinding implements Unbinder {
  private UserPayMainActivity target;

  private View viewRlPayPwd;

  private View viewRlCommonTitleBack;

  @UiThread
  public UserPayMainActivity_ViewBinding(UserPayMainActivity target) {
    // The decor view serves as the root, so this constructor must run after the activity's content
    // view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPayMainActivity_ViewBinding(final UserPayMainActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    // findRequiredView throws if the layout lacks this id, naming the handler method in the
    // message.
    view = Utils.findRequiredView(source, R.id.rlPayPwd, "method 'btnRlPayPwd'");
    viewRlPayPwd = view;
    // The debouncing listener drops a second tap that lands before the main thread runs again, so
    // the pay-password screen is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlPayPwd(v);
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
    UserPayMainActivity target = this.target;
    // Nulling target first turns a repeated unbind into an immediate IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;

    // Detaching the listeners drops their captured reference to the activity.
    viewRlPayPwd.setOnClickListener(null);
    viewRlPayPwd = null;
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
