/*
 * Binds the views of a coupon product screen to fields of UseCouponActivity and wires seven
 * clickable views to its handler methods, then undoes all of it in unbind(). The constructor looks
 * up each view by id under a root view, casts it to the field's type and stores it on the
 * activity. Views that also carry a click handler are kept in the private view fields here.
 * unbind() nulls every activity field and detaches those listeners, and it may run only once per
 * binding.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.DotTextView;
import com.lannotix.egoo.view.EmptyLayout;
import com.daimajia.slider.library.SliderLayout;

public class UseCouponActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind() sets it to null, which is how a second unbind() call is
   * detected.
   */
  private UseCouponActivity target;

  /**
   * These view fields exist only so unbind() can remove their click listeners; ivBack, ivShare,
   * tvCommentMore and rlSeller have no field on the activity, so these are the only references
   * kept to them.
   */
  private View viewIvBack;

  private View viewLlChat;

  private View viewIvShare;

  private View viewLlColStatus;

  private View viewRlSeller;

  private View viewTvCreateOrder;

  private View viewTvCommentMore;

  @UiThread
  public UseCouponActivity_ViewBinding(UseCouponActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or the
    // required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UseCouponActivity_ViewBinding(final UseCouponActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is not found under source, with the quoted description
    // in the message, so a layout missing any of these ids fails here instead of leaving a null
    // field.
    target.elUseCoupons = Utils.findRequiredViewAsType(source, R.id.elUseCoupons, "field 'elUseCoupons'", EmptyLayout.class);
    // tvCreateOrder both gets a field and a click handler, so it is found once as a plain View,
    // then cast for the field and also kept in viewTvCreateOrder.
    view = Utils.findRequiredView(source, R.id.tvCreateOrder, "field 'tvCreateOrder' and method 'btnTvCreateOrder'");
    target.tvCreateOrder = Utils.castView(view, R.id.tvCreateOrder, "field 'tvCreateOrder'", TextView.class);
    viewTvCreateOrder = view;
    // Butter Knife's DebouncingOnClickListener ignores further clicks until the main thread
    // re-enables clicking after the previous one, so a quick double tap does not call the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so the activity stays reachable from this view
        // until unbind() clears the listener.
        target.btnTvCreateOrder(v);
      }
    });
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", DotTextView.class);
    target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tvProTitle, "field 'tvProTitle'", TextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tvDiscountPrice, "field 'tvDiscountPrice'", DotTextView.class);
    target.tvSavePrice = Utils.findRequiredViewAsType(source, R.id.tvSavePrice, "field 'tvSavePrice'", TextView.class);
    target.tvExchangeTime = Utils.findRequiredViewAsType(source, R.id.tvExchangeTime, "field 'tvExchangeTime'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tvMarketPrice, "field 'tvMarketPrice'", TextView.class);
    target.tvOutDate = Utils.findRequiredViewAsType(source, R.id.tvOutDate, "field 'tvOutDate'", TextView.class);
    target.tvLostScore = Utils.findRequiredViewAsType(source, R.id.tvLostScore, "field 'tvLostScore'", TextView.class);
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.sliderLayout, "field 'sliderLayout'", SliderLayout.class);
    target.llBottomOpt = Utils.findRequiredViewAsType(source, R.id.llBottomOpt, "field 'llBottomOpt'", LinearLayout.class);
    target.ivColStatus = Utils.findRequiredViewAsType(source, R.id.ivColStatus, "field 'ivColStatus'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.llColStatus, "field 'llColStatus' and method 'btnLlColStatus'");
    target.llColStatus = Utils.castView(view, R.id.llColStatus, "field 'llColStatus'", LinearLayout.class);
    viewLlColStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLlColStatus(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llChat, "field 'llChat' and method 'btnLlChat'");
    target.llChat = Utils.castView(view, R.id.llChat, "field 'llChat'", LinearLayout.class);
    viewLlChat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLlChat(v);
      }
    });
    target.wvProDetail = Utils.findRequiredViewAsType(source, R.id.wvProDetail, "field 'wvProDetail'", WebView.class);
    target.rvProDetail = Utils.findRequiredViewAsType(source, R.id.rvProDetail, "field 'rvProDetail'", RecyclerView.class);
    target.llWvProDetail = Utils.findRequiredViewAsType(source, R.id.llWvProDetail, "field 'llWvProDetail'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.llProductSize = Utils.findRequiredViewAsType(source, R.id.llProductSize, "field 'llProductSize'", LinearLayout.class);
    target.rvProductSize = Utils.findRequiredViewAsType(source, R.id.rvProductSize, "field 'rvProductSize'", RecyclerView.class);
    target.tvSellerNick = Utils.findRequiredViewAsType(source, R.id.tvSellerNick, "field 'tvSellerNick'", TextView.class);
    target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.ivUserPortrait, "field 'ivUserPortrait'", ImageView.class);
    target.llUserComment = Utils.findRequiredViewAsType(source, R.id.llUserComment, "field 'llUserComment'", LinearLayout.class);
    target.rvUserComment = Utils.findRequiredViewAsType(source, R.id.rvUserComment, "field 'rvUserComment'", RecyclerView.class);
    // Method-only binding: the view is not assigned to the activity, only its clicks are forwarded
    // to btnIvBack.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'btnIvBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvBack(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivShare, "method 'btnIvShare'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvShare(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommentMore, "method 'btnTvCommentMore'");
    viewTvCommentMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvCommentMore(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSeller, "method 'btnRlSeller'");
    viewRlSeller = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlSeller(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UseCouponActivity target = this.target;
    // Clearing target first makes any repeated unbind() throw here rather than touching views that
    // are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the layout even if the activity object
    // itself lives on.
    target.elUseCoupons = null;
    target.tvCreateOrder = null;
    target.tvPrice = null;
    target.tvProTitle = null;
    target.tvDiscountPrice = null;
    target.tvSavePrice = null;
    target.tvExchangeTime = null;
    target.tvMarketPrice = null;
    target.tvOutDate = null;
    target.tvLostScore = null;
    target.sliderLayout = null;
    target.llBottomOpt = null;
    target.ivColStatus = null;
    target.llColStatus = null;
    target.llChat = null;
    target.wvProDetail = null;
    target.rvProDetail = null;
    target.llWvProDetail = null;
    target.tvTitle = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.llProductSize = null;
    target.rvProductSize = null;
    target.tvSellerNick = null;
    target.ivUserPortrait = null;
    target.llUserComment = null;
    target.rvUserComment = null;

    // Removing each listener also removes the path from the view back to the activity held by the
    // anonymous listener.
    viewTvCreateOrder.setOnClickListener(null);
    viewTvCreateOrder = null;
    viewLlColStatus.setOnClickListener(null);
    viewLlColStatus = null;
    viewLlChat.setOnClickListener(null);
    viewLlChat = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewTvCommentMore.setOnClickListener(null);
    viewTvCommentMore = null;
    viewRlSeller.setOnClickListener(null);
    viewRlSeller = null;
  }
}
