/*
 * Binds UserConsigneeManagerActivity to its layout through ButterKnife. The constructor looks up
 * the title TextView, the address XRecyclerView and the EmptyLayout, and assigns them to the
 * activity's fields. It then attaches debounced click listeners that forward back and add-address
 * taps to the activity's handler methods. unbind reverses all of this and may run only once per
 * binding.
 */
package com.lannotix.egoo.ui.model.user.consignee;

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

public class UserConsigneeManagerActivity_ViewBinding implements Unbinder {
  private UserConsigneeManagerActivity target;

  private View viewRlCommonTitleBack;

  private View viewTvAddAddress;

  @UiThread
  public UserConsigneeManagerActivity_ViewBinding(UserConsigneeManagerActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserConsigneeManagerActivity_ViewBinding(final UserConsigneeManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.xrvUserAddress = Utils.findRequiredViewAsType(source, R.id.xrvUserAddress, "field 'xrvUserAddress'", XRecyclerView.class);
    target.elUserAddress = Utils.findRequiredViewAsType(source, R.id.elUserAddress, "field 'elUserAddress'", EmptyLayout.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    // ButterKnife's debouncing listener ignores clicks that arrive before the main thread has run
    // again, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlCommonTitleBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvAddAddress, "method 'btnTvAddAddress'");
    viewTvAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvAddAddress(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying the target to a local and nulling the field first makes a second unbind fail fast
    // with IllegalStateException.
    UserConsigneeManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.xrvUserAddress = null;
    target.elUserAddress = null;

    // Listeners are detached before the references are dropped, because each anonymous listener
    // captures the activity.
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
    viewTvAddAddress.setOnClickListener(null);
    viewTvAddAddress = null;
  }
}
