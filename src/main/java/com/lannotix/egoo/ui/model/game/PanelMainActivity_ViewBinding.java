/*
 * Connects PanelMainActivity's title text field and its back handler to the layout. The
 * constructor finds tvCommonTitle and the rlCommonTitleBack view under the given root, forwarding
 * that view's clicks to btnRlCommonTitleBack(). unbind() reverses both and throws if it is called
 * again.
 */
package com.lannotix.egoo.ui.model.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class PanelMainActivity_ViewBinding implements Unbinder {
  private PanelMainActivity target;

  /**
   * Kept only so unbind() can remove the click listener, because the activity has no field for
   * this view.
   */
  private View viewRlCommonTitleBack;

  @UiThread
  public PanelMainActivity_ViewBinding(PanelMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PanelMainActivity_ViewBinding(final PanelMainActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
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
    PanelMainActivity target = this.target;
    // A null target means unbind() already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;

    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
