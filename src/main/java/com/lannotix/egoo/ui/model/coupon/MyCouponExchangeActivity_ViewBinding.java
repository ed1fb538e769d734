/*
 * Binds the activity's annotated view fields and its back-button click handler to views found by
 * id, and undoes that binding in unbind. The constructor fills the target's fields from the source
 * view and wires rlCommonTitleBack to btnRlCommonTitleBack; unbind nulls the same fields and
 * detaches that listener.
 */
package com.lannotix.egoo.ui.model.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class MyCouponExchangeActivity_ViewBinding implements Unbinder {
    private MyCouponExchangeActivity target;

    private View rlCommonTitleBackView;

    @UiThread
    public MyCouponExchangeActivity_ViewBinding(MyCouponExchangeActivity target) {
        // Uses the window's decor view as the search root, so the views are found anywhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyCouponExchangeActivity_ViewBinding(final MyCouponExchangeActivity target, View source) {
        this.target = target;

        View view;
        target.xrvMyCouponExchange = Utils.findRequiredViewAsType(source, R.id.xrvMyCouponExchange, "field 'xrvMyCouponExchange'", XRecyclerView.class);
        target.elMyCouponExchange = Utils.findRequiredViewAsType(source, R.id.elMyCouponExchange, "field 'elMyCouponExchange'", EmptyLayout.class);
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
        // Required lookups throw if the id is missing or the view has the wrong type; the
        // description string names the field and the method in that error.
        view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "field 'rlCommonTitleBack' and method 'btnRlCommonTitleBack'");
        target.rlCommonTitleBack = Utils.castView(view, R.id.rlCommonTitleBack, "field 'rlCommonTitleBack'", RelativeLayout.class);
        // Kept so unbind can remove the click listener later.
        rlCommonTitleBackView = view;
        // The debouncing listener ignores repeat clicks that arrive in quick succession before
        // forwarding to the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.btnRlCommonTitleBack(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCouponExchangeActivity target = this.target;
        // A second unbind call throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvMyCouponExchange = null;
        target.elMyCouponExchange = null;
        target.tvCommonTitle = null;
        target.rlCommonTitleBack = null;

        rlCommonTitleBackView.setOnClickListener(null);
        rlCommonTitleBackView = null;
    }
}
