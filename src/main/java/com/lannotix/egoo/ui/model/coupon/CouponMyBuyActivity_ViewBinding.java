/*
 * Connects CouponMyBuyActivity to its layout: the constructor looks up the list, empty layout and
 * title views by id under a root view and stores them in the activity's fields, then makes taps on
 * the back view call btnRlCommonTitleBack. unbind reverses this by clearing those fields and the
 * click listener, and a second call throws.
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

public class CouponMyBuyActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null value means the bindings are already gone.
     */
    private CouponMyBuyActivity target;

    /**
     * Kept only so unbind can remove its click listener.
     */
    private View backView;

    @UiThread
    public CouponMyBuyActivity_ViewBinding(CouponMyBuyActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must be
        // set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponMyBuyActivity_ViewBinding(final CouponMyBuyActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type throws, with the field name in the message.
        target.xrvUserMessages = Utils.findRequiredViewAsType(source, R.id.xrvUserMessages, "field 'xrvUserMessages'", XRecyclerView.class);
        target.elUserMessages = Utils.findRequiredViewAsType(source, R.id.elUserMessages, "field 'elUserMessages'", EmptyLayout.class);
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
        backView = view;
        // Debouncing drops rapid repeat taps before they reach btnRlCommonTitleBack.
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
        CouponMyBuyActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvUserMessages = null;
        target.elUserMessages = null;
        target.tvCommonTitle = null;

        // Removes the listener so the back view stops referring to the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
