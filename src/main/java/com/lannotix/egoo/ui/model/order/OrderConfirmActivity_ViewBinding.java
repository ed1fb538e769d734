/*
 * Binds the twelve views of the order confirmation screen to the matching fields of an
 * OrderConfirmActivity. It also sends clicks on the consignee row, the back area and the
 * create-order button to btnRlConsigneeDetail, btnRlCommonTitleBack and btnTvCreateOrder. The
 * constructor performs every lookup and attaches the listeners. unbind clears the fields and
 * listeners, leaving the activity's view fields null, and may be called only once.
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
import com.lannotix.egoo.view.DotTextView;

public class OrderConfirmActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind nulls it first and uses a null value to detect a second call.
   */
  private OrderConfirmActivity target;

  /**
   * The three clickable views are held here only so unbind can remove their listeners; none of
   * them has a field on the activity.
   */
  private View viewRlConsigneeDetail;

  private View viewRlCommonTitleBack;

  private View viewTvCreateOrder;

  @UiThread
  public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
    // The decor view covers the whole window, so ids are searched in everything the activity has
    // set as its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws at once, with a message naming the field.
    target.tvConsigneeDetail = Utils.findRequiredViewAsType(source, R.id.tvConsigneeDetail, "field 'tvConsigneeDetail'", TextView.class);
    target.tvConsigneeName = Utils.findRequiredViewAsType(source, R.id.tvConsigneeName, "field 'tvConsigneeName'", TextView.class);
    target.tvConsigneePhone = Utils.findRequiredViewAsType(source, R.id.tvConsigneePhone, "field 'tvConsigneePhone'", TextView.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.ivProductImage, "field 'ivProductImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvCouponDiscount = Utils.findRequiredViewAsType(source, R.id.tvCouponDiscount, "field 'tvCouponDiscount'", TextView.class);
    target.tvProductSize = Utils.findRequiredViewAsType(source, R.id.tvProductSize, "field 'tvProductSize'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tvMarketPrice, "field 'tvMarketPrice'", TextView.class);
    // The three price views are bound as DotTextView, so the layout must declare that class for
    // these ids.
    target.tvPay1Price = Utils.findRequiredViewAsType(source, R.id.tvPay1Price, "field 'tvPay1Price'", DotTextView.class);
    target.tvPay2Price = Utils.findRequiredViewAsType(source, R.id.tvPay2Price, "field 'tvPay2Price'", DotTextView.class);
    target.tvCouponPrice = Utils.findRequiredViewAsType(source, R.id.tvCouponPrice, "field 'tvCouponPrice'", DotTextView.class);
    view = Utils.findRequiredView(source, R.id.rlConsigneeDetail, "method 'btnRlConsigneeDetail'");
    viewRlConsigneeDetail = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs again
    // after an accepted one, so a quick double tap triggers the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlConsigneeDetail(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlCommonTitleBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCreateOrder, "method 'btnTvCreateOrder'");
    viewTvCreateOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnTvCreateOrder(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderConfirmActivity target = this.target;
    // Calling unbind twice throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvConsigneeDetail = null;
    target.tvConsigneeName = null;
    target.tvConsigneePhone = null;
    target.tvCommonTitle = null;
    target.ivProductImage = null;
    target.tvTitle = null;
    target.tvCouponDiscount = null;
    target.tvProductSize = null;
    target.tvMarketPrice = null;
    target.tvPay1Price = null;
    target.tvPay2Price = null;
    target.tvCouponPrice = null;

    // Each listener captures target, so removing them stops these views from keeping the activity
    // reachable.
    viewRlConsigneeDetail.setOnClickListener(null);
    viewRlConsigneeDetail = null;
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
    viewTvCreateOrder.setOnClickListener(null);
    viewTvCreateOrder = null;
  }
}
