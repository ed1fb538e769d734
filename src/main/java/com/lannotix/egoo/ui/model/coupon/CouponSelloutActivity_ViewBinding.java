/*
 * Connects CouponSelloutActivity's annotated fields and back-button handler to the views in its
 * layout. The constructor looks up each view by id through the given root, throws if a required
 * view is missing, and registers a click listener that ignores rapid repeated taps. unbind clears
 * every field and the listener. A second unbind call fails fast.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CouponSelloutActivity_ViewBinding implements Unbinder {
  private CouponSelloutActivity target;

  private View rlCommonTitleBackView;

  @UiThread
  public CouponSelloutActivity_ViewBinding(CouponSelloutActivity target) {
    // Using the window's decor view as the root lets lookups find any view in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponSelloutActivity_ViewBinding(final CouponSelloutActivity target, View source) {
    this.target = target;

    View view;
    target.xrvUserMessages = Utils.findRequiredViewAsType(source, R.id.xrvUserMessages, "field 'xrvUserMessages'", XRecyclerView.class);
    target.elUserMessages = Utils.findRequiredViewAsType(source, R.id.elUserMessages, "field 'elUserMessages'", EmptyLayout.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    // The back button's view is looked up once and used both for the field and for the click
    // handler, so it is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "field 'rlCommonTitleBack' and method 'btnRlCommonTitleBack'");
    target.rlCommonTitleBack = Utils.castView(view, R.id.rlCommonTitleBack, "field 'rlCommonTitleBack'", RelativeLayout.class);
    rlCommonTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRlCommonTitleBack(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponSelloutActivity target = this.target;
    // Nulling target marks the binding as cleared, which is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvUserMessages = null;
    target.elUserMessages = null;
    target.tvCommonTitle = null;
    target.rlCommonTitleBack = null;

    rlCommonTitleBackView.setOnClickListener(null);
    rlCommonTitleBackView = null;
  }
}
