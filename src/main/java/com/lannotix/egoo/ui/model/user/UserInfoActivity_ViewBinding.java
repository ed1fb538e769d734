/*
 * Connects UserInfoActivity's annotated view fields and click methods to its layout using the
 * Butter Knife library. The constructor looks up each required view by id and assigns it to the
 * activity. It also gives each clickable row a DebouncingOnClickListener that calls the matching
 * btnRl method. The row views are kept so that unbind can detach their listeners. unbind clears
 * the activity's view fields and those listeners, and it may run only once.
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

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null target marks the bindings as released.
   */
  private UserInfoActivity target;

  /**
   * Each clickable row is kept only so that unbind can remove its listener.
   */
  private View viewRlUserCareer;

  private View viewRlUserAge;

  private View viewRlUserSex;

  private View viewRlUserSign;

  private View viewRlNickname;

  private View viewRlUserPortrait;

  private View viewRlCommonTitleBack;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Binds against the window's decor view, so ids are looked up across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, using the given description, if the id is absent or the view
    // has another type. A mismatched layout therefore fails at bind time rather than at first use.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.tvUserSign = Utils.findRequiredViewAsType(source, R.id.tvUserSign, "field 'tvUserSign'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tvUserAge, "field 'tvUserAge'", TextView.class);
    target.tvUserCareer = Utils.findRequiredViewAsType(source, R.id.tvUserCareer, "field 'tvUserCareer'", TextView.class);
    target.tvUserSex = Utils.findRequiredViewAsType(source, R.id.tvUserSex, "field 'tvUserSex'", TextView.class);
    target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.ivUserPortrait, "field 'ivUserPortrait'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlUserCareer, "method 'btnRlUserCareer'");
    viewRlUserCareer = view;
    // DebouncingOnClickListener lets through only one of several rapid clicks, so a fast double
    // tap opens one popup, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlUserCareer(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUserAge, "method 'btnRlUserAge'");
    viewRlUserAge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlUserAge(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUserSex, "method 'btnRlUserSex'");
    viewRlUserSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlUserSex(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUserSign, "method 'btnRlUserSign'");
    viewRlUserSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlUserSign(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlNickname, "method 'btnRlNickname'");
    viewRlNickname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlNickname(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlUserPortrait, "method 'btnRlUserPortrait'");
    viewRlUserPortrait = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlUserPortrait(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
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
    UserInfoActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.tvNickname = null;
    target.tvUserSign = null;
    target.tvUserAge = null;
    target.tvUserCareer = null;
    target.tvUserSex = null;
    target.ivUserPortrait = null;

    // Listeners are removed before the references are dropped, so the row views no longer call
    // into the activity.
    viewRlUserCareer.setOnClickListener(null);
    viewRlUserCareer = null;
    viewRlUserAge.setOnClickListener(null);
    viewRlUserAge = null;
    viewRlUserSex.setOnClickListener(null);
    viewRlUserSex = null;
    viewRlUserSign.setOnClickListener(null);
    viewRlUserSign = null;
    viewRlNickname.setOnClickListener(null);
    viewRlNickname = null;
    viewRlUserPortrait.setOnClickListener(null);
    viewRlUserPortrait = null;
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
