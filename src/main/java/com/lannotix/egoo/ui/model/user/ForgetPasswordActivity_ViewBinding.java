/*
 * Binds the forgot-password screen's views to a ForgetPasswordActivity and routes three click
 * targets to its handler methods, then undoes all of it in unbind. The constructor looks up each
 * view by id under a root and writes the typed view into the activity's fields. It keeps its own
 * reference to every view that gets a listener so unbind can later detach it. unbind may run once
 * only; a second call throws.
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

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  private View ivCloseView;

  private View ivRegisterLoginView;

  private View rlCommonTitleBackView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // With no root given, the window's decor view is searched, so this form works only after the
    // activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing under the root or the view is not of the
    // requested type, so a layout change fails here rather than as a later null.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.etMsgCode, "field 'etMsgCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'btnIvClose'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    // Kept so unbind can remove the listener, which captures the activity and would otherwise keep
    // it reachable from the view.
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnIvClose(clicked);
      }
    });
    target.tvObtainCode = Utils.findRequiredViewAsType(source, R.id.tvObtainCode, "field 'tvObtainCode'", TextView.class);
    // This view gets a handler but no activity field, so only this class holds a reference to it.
    view = Utils.findRequiredView(source, R.id.ivRegisterLogin, "method 'btnIvRegisterLogin'");
    ivRegisterLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnIvRegisterLogin(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    rlCommonTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlCommonTitleBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.etMsgCode = null;
    target.ivClose = null;
    target.tvObtainCode = null;

    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    ivRegisterLoginView.setOnClickListener(null);
    ivRegisterLoginView = null;
    rlCommonTitleBackView.setOnClickListener(null);
    rlCommonTitleBackView = null;
  }
}
