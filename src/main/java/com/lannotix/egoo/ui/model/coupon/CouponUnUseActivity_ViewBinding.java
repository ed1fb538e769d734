/*
 * Attaches CouponUnUseActivity to its views. The constructor finds the recycler view, the empty
 * layout and the title by id in a source view and stores them in the activity's fields. Clicks on
 * the title back area go to btnRlCommonTitleBack through a debouncing listener. unbind undoes both
 * steps, once.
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

public class CouponUnUseActivity_ViewBinding implements Unbinder {
    private CouponUnUseActivity target;
    private View view;

    @UiThread
    public CouponUnUseActivity_ViewBinding(CouponUnUseActivity target) {
        // Uses the window decor view as the search root, so the layout must already be set on the
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponUnUseActivity_ViewBinding(final CouponUnUseActivity target, View source) {
        this.target = target;

        target.xrvCouponUnUse = Utils.findRequiredViewAsType(source, R.id.xrvCouponUnuse, "field 'xrvCouponUnUse'", XRecyclerView.class);
        target.elCouponUnUse = Utils.findRequiredViewAsType(source, R.id.elCouponUnuse, "field 'elCouponUnUse'", EmptyLayout.class);
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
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
        CouponUnUseActivity target = this.target;
        // Clearing target before the fields makes a repeated unbind throw rather than run on
        // cleared state.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvCouponUnUse = null;
        target.elCouponUnUse = null;
        target.tvCommonTitle = null;

        // Removing the listener stops the retained back view from calling into the activity.
        view.setOnClickListener(null);
        view = null;
    }
}
