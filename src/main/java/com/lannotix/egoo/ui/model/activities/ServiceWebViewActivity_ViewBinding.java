/*
 * Binds ServiceWebViewActivity to its layout: the constructor finds the web view, the title text,
 * the right-hand container and the right-hand text by id and stores them in the activity's fields,
 * then routes clicks on the back container to btnRlCommonTitleBack. unbind undoes this once by
 * clearing the fields and the listener.
 */
package com.lannotix.egoo.ui.model.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class ServiceWebViewActivity_ViewBinding implements Unbinder {
  private ServiceWebViewActivity target;

  private View viewRlCommonTitleBack;

  @UiThread
  public ServiceWebViewActivity_ViewBinding(ServiceWebViewActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceWebViewActivity_ViewBinding(final ServiceWebViewActivity target, View source) {
    this.target = target;

    View view;
    target.wvActivities = Utils.findRequiredViewAsType(source, R.id.wvActivities, "field 'wvActivities'", WebView.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.rlCommonRight = Utils.findRequiredViewAsType(source, R.id.rlCommonRight, "field 'rlCommonRight'", RelativeLayout.class);
    target.tvCommonRight = Utils.findRequiredViewAsType(source, R.id.tvCommonRight, "field 'tvCommonRight'", TextView.class);
    // Only the click listener needs this view, so it is kept in this class for unbind rather than
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread
    // re-enables clicks, so a fast double tap calls btnRlCommonTitleBack once.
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
    ServiceWebViewActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvActivities = null;
    target.tvCommonTitle = null;
    target.rlCommonRight = null;
    target.tvCommonRight = null;

    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
