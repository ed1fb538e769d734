/*
 * Connects UserSignInActivity's annotated view fields and click handlers to the views of its
 * layout, and disconnects them again in unbind. The constructor looks up each required view by id
 * and assigns it to the matching field, then attaches debouncing click listeners that call the
 * back and sign-in handlers. unbind clears the fields and listeners and can only run once per
 * binding.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;

public class UserSignInActivity_ViewBinding implements Unbinder {
  private UserSignInActivity target;

  /**
   * The clickable views are kept so that unbind can remove their listeners after the activity's
   * fields are cleared.
   */
  private View viewRlCommonTitleBack;

  private View viewTvSignIn;

  @UiThread
  public UserSignInActivity_ViewBinding(UserSignInActivity target) {
    // Searching from the window's decor view lets lookups find views anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSignInActivity_ViewBinding(final UserSignInActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, so a layout
    // change to these ids breaks binding at once rather than leaving a null field.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.llDay1 = Utils.findRequiredViewAsType(source, R.id.day1, "field 'llDay1'", LinearLayout.class);
    target.llDay2 = Utils.findRequiredViewAsType(source, R.id.day2, "field 'llDay2'", LinearLayout.class);
    target.llDay3 = Utils.findRequiredViewAsType(source, R.id.day3, "field 'llDay3'", LinearLayout.class);
    target.llDay4 = Utils.findRequiredViewAsType(source, R.id.day4, "field 'llDay4'", LinearLayout.class);
    target.llDay5 = Utils.findRequiredViewAsType(source, R.id.day5, "field 'llDay5'", LinearLayout.class);
    target.llDay6 = Utils.findRequiredViewAsType(source, R.id.day6, "field 'llDay6'", LinearLayout.class);
    target.llDay7 = Utils.findRequiredViewAsType(source, R.id.day7, "field 'llDay7'", LinearLayout.class);
    target.tvSignInOneWeek = Utils.findRequiredViewAsType(source, R.id.tvSignInOneWeek, "field 'tvSignInOneWeek'", TextView.class);
    target.elSignIn = Utils.findRequiredViewAsType(source, R.id.elSignIn, "field 'elSignIn'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    // DebouncingOnClickListener ignores clicks that arrive too soon after the last handled one,
    // which keeps a double tap from sending two sign-in requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlCommonTitleBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSignIn, "method 'btnTvSignIn'");
    viewTvSignIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvSignIn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSignInActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.llDay1 = null;
    target.llDay2 = null;
    target.llDay3 = null;
    target.llDay4 = null;
    target.llDay5 = null;
    target.llDay6 = null;
    target.llDay7 = null;
    target.tvSignInOneWeek = null;
    target.elSignIn = null;

    // Removing the listeners stops the views from calling back into an activity whose fields are
    // now null.
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
    viewTvSignIn.setOnClickListener(null);
    viewTvSignIn = null;
  }
}
