/*
 * Connects CouponExchangeActivity to its layout: the constructor looks up the list, empty layout
 * and title views by id under a root view and stores them in the activity's fields, then makes
 * taps on the back view call btnRlCommonTitleBack. unbind undoes this by clearing those fields and
 * removing the click listener, and it may run only once.
 */
package com.lannotix.egoo.ui.model.coupon;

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

public class CouponExchangeActivity_ViewBinding implements Unbinder {
    /**
     * Nulled in unbind, which also marks the binding as already cleared.
     */
    private CouponExchangeActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View backView;

    @UiThread
    public CouponExchangeActivity_ViewBinding(CouponExchangeActivity target) {
        // Without an explicit root, lookups start from the window's decor view, so the content
        // view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponExchangeActivity_ViewBinding(final CouponExchangeActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent or the view has another type, naming the
        // field in the message.
        target.xrvCouponExchange = Utils.findRequiredViewAsType(source, R.id.xrvCouponExchange, "field 'xrvCouponExchange'", XRecyclerView.class);
        target.elCouponExchange = Utils.findRequiredViewAsType(source, R.id.elCouponExchange, "field 'elCouponExchange'", EmptyLayout.class);
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
        backView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap calls finish only once.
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
        CouponExchangeActivity target = this.target;
        // A second call fails here because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvCouponExchange = null;
        target.elCouponExchange = null;
        target.tvCommonTitle = null;

        // Detaches the listener so the back view no longer holds a path to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
