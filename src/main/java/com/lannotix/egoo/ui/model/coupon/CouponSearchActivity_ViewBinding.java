/*
 * Connects CouponSearchActivity's view fields and click handlers to its layout. The one-argument
 * constructor uses the window's decor view as the root. The two-argument one finds each required
 * view by id, fills the four fields, and attaches debouncing click listeners that forward to
 * btnIvClose, btnRlSearchTitleBack and btnRlSearchTitleRight. The three clicked views are kept so
 * unbind can detach their listeners after nulling the fields, and a second unbind throws
 * IllegalStateException.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CouponSearchActivity_ViewBinding implements Unbinder {
  private CouponSearchActivity target;

  /**
   * Held only so unbind can clear this view's click listener, as are the two view fields below.
   */
  private View rlSearchTitleBackView;

  private View rlSearchTitleRightView;

  private View ivCloseView;

  @UiThread
  public CouponSearchActivity_ViewBinding(CouponSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponSearchActivity_ViewBinding(final CouponSearchActivity target, View source) {
    this.target = target;

    View view;
    target.xrvCouponSearch = Utils.findRequiredViewAsType(source, R.id.xrvCouponSearch, "field 'xrvCouponSearch'", XRecyclerView.class);
    target.elCouponSearch = Utils.findRequiredViewAsType(source, R.id.elCouponSearch, "field 'elCouponSearch'", EmptyLayout.class);
    target.etSearchTitle = Utils.findRequiredViewAsType(source, R.id.etSearchTitle, "field 'etSearchTitle'", EditText.class);
    // ivClose is both a field and a click target, so it is found as a View, given a listener, and
    // also cast to ImageView for the field.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'btnIvClose'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvClose(v);
      }
    });
    // The back and right title views have no field, so only their listeners are wired.
    view = Utils.findRequiredView(source, R.id.rlSearchTitleBack, "method 'btnRlSearchTitleBack'");
    rlSearchTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlSearchTitleBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSearchTitleRight, "method 'btnRlSearchTitleRight'");
    rlSearchTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlSearchTitleRight(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind throw.
    this.target = null;

    target.xrvCouponSearch = null;
    target.elCouponSearch = null;
    target.etSearchTitle = null;
    target.ivClose = null;

    // Detaching the listeners stops clicks from reaching the activity after unbind.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    rlSearchTitleBackView.setOnClickListener(null);
    rlSearchTitleBackView = null;
    rlSearchTitleRightView.setOnClickListener(null);
    rlSearchTitleRightView = null;
  }
}
