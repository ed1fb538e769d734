/*
 * Connects CouponUsedActivity to its views. The constructor looks up the list, the empty layout
 * and the title text in the given root view and stores them in the activity's fields. It also
 * routes clicks on the back area to btnRlCommonTitleBack through a debouncing listener. unbind
 * reverses this by nulling those fields and removing the listener.
 */
package com.lannotix.egoo.ui.model.coupon;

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

public class CouponUsedActivity_ViewBinding implements Unbinder {
  private CouponUsedActivity target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View viewRlCommonTitleBack;

  @UiThread
  public CouponUsedActivity_ViewBinding(CouponUsedActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponUsedActivity_ViewBinding(final CouponUsedActivity target, View source) {
    this.target = target;

    View view;
    target.xrvCouponUsed = Utils.findRequiredViewAsType(source, R.id.xrvCouponUsed, "field 'xrvCouponUsed'", XRecyclerView.class);
    target.elCouponUsed = Utils.findRequiredViewAsType(source, R.id.elCouponUsed, "field 'elCouponUsed'", EmptyLayout.class);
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
    CouponUsedActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvCouponUsed = null;
    target.elCouponUsed = null;
    target.tvCommonTitle = null;

    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
