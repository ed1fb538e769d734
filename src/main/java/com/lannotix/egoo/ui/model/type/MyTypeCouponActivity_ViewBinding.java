/*
 * Looks up the coupon activity's expandable list, empty-state layout and title text in a view
 * tree, stores them in the activity's fields, and routes clicks on the back row to the activity's
 * btnRlCommonTitleBack through a debouncing listener. unbind reverses this and may run only once.
 */
package com.lannotix.egoo.ui.model.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;

public class MyTypeCouponActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses it to detect a repeated call.
   */
  private MyTypeCouponActivity target;

  /**
   * Kept only so unbind can detach the click listener it installed.
   */
  private View rlCommonTitleBackView;

  @UiThread
  public MyTypeCouponActivity_ViewBinding(MyTypeCouponActivity target) {
    // With no explicit source, views are searched in the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyTypeCouponActivity_ViewBinding(final MyTypeCouponActivity target, View source) {
    this.target = target;

    View view;
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", ExpandableListView.class);
    target.elMyTypeCoupon = Utils.findRequiredViewAsType(source, R.id.elMyTypeCoupon, "field 'elMyTypeCoupon'", EmptyLayout.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    // The back row gets no field on the activity; it is looked up only to attach the click
    // handler.
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    rlCommonTitleBackView = view;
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
    MyTypeCouponActivity target = this.target;
    // A second unbind throws here before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableList = null;
    target.elMyTypeCoupon = null;
    target.tvCommonTitle = null;

    rlCommonTitleBackView.setOnClickListener(null);
    rlCommonTitleBackView = null;
  }
}
