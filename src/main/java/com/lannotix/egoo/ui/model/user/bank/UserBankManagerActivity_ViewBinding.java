/*
 * Connects UserBankManagerActivity to its layout. The constructor looks up the title, list, empty
 * layout and add button by id into the activity's fields. It routes clicks on the add button and
 * the back area to btnTvAddBank and btnRlCommonTitleBack through debouncing listeners. unbind
 * clears all of this and may run only once.
 */
package com.lannotix.egoo.ui.model.user.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class UserBankManagerActivity_ViewBinding implements Unbinder {
  private UserBankManagerActivity target;

  /**
   * These two views are kept only so unbind can remove their click listeners.
   */
  private View viewAddBank;

  private View viewTitleBack;

  @UiThread
  public UserBankManagerActivity_ViewBinding(UserBankManagerActivity target) {
    // Without an explicit source view, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserBankManagerActivity_ViewBinding(final UserBankManagerActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.xrvUserBank = Utils.findRequiredViewAsType(source, R.id.xrvUserBank, "field 'xrvUserBank'", XRecyclerView.class);
    target.elUserBank = Utils.findRequiredViewAsType(source, R.id.elUserBank, "field 'elUserBank'", EmptyLayout.class);
    // One lookup serves both the tvAddBank field and its click handler, hence the combined
    // description used if the view is missing.
    view = Utils.findRequiredView(source, R.id.tvAddBank, "field 'tvAddBank' and method 'btnTvAddBank'");
    target.tvAddBank = Utils.castView(view, R.id.tvAddBank, "field 'tvAddBank'", TextView.class);
    viewAddBank = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnTvAddBank(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewTitleBack = view;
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
    UserBankManagerActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.xrvUserBank = null;
    target.elUserBank = null;
    target.tvAddBank = null;

    viewAddBank.setOnClickListener(null);
    viewAddBank = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
