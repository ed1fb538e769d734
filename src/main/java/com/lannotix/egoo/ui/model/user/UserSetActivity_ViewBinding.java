/*
 * Binds the user settings screen's views to fields on its activity and routes clicks on twelve
 * rows and buttons to the activity's handler methods. The constructor looks up each view by
 * resource ID under a root view. It stores six of them as fields on the activity. It gives each of
 * the twelve clickable views a debouncing click listener and keeps its own reference to that view
 * so unbind can detach the listener later. unbind works once only: it clears the target first,
 * nulls the activity's view fields, then removes every listener and drops the stored views.
 */
package com.lannotix.egoo.ui.model.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.SwitchView;

public class UserSetActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views and click callbacks; it becomes null after unbind,
   * which is how a second unbind call is detected.
   */
  private UserSetActivity target;

  /**
   * Clickable views are kept here only so unbind can remove their listeners; none of them is
   * handed to the activity as a field.
   */
  private View viewRlBindAccount;

  private View viewRlAbout;

  private View viewRlUpdate;

  private View viewRlCommonTitleBack;

  private View viewRlExchangePwd;

  private View viewRlNickname;

  private View viewRlAddress;

  private View viewRlClearMem;

  private View viewRlCommonQuestion;

  private View viewRlUserPortrait;

  private View viewRlContactService;

  private View viewTvLogout;

  /**
   * Uses the activity window's decor view as the search root, so each ID may sit anywhere in the
   * window's view tree.
   */
  @UiThread
  public UserSetActivity_ViewBinding(UserSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSetActivity_ViewBinding(final UserSetActivity target, View source) {
    this.target = target;

    // Reused for each clickable view in turn; each view is saved to its own field before the next
    // lookup overwrites this variable.
    View view;
    // A required lookup throws when the ID is not found under source, and the quoted text names
    // the field in that error, so a layout that lacks one of these views fails at bind time.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.ivUserPortrait, "field 'ivUserPortrait'", ImageView.class);
    target.tvMemSize = Utils.findRequiredViewAsType(source, R.id.tvMemSize, "field 'tvMemSize'", TextView.class);
    target.tvUpdate = Utils.findRequiredViewAsType(source, R.id.tvUpdate, "field 'tvUpdate'", TextView.class);
    target.switchView = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'switchView'", SwitchView.class);
    view = Utils.findRequiredView(source, R.id.tvLogout, "method 'btnTvLogout'");
    viewTvLogout = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself on the
    // main thread, so a quick double tap calls btnTvLogout once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvLogout(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAddress, "method 'btnRlAddress'");
    viewRlAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlAddress(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlClearMem, "method 'btnRlClearMem'");
    viewRlClearMem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlClearMem(v);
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
    view = Utils.findRequiredView(source, R.id.rlUserPortrait, "method 'btnRlUserPortrait'");
    viewRlUserPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlUserPortrait(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCommonQuestion, "method 'btnRlCommonQuestion'");
    viewRlCommonQuestion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlCommonQuestion(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlContactService, "method 'btnRlContactService'");
    viewRlContactService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlContactService(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlExchangePwd, "method 'btnRlExchangePwd'");
    viewRlExchangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlExchangePwd(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUpdate, "method 'btnRlUpdate'");
    viewRlUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlUpdate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNickname, "method 'btnRlNickname'");
    viewRlNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlNickname(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlBindAccount, "method 'btnRlBindAccount'");
    viewRlBindAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlBindAccount(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAbout, "method 'btnRlAbout'");
    viewRlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlAbout(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is read and cleared before anything else, so a second call throws at once instead of
    // calling setOnClickListener on fields that are already null.
    UserSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so it keeps no references to views after unbinding.
    target.tvCommonTitle = null;
    target.tvNickname = null;
    target.ivUserPortrait = null;
    target.tvMemSize = null;
    target.tvUpdate = null;
    target.switchView = null;

    // Each listener is removed before its view reference is dropped; the anonymous listeners
    // capture the activity, so a listener left attached would keep the activity reachable from its
    // view.
    viewTvLogout.setOnClickListener(null);
    viewTvLogout = null;
    viewRlAddress.setOnClickListener(null);
    viewRlAddress = null;
    viewRlClearMem.setOnClickListener(null);
    viewRlClearMem = null;
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
    viewRlUserPortrait.setOnClickListener(null);
    viewRlUserPortrait = null;
    viewRlCommonQuestion.setOnClickListener(null);
    viewRlCommonQuestion = null;
    viewRlContactService.setOnClickListener(null);
    viewRlContactService = null;
    viewRlExchangePwd.setOnClickListener(null);
    viewRlExchangePwd = null;
    viewRlUpdate.setOnClickListener(null);
    viewRlUpdate = null;
    viewRlNickname.setOnClickListener(null);
    viewRlNickname = null;
    viewRlBindAccount.setOnClickListener(null);
    viewRlBindAccount = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
  }
}
