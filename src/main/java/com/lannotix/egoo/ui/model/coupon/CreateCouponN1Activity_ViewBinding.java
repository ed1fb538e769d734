/*
 * Connects CreateCouponN1Activity to its layout: the constructor looks up five views by id into
 * the activity's fields and makes a tap on the back area call btnRlCommonTitleBack through a
 * DebouncingOnClickListener. The one-argument constructor searches the window's decor view. unbind
 * clears those fields and the listener, and a second call throws IllegalStateException because
 * target is already null.
 */
package com.lannotix.egoo.ui.model.coupon;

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
import com.moxun.tagcloudlib.view.TagCloudView;

public class CreateCouponN1Activity_ViewBinding implements Unbinder {
  private CreateCouponN1Activity target;

  private View viewRlCommonTitleBack;

  @UiThread
  public CreateCouponN1Activity_ViewBinding(CreateCouponN1Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateCouponN1Activity_ViewBinding(final CreateCouponN1Activity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all five views.
    target.tagsCloundView = Utils.findRequiredViewAsType(source, R.id.tagsCloundView, "field 'tagsCloundView'", TagCloudView.class);
    target.el25 = Utils.findRequiredViewAsType(source, R.id.el25, "field 'el25'", EmptyLayout.class);
    target.ivCouponBg = Utils.findRequiredViewAsType(source, R.id.ivCouponBg, "field 'ivCouponBg'", ImageView.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.ivWheelStart = Utils.findRequiredViewAsType(source, R.id.ivWheelStart, "field 'ivWheelStart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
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
    CreateCouponN1Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagsCloundView = null;
    target.el25 = null;
    target.ivCouponBg = null;
    target.tvCommonTitle = null;
    target.ivWheelStart = null;

    // The back view is kept only so that its listener can be removed here.
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
