/*
 * Binds ExpressActivity's view fields by looking up each id in a root view and assigning it to the
 * activity's package-private fields. It also wires the title back button to btnRlCommonTitleBack
 * through a debouncing click listener. unbind undoes this by nulling every field and detaching the
 * listener, and it may run only once.
 */
package com.lannotix.egoo.ui.model.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ExpressActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live. unbind sets it to null to mark them cleared.
   */
  private ExpressActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View viewRlCommonTitleBack;

  @UiThread public ExpressActivity_ViewBinding(ExpressActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread public ExpressActivity_ViewBinding(final ExpressActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.ivOrderImage = Utils.findRequiredViewAsType(source, R.id.ivOrderImage, "field 'ivOrderImage'", ImageView.class);
    target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tvExpressName, "field 'tvExpressName'", TextView.class);
    target.tvExpressStatus = Utils.findRequiredViewAsType(source, R.id.tvExpressStatus, "field 'tvExpressStatus'", TextView.class);
    target.tvExpressNo = Utils.findRequiredViewAsType(source, R.id.tvExpressNo, "field 'tvExpressNo'", TextView.class);
    target.xrvExpress = Utils.findRequiredViewAsType(source, R.id.xrvExpress, "field 'xrvExpress'", XRecyclerView.class);
    target.elExpress = Utils.findRequiredViewAsType(source, R.id.elExpress, "field 'elExpress'", EmptyLayout.class);
    target.tvExpressPhone = Utils.findRequiredViewAsType(source, R.id.tvExpressPhone, "field 'tvExpressPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    // The debouncing listener drops rapid repeat taps, so finish is not triggered several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.btnRlCommonTitleBack(clicked);
      }
    });
  }

  @Override @CallSuper public void unbind() {
    ExpressActivity target = this.target;
    // A second unbind throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.ivOrderImage = null;
    target.tvExpressName = null;
    target.tvExpressStatus = null;
    target.tvExpressNo = null;
    target.xrvExpress = null;
    target.elExpress = null;
    target.tvExpressPhone = null;

    // The anonymous listener captures the activity, so it is detached to keep the view from
    // holding the activity after unbind.
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
