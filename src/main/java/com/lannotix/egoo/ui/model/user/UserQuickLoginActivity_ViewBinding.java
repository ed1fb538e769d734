/*
 * Wires UserQuickLoginActivity's views in the Butter Knife manner. The constructor looks up each
 * required view in source, stores it in the activity's fields and attaches debounced click
 * listeners that call the activity's handlers; unbind undoes all of this. tvObtainCode only gets a
 * field assignment here, because the activity handles its clicks through its own RxView stream.
 */
package com.lannotix.egoo.ui.model.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class UserQuickLoginActivity_ViewBinding implements Unbinder {
  private UserQuickLoginActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View closeView;  // 快捷登陆中的关闭按钮

  private View backView;   // 快捷登陆中的返回按钮

  private View loginView; // 快捷登陆中登陆按钮

  @UiThread
  public UserQuickLoginActivity_ViewBinding(UserQuickLoginActivity target) {
    // The one-argument form binds against the window's decor view, so every id is searched in the
    // whole hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserQuickLoginActivity_ViewBinding(final UserQuickLoginActivity target, View source) {
    this.target = target;

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.etMsgCode, "field 'etMsgCode'", EditText.class);
    // ivClose is both a field and a click target, so it is found once as a plain View and then
    // cast.
    View closeView = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'btnIvClose'");
    target.ivClose = Utils.castView(closeView, R.id.ivClose, "field 'ivClose'", ImageView.class);
    this.closeView = closeView;
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnIvClose(p0);
      }
    });
    target.tvObtainCode = Utils.findRequiredViewAsType(source, R.id.tvObtainCode, "field 'tvObtainCode'", TextView.class);
    backView = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRlCommonTitleBack(p0);
      }
    });

    View loginView = Utils.findRequiredView(source, R.id.ivLogin, "method 'btnIvLogin'");
    this.loginView = loginView;
    loginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnIvLogin(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserQuickLoginActivity target = this.target;
    // A second unbind throws instead of running again on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etMsgCode = null;
    target.ivClose = null;
    target.tvObtainCode = null;

    // Each listener is removed before its reference is dropped, so a late click cannot call into
    // the released activity.
    closeView.setOnClickListener(null);
    closeView = null;

    backView.setOnClickListener(null);
    backView = null;

    loginView.setOnClickListener(null);
    loginView = null;
  }
}
