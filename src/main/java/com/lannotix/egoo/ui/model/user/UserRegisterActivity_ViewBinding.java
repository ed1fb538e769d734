/*
 * Binds UserRegisterActivity's views in the Butter Knife style. The constructor finds each
 * required id in source, assigns the EditTexts, ivClose and tvObtainCode to the activity, and
 * gives five views debounced click listeners that forward to the matching activity methods. unbind
 * nulls the activity fields and removes every listener. tvObtainCode gets no listener here because
 * the activity subscribes to its clicks through RxView.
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

public class UserRegisterActivity_ViewBinding implements Unbinder {
  private UserRegisterActivity target;

  /**
   * Every view that receives a click listener is kept in a field so unbind can detach it.
   */
  private View closeView;   // 注册界面中的关闭按钮

  private View agreementView;  // 注册界面中的协议按钮

  private View loginView;  // 注册界面中的快捷登陆按钮

  private View llAgreementView;    // 注册界面中的第二个协议按钮

  private View backView;  // 注册界面中的返回按钮

  @UiThread
  public UserRegisterActivity_ViewBinding(UserRegisterActivity target) {
    // Looks up the ids in the window's decor view, which covers the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserRegisterActivity_ViewBinding(final UserRegisterActivity target, View source) {
    this.target = target;

    target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.etPassword, "field 'etPassword'", EditText.class);
    target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.etMsgCode, "field 'etMsgCode'", EditText.class);
    target.etInviteCode = Utils.findRequiredViewAsType(source, R.id.etInviteCode, "field 'etInviteCode'", EditText.class);
    // ivClose is looked up once as a View because it is needed both as a field and as a click
    // target, then cast to ImageView.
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
    // tvUserAgreement and llUserAgreement get separate listeners calling separate methods, and
    // both open the agreement screen.
    View agreementView = Utils.findRequiredView(source, R.id.tvUserAgreement, "method 'btnTvUserAgreement'");
    this.agreementView = agreementView;
    agreementView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTvUserAgreement(p0);
      }
    });
    // ivRegisterLogin starts the validation and registration path in btnIvRegisterLogin.
    View loginView = Utils.findRequiredView(source, R.id.ivRegisterLogin, "method 'btnIvRegisterLogin'");
    this.loginView = loginView;
    loginView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnIvRegisterLogin(p0);
      }
    });
    View llAgreementView = Utils.findRequiredView(source, R.id.llUserAgreement, "method 'btnLlUserAgreement'");
    this.llAgreementView = llAgreementView;
    llAgreementView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLlUserAgreement(p0);
      }
    });
    // backView is assigned straight to the field with no local copy, unlike the other clickable
    // views.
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
    UserRegisterActivity target = this.target;
    // Calling unbind twice throws rather than running again on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etUsername = null;
    target.etPassword = null;
    target.etMsgCode = null;
    target.etInviteCode = null;
    target.ivClose = null;
    target.tvObtainCode = null;

    // Each listener is cleared before its reference is dropped, so a queued click cannot reach the
    // unbound activity.
    closeView.setOnClickListener(null);
    closeView = null;

    agreementView.setOnClickListener(null);
    agreementView = null;

    loginView.setOnClickListener(null);
    loginView = null;

    llAgreementView.setOnClickListener(null);
    llAgreementView = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
