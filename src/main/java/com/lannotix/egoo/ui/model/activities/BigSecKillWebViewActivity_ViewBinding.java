/*
 * Binds the views and the title-bar back click of BigSecKillWebViewActivity. The constructor looks
 * up each view by id under the given root and writes it into the activity's package-visible
 * fields, and wires the back button to btnRlCommonTitleBack. ButterKnife's findRequiredView calls
 * throw when a view is missing or has the wrong type. unbind clears the fields and the listener
 * and may run only once.
 */
package com.lannotix.egoo.ui.model.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class BigSecKillWebViewActivity_ViewBinding implements Unbinder {
  private BigSecKillWebViewActivity target;

  private View viewTitleBack;

  @UiThread
  public BigSecKillWebViewActivity_ViewBinding(BigSecKillWebViewActivity target) {
    // With no root given, lookups search the window's decor view, which contains the whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BigSecKillWebViewActivity_ViewBinding(final BigSecKillWebViewActivity target,
      View source) {
    this.target = target;

    View view;
    target.wvBigSecKill = Utils.findRequiredViewAsType(source, R.id.wvBigSecKill, "field 'wvBigSecKill'", WebView.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.rlCommonRight = Utils.findRequiredViewAsType(source, R.id.rlCommonRight, "field 'rlCommonRight'", RelativeLayout.class);
    target.tvCommonRight = Utils.findRequiredViewAsType(source, R.id.tvCommonRight, "field 'tvCommonRight'", TextView.class);
    target.llBigSecKillContains = Utils.findRequiredViewAsType(source, R.id.llBigSecKillContains, "field 'llBigSecKillContains'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    // Kept so that unbind can remove the listener again.
    viewTitleBack = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a quick double
    // tap does not go back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnRlCommonTitleBack(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BigSecKillWebViewActivity target = this.target;
    // A second unbind throws because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvBigSecKill = null;
    target.tvCommonTitle = null;
    target.rlCommonRight = null;
    target.tvCommonRight = null;
    target.llBigSecKillContains = null;

    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
