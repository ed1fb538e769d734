/*
 * Connects an OrderDetailActivity to its layout with the ButterKnife library. The constructor
 * looks up each required view by resource id and stores it in the matching activity field. It also
 * attaches debounced click listeners that forward to the activity's handler methods. The four
 * clickable views are kept in this object's own fields so unbind can later detach their listeners.
 * unbind undoes the work by nulling the activity fields and removing the listeners, and works only
 * once per binding, because the target reference also serves as the bound flag.
 */
package com.lannotix.egoo.ui.model.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings are gone, which
   * is how a second unbind is detected.
   */
  private OrderDetailActivity target;

  /**
   * Held only so unbind can remove the click listener; the activity keeps its own reference in
   * tvOrderPay.
   */
  private View viewTvOrderPay;

  private View viewTvOrderCancel;

  /**
   * rlProductIn and rlCommonTitleBack have no field in the activity, so these references are the
   * only handles for detaching their listeners.
   */
  private View viewRlProductIn;

  private View viewRlCommonTitleBack;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's content, and the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has a different class, and the
    // quoted text names the field in the message, so a layout lacking one of these views fails at
    // bind time rather than later with a null field.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.elOrderDetail = Utils.findRequiredViewAsType(source, R.id.elOrderDetail, "field 'elOrderDetail'", EmptyLayout.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tvOrderStatus, "field 'tvOrderStatus'", TextView.class);
    // Views that are both a field and a click target are looked up untyped first, so the same view
    // can be cast into the field and also receive the listener.
    view = Utils.findRequiredView(source, R.id.tvOrderPay, "field 'tvOrderPay' and method 'btnTvOrderPay'");
    target.tvOrderPay = Utils.castView(view, R.id.tvOrderPay, "field 'tvOrderPay'", TextView.class);
    viewTvOrderPay = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap calls btnTvOrderPay once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvOrderPay(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvOrderCancel, "field 'tvOrderCancel' and method 'btnTvOrderCancel'");
    target.tvOrderCancel = Utils.castView(view, R.id.tvOrderCancel, "field 'tvOrderCancel'", TextView.class);
    viewTvOrderCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvOrderCancel(v);
      }
    });
    target.ivOrderImage = Utils.findRequiredViewAsType(source, R.id.ivOrderImage, "field 'ivOrderImage'", ImageView.class);
    target.tvOrderProTitle = Utils.findRequiredViewAsType(source, R.id.tvOrderProTitle, "field 'tvOrderProTitle'", TextView.class);
    target.tvOrderProSum = Utils.findRequiredViewAsType(source, R.id.tvOrderProSum, "field 'tvOrderProSum'", TextView.class);
    target.tvOrderProPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderProPrice, "field 'tvOrderProPrice'", TextView.class);
    target.tvOrderNo = Utils.findRequiredViewAsType(source, R.id.tvOrderNo, "field 'tvOrderNo'", TextView.class);
    target.tvOrderCreateTime = Utils.findRequiredViewAsType(source, R.id.tvOrderCreateTime, "field 'tvOrderCreateTime'", TextView.class);
    target.tvOrderPayTime = Utils.findRequiredViewAsType(source, R.id.tvOrderPayTime, "field 'tvOrderPayTime'", TextView.class);
    target.tvOrderSpecDetail = Utils.findRequiredViewAsType(source, R.id.tvOrderSpecDetail, "field 'tvOrderSpecDetail'", TextView.class);
    target.tvOrderConsigneeName = Utils.findRequiredViewAsType(source, R.id.tvOrderConsigneeName, "field 'tvOrderConsigneeName'", TextView.class);
    target.tvOrderConsigneePhone = Utils.findRequiredViewAsType(source, R.id.tvOrderConsigneePhone, "field 'tvOrderConsigneePhone'", TextView.class);
    target.tvOrderConsigneeAddress = Utils.findRequiredViewAsType(source, R.id.tvOrderConsigneeAddress, "field 'tvOrderConsigneeAddress'", TextView.class);
    target.tvAddAddress = Utils.findRequiredViewAsType(source, R.id.tvAddAddress, "field 'tvAddAddress'", TextView.class);
    target.ivAddAddress = Utils.findRequiredViewAsType(source, R.id.ivAddAddress, "field 'ivAddAddress'", ImageView.class);
    target.rlDisplayAddress = Utils.findRequiredViewAsType(source, R.id.rlDisplayAddress, "field 'rlDisplayAddress'", RelativeLayout.class);
    target.tvOrderProDiscountRate = Utils.findRequiredViewAsType(source, R.id.tvOrderProDiscountRate, "field 'tvOrderProDiscountRate'", TextView.class);
    target.tvOrderPayPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderPayPrice, "field 'tvOrderPayPrice'", TextView.class);
    target.tvOrderTimeOut = Utils.findRequiredViewAsType(source, R.id.tvOrderTimeOut, "field 'tvOrderTimeOut'", TextView.class);
    // Only a listener is bound here; the activity gets no field for this view.
    view = Utils.findRequiredView(source, R.id.rlProductIn, "method 'btnRlProductIn'");
    viewRlProductIn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlProductIn(v);
      }
    });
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
    // Copies the target into a local before clearing the field, so the activity's view fields can
    // still be nulled after the binding is marked cleared.
    OrderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity fields are nulled, so a repeated unbind reaches the exception
    // above instead of running again.
    this.target = null;

    target.tvCommonTitle = null;
    target.elOrderDetail = null;
    target.tvOrderStatus = null;
    target.tvOrderPay = null;
    target.tvOrderCancel = null;
    target.ivOrderImage = null;
    target.tvOrderProTitle = null;
    target.tvOrderProSum = null;
    target.tvOrderProPrice = null;
    target.tvOrderNo = null;
    target.tvOrderCreateTime = null;
    target.tvOrderPayTime = null;
    target.tvOrderSpecDetail = null;
    target.tvOrderConsigneeName = null;
    target.tvOrderConsigneePhone = null;
    target.tvOrderConsigneeAddress = null;
    target.tvAddAddress = null;
    target.ivAddAddress = null;
    target.rlDisplayAddress = null;
    target.tvOrderProDiscountRate = null;
    target.tvOrderPayPrice = null;
    target.tvOrderTimeOut = null;

    // Each anonymous listener captures the activity, so removing them stops the views from holding
    // the activity after unbind.
    viewTvOrderPay.setOnClickListener(null);
    viewTvOrderPay = null;
    viewTvOrderCancel.setOnClickListener(null);
    viewTvOrderCancel = null;
    viewRlProductIn.setOnClickListener(null);
    viewRlProductIn = null;
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
