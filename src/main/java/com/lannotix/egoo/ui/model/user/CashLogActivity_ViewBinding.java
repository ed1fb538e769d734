/*
 * Connects CashLogActivity to its layout: the constructor looks up the title text, the state
 * overlay and the list by id, stores them in the activity's fields, and wires the back row in the
 * title bar to btnRlCommonTitleBack. unbind reverses this and may run only once.
 */
package com.lannotix.egoo.ui.model.user;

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

public class CashLogActivity_ViewBinding implements Unbinder {
  private CashLogActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View viewRlCommonTitleBack;

  @UiThread
  public CashLogActivity_ViewBinding(CashLogActivity target) {
    // With no explicit root, views are searched under the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashLogActivity_ViewBinding(final CashLogActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.elCashLog = Utils.findRequiredViewAsType(source, R.id.elCashLog, "field 'elCashLog'", EmptyLayout.class);
    target.xrvCashLog = Utils.findRequiredViewAsType(source, R.id.xrvCashLog, "field 'xrvCashLog'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    // The debouncing listener filters out rapid repeat taps before calling the activity.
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
    CashLogActivity target = this.target;
    // target is cleared on the first call, so a second unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.elCashLog = null;
    target.xrvCashLog = null;

    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
