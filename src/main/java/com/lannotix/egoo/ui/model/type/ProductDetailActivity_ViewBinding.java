/*
 * Binds each widget of the product detail screen to fields of a ProductDetailActivity and sends
 * clicks on seven views to its btn handlers. The two-argument constructor does every lookup
 * against a given root view, while the one-argument form uses the activity window's decor view as
 * that root. Each clickable view is kept in a private field so that unbind can later detach its
 * listener. unbind must run after construction and at most once; it nulls the activity's widget
 * fields and removes the click listeners in the same call.
 */
package com.lannotix.egoo.ui.model.type;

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

public class ProductDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity that receives the widgets; unbind sets it to null, and that null is how a repeated
     * unbind is detected.
     */
    private ProductDetailActivity target;

    /**
     * Views that got a click listener here, kept only so unbind can clear those listeners; six of
     * the seven have no field in the activity, so this is the only reference to them.
     */
    private View rlProductSizeView;
    private View ivBackView;
    private View rlSelectDiscountView;
    private View ivShareView;
    private View llChatView;
    private View tvBuyNowView;
    private View llColStatusView;

    @UiThread
    public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
        // The decor view is the root of the activity's whole view tree, so every layout id is
        // reachable from it once the content view is set; before that, the required lookups below
        // would throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is missing from source or the
        // view has another type, so a layout change that drops or retypes one of these ids fails
        // when the activity is bound rather than later on use.
        target.elProductDetail = Utils.findRequiredViewAsType(source, R.id.elProductDetail,
                "field 'elProductDetail'", EmptyLayout.class);
        target.tvProPrice = Utils.findRequiredViewAsType(source, R.id.tvProPrice,
                "field 'tvProPrice'", DotTextView.class);
        target.tvProTitle = Utils.findRequiredViewAsType(source, R.id.tvProTitle,
                "field 'tvProTitle'", TextView.class);
        target.tvPayPrice = Utils.findRequiredViewAsType(source, R.id.tvPayPrice,
                "field 'tvPayPrice'", DotTextView.class);
        target.tvSaleDiscount = Utils.findRequiredViewAsType(source, R.id.tvSaleDiscount,
                "field 'tvSaleDiscount'", TextView.class);
        target.tvProductSize = Utils.findRequiredViewAsType(source, R.id.tvProductSize,
                "field 'tvProductSize'", TextView.class);
        // rlProductSize is both a field and a click target, so the view is found once untyped,
        // then cast for the field and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.rlProductSize,
                "field 'rlProductSize' and method 'btnRlProductSize'");
        target.rlProductSize = Utils.castView(view, R.id.rlProductSize,
                "field 'rlProductSize'", RelativeLayout.class);
        rlProductSizeView = view;
        // The debouncing listener drops further clicks until the main thread re-enables it, so a
        // fast double tap reaches btnRlProductSize once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnRlProductSize(p0);
            }
        });
        target.tvProductDescription = Utils.findRequiredViewAsType(source,
                R.id.tvProductDescription, "field 'tvProductDescription'", TextView.class);
        target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.sliderLayout,
                "field 'sliderLayout'", SliderLayout.class);
        target.llBottomOpt = Utils.findRequiredViewAsType(source, R.id.llBottomOpt,
                "field 'llBottomOpt'", LinearLayout.class);
        target.ivColStatus = Utils.findRequiredViewAsType(source, R.id.ivColStatus,
                "field 'ivColStatus'", ImageView.class);
        target.rvProDetail = Utils.findRequiredViewAsType(source, R.id.rvProDetail,
                "field 'rvProDetail'", RecyclerView.class);
        target.wvProDetail = Utils.findRequiredViewAsType(source, R.id.wvProDetail,
                "field 'wvProDetail'", WebView.class);
        target.llWvProDetail = Utils.findRequiredViewAsType(source, R.id.llWvProDetail,
                "field 'llWvProDetail'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle,
                "field 'tvTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar,
                "field 'toolbar'", Toolbar.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout,
                "field 'appBarLayout'", AppBarLayout.class);
        // The remaining six views are click targets only: the same local is reused, and only the
        // matching private View field keeps each one.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'btnIvBack'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnIvBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSelectDiscount,
                "method 'btnRlSelectCoupon'");
        rlSelectDiscountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnRlSelectCoupon(p0);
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
        ProductDetailActivity target = this.target;
        // A second call throws here, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so the check above rejects any later call even if the steps below fail.
        this.target = null;

        // Nulling the activity's widget fields drops its references into the view tree.
        target.elProductDetail = null;
        target.tvProPrice = null;
        target.tvProTitle = null;
        target.tvPayPrice = null;
        target.tvSaleDiscount = null;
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

        // Each listener captures target, so removing it stops these views from keeping the
        // activity reachable after unbind.
        rlProductSizeView.setOnClickListener(null);
        rlProductSizeView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        rlSelectDiscountView.setOnClickListener(null);
        rlSelectDiscountView = null;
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
