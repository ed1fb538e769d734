/*
 * Connects UserLoginActivity's views to its fields and click methods through ButterKnife. The
 * constructor looks up each view by id under the given root, fills etUsername, etPassword and
 * ivClose, and gives seven views a debouncing click listener that calls the matching btn method.
 * Each clickable view is kept in a field so unbind can remove its listener and release it, along
 * with the activity's view fields.
 */
package com.lannotix.egoo.ui.model.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

/**
 * target is set to null in unbind, which is how a later unbind call knows the bindings are already
 * cleared.
 */
public class UserLoginActivity_ViewBinding implements Unbinder {
  private UserLoginActivity target;

  private View viewIvClose;

  private View viewIvLogin;

  private View viewTvRegister;

  private View viewTvQuickLogin;

  private View viewRlCommonTitleBack;

  private View viewTvForgetPwd;

  private View viewIvWechatLogin;

  /**
   * Uses the window's decor view as the root, so every id is searched in the whole activity
   * layout.
   */
  @UiThread
  public UserLoginActivity_ViewBinding(UserLoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserLoginActivity_ViewBinding(final UserLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing or has the wrong type; the description
    // string names the field for that error.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    // ivClose is found once, cast to ImageView for the field, and also used as a click target.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'btnIvClose'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so for example a double
    // tap on login sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvClose(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLogin, "method 'btnIvLogin'");
    viewIvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvLogin(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRegister, "method 'btnTvRegister'");
    viewTvRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvRegister(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvQuickLogin, "method 'btnTvQuickLogin'");
    viewTvQuickLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvQuickLogin(v);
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
    view = Utils.findRequiredView(source, R.id.tvForgetPwd, "method 'btnTvForgetPwd'");
    viewTvForgetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvForgetPwd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivWechatLogin, "method 'btnIvWechatLogin'");
    viewIvWechatLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvWechatLogin(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserLoginActivity target = this.target;
    // A second unbind throws IllegalStateException, because the first one already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.ivClose = null;

    // Removing each listener releases the anonymous listener, which holds the activity through the
    // captured target.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvLogin.setOnClickListener(null);
    viewIvLogin = null;
    viewTvRegister.setOnClickListener(null);
    viewTvRegister = null;
    viewTvQuickLogin.setOnClickListener(null);
    viewTvQuickLogin = null;
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
    viewTvForgetPwd.setOnClickListener(null);
    viewTvForgetPwd = null;
    viewIvWechatLogin.setOnClickListener(null);
    viewIvWechatLogin = null;
  }
}
