/*
 * Connects a CouponProductDetailActivity to the views in its window through ButterKnife. The
 * constructor looks up each required view by id, stores it in the activity's field, and attaches
 * click listeners that forward to the activity's btn methods; unbind undoes both. The View fields
 * hold the clickable views so that unbind can detach their listeners. Five of those views have no
 * activity field, so these fields are the only references to them. unbind may run only once after
 * construction, and a second call throws.
 */
package com.lannotix.egoo.ui.model.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.DotTextView;
import com.lannotix.egoo.view.EmptyLayout;
import com.daimajia.slider.library.SliderLayout;

public class CouponProductDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared first in unbind, which treats null as the marker that the
   * bindings are already gone.
   */
  private CouponProductDetailActivity target;

  /**
   * Kept, like the other View fields, only so unbind can remove the click listener set in the
   * constructor.
   */
  private View rlProductSizeView;

  private View ivBackView;

  private View ivShareView;

  private View llChatView;

  private View tvBuyNowView;

  private View llColStatusView;

  @UiThread
  public CouponProductDetailActivity_ViewBinding(CouponProductDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set; otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CouponProductDetailActivity_ViewBinding(final CouponProductDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent from source or the view is not
    // of the given class; the quoted text names the field in that error message.
    target.elProductDetail = Utils.findRequiredViewAsType(source, R.id.elProductDetail, "field 'elProductDetail'", EmptyLayout.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tvProTitle, "field 'tvProTitle'", TextView.class);
    target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tvPayPrice, "field 'tvPayPrice'", DotTextView.class);
    target.tvSavePrice = Utils.findRequiredViewAsType(source, R.id.tvSavePrice, "field 'tvSavePrice'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tvDiscountPrice, "field 'tvDiscountPrice'", DotTextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tvMarketPrice, "field 'tvMarketPrice'", DotTextView.class);
    target.tvProductSize = Utils.findRequiredViewAsType(source, R.id.tvProductSize, "field 'tvProductSize'", TextView.class);
    // rlProductSize is both a field and a click target, so it is fetched untyped once, then cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.rlProductSize, "field 'rlProductSize' and method 'btnRlProductSize'");
    target.rlProductSize = Utils.castView(view, R.id.rlProductSize, "field 'rlProductSize'", RelativeLayout.class);
    rlProductSizeView = view;
    // DebouncingOnClickListener ignores a repeat click delivered before the main thread has
    // handled the first, so a quick double tap calls btnRlProductSize once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRlProductSize(p0);
      }
    });
    target.tvProductDescription = Utils.findRequiredViewAsType(source, R.id.tvProductDescription, "field 'tvProductDescription'", TextView.class);
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.sliderLayout, "field 'sliderLayout'", SliderLayout.class);
    target.llBottomOpt = Utils.findRequiredViewAsType(source, R.id.llBottomOpt, "field 'llBottomOpt'", LinearLayout.class);
    target.ivColStatus = Utils.findRequiredViewAsType(source, R.id.ivColStatus, "field 'ivColStatus'", ImageView.class);
    target.rvProDetail = Utils.findRequiredViewAsType(source, R.id.rvProDetail, "field 'rvProDetail'", RecyclerView.class);
    target.wvProDetail = Utils.findRequiredViewAsType(source, R.id.wvProDetail, "field 'wvProDetail'", WebView.class);
    target.llWvProDetail = Utils.findRequiredViewAsType(source, R.id.llWvProDetail, "field 'llWvProDetail'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    // ivBack has no field in the activity, so ivBackView is the binding's only handle on it and is
    // needed to clear its listener later.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'btnIvBack'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnIvBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'btnIvShare'");
    ivShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnIvShare(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChat, "method 'btnLlChat'");
    llChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLlChat(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvBuyNow, "method 'btnTvBuyNow'");
    tvBuyNowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTvBuyNow(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llColStatus, "method 'btnLlColStatus'");
    llColStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnLlColStatus(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponProductDetailActivity target = this.target;
    // Guards against unbinding twice: after the first call target is null, so any second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view.
    target.elProductDetail = null;
    target.tvProTitle = null;
    target.tvPayPrice = null;
    target.tvSavePrice = null;
    target.tvDiscountPrice = null;
    target.tvMarketPrice = null;
    target.tvProductSize = null;
    target.rlProductSize = null;
    target.tvProductDescription = null;
    target.sliderLayout = null;
    target.llBottomOpt = null;
    target.ivColStatus = null;
    target.rvProDetail = null;
    target.wvProDetail = null;
    target.llWvProDetail = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.appBarLayout = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable through them.
    rlProductSizeView.setOnClickListener(null);
    rlProductSizeView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivShareView.setOnClickListener(null);
    ivShareView = null;
    llChatView.setOnClickListener(null);
    llChatView = null;
    tvBuyNowView.setOnClickListener(null);
    tvBuyNowView = null;
    llColStatusView.setOnClickListener(null);
    llColStatusView = null;
  }
}
