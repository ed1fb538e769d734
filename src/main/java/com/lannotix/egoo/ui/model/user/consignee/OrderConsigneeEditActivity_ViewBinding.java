/*
 * ButterKnife view binder for OrderConsigneeEditActivity: the constructor looks up each required
 * view from the decor view or a given root, assigns it to the activity's fields and attaches
 * debouncing click listeners that call the activity's click methods. It keeps the clickable views
 * so unbind can remove their listeners. unbind clears the activity's fields and the held views and
 * may run once; a second call throws IllegalStateException.
 */
package com.lannotix.egoo.ui.model.user.consignee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class OrderConsigneeEditActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, which is how a repeated unbind is detected.
   */
  private OrderConsigneeEditActivity target;

  /**
   * Click views are kept only so unbind can detach their listeners.
   */
  private View tvAddressOperateView;

  private View ivCloseView;

  private View llAddressLocView;

  private View rlCommonTitleBackView;

  private View ivContactView;

  @UiThread
  public OrderConsigneeEditActivity_ViewBinding(OrderConsigneeEditActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set when
    // binding runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConsigneeEditActivity_ViewBinding(final OrderConsigneeEditActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.tvCommonRight = Utils.findRequiredViewAsType(source, R.id.tvCommonRight, "field 'tvCommonRight'", TextView.class);
    target.rlCommonRight = Utils.findRequiredViewAsType(source, R.id.rlCommonRight, "field 'rlCommonRight'", RelativeLayout.class);
    target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.etAddressDetail, "field 'etAddressDetail'", EditText.class);
    target.etConsigneePhone = Utils.findRequiredViewAsType(source, R.id.etConsigneePhone, "field 'etConsigneePhone'", EditText.class);
    target.etConsignee = Utils.findRequiredViewAsType(source, R.id.etConsignee, "field 'etConsignee'", EditText.class);
    // ivClose is both a field and a click target, so it is found once, cast, stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'btnIvClose'");
    target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to the activity
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvClose(v);
      }
    });
    target.tvAddressLoc = Utils.findRequiredViewAsType(source, R.id.tvAddressLoc, "field 'tvAddressLoc'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llAddressLoc, "field 'llAddressLoc' and method 'btnLlAddressLoc'");
    target.llAddressLoc = Utils.castView(view, R.id.llAddressLoc, "field 'llAddressLoc'", LinearLayout.class);
    llAddressLocView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLlAddressLoc(v);
      }
    });
    // Back, save and contact views are method-only bindings: only a listener is attached and no
    // activity field is set.
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    rlCommonTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlCommonTitleBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddressOperate, "method 'btnTvAddressOperate'");
    tvAddressOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvAddressOperate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivContact, "method 'btnIvContact'");
    ivContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvContact(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConsigneeEditActivity target = this.target;
    // Guards against unbinding twice; target is cleared right after so the check holds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.tvCommonRight = null;
    target.rlCommonRight = null;
    target.etAddressDetail = null;
    target.etConsigneePhone = null;
    target.etConsignee = null;
    target.ivClose = null;
    target.tvAddressLoc = null;
    target.llAddressLoc = null;

    // Removing listeners drops the views' references to the activity held through the anonymous
    // listeners.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    llAddressLocView.setOnClickListener(null);
    llAddressLocView = null;
    rlCommonTitleBackView.setOnClickListener(null);
    rlCommonTitleBackView = null;
    tvAddressOperateView.setOnClickListener(null);
    tvAddressOperateView = null;
    ivContactView.setOnClickListener(null);
    ivContactView = null;
  }
}
