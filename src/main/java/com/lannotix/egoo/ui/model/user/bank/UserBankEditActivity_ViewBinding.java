/*
 * Binds the bank-card form's views to fields on its activity and connects three clickable views to
 * its handlers: bank selection, save and back. unbind clears the target first, so a second call
 * throws. It then nulls the seven view fields and detaches and drops the three listeners.
 */
package com.lannotix.egoo.ui.model.user.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class UserBankEditActivity_ViewBinding implements Unbinder {
  private UserBankEditActivity target;

  private View viewRlSelectBank;

  private View viewTvSave;

  private View viewRlCommonTitleBack;

  @UiThread
  public UserBankEditActivity_ViewBinding(UserBankEditActivity target) {
    // Uses the window's decor view as the search root, so each ID may sit anywhere in the window's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBankEditActivity_ViewBinding(final UserBankEditActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.etRealName = Utils.findRequiredViewAsType(source, R.id.etRealName, "field 'etRealName'", EditText.class);
    target.etCardNo = Utils.findRequiredViewAsType(source, R.id.etCardNo, "field 'etCardNo'", EditText.class);
    target.tvSelectBank = Utils.findRequiredViewAsType(source, R.id.tvSelectBank, "field 'tvSelectBank'", TextView.class);
    // One lookup serves both the field and the listener. castView then checks that the view is a
    // RelativeLayout and throws with the field name if it is not.
    view = Utils.findRequiredView(source, R.id.rlSelectBank, "field 'rlSelectBank' and method 'btnRlSelectBank'");
    target.rlSelectBank = Utils.castView(view, R.id.rlSelectBank, "field 'rlSelectBank'", RelativeLayout.class);
    viewRlSelectBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlSelectBank(v);
      }
    });
    target.tvCommonRight = Utils.findRequiredViewAsType(source, R.id.tvCommonRight, "field 'tvCommonRight'", TextView.class);
    // rlCommonRight gets no listener here; the activity attaches its own click handler in
    // fillFields, and only in edit mode.
    target.rlCommonRight = Utils.findRequiredViewAsType(source, R.id.rlCommonRight, "field 'rlCommonRight'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tvSave, "method 'btnTvSave'");
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvSave(v);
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
    UserBankEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.etRealName = null;
    target.etCardNo = null;
    target.tvSelectBank = null;
    target.rlSelectBank = null;
    target.tvCommonRight = null;
    target.rlCommonRight = null;

    // Removing each listener drops the view's reference to the activity that the anonymous
    // listener captured.
    viewRlSelectBank.setOnClickListener(null);
    viewRlSelectBank = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
