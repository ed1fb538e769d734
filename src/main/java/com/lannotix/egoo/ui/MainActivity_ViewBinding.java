/*
 * Butter Knife binding for MainActivity. The constructor finds the four tab button layouts by id
 * in the source view and assigns them to the activity's fields before initData builds tabViews
 * from them. unbind clears them.
 */
package com.lannotix.egoo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view of the activity's window is the default lookup root, so every id in the
    // content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or is not a LinearLayout, so initData never receives
    // a null button.
    target.btn_main_first = Utils.findRequiredViewAsType(source, R.id.btn_main_first, "field 'btn_main_first'", LinearLayout.class);
    target.btn_main_seckill = Utils.findRequiredViewAsType(source, R.id.btn_main_seckill, "field 'btn_main_seckill'", LinearLayout.class);
    target.btn_main_exchange = Utils.findRequiredViewAsType(source, R.id.btn_main_exchange, "field 'btn_main_exchange'", LinearLayout.class);
    target.btn_main_user = Utils.findRequiredViewAsType(source, R.id.btn_main_user, "field 'btn_main_user'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Bindings can be cleared only once; a repeat call throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_main_first = null;
    target.btn_main_seckill = null;
    target.btn_main_exchange = null;
    target.btn_main_user = null;
  }
}
