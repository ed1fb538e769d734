/*
 * Wires the tvPay view to PurchaseScoreActivity.btnTvPay and removes that wiring on unbind.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class PurchaseScoreActivity_ViewBinding implements Unbinder {
    private PurchaseScoreActivity target;

    private View payView;

    /**
     * 对应 activity
     */
    @UiThread
    public PurchaseScoreActivity_ViewBinding(PurchaseScoreActivity target) {
        // The single-argument form searches the activity's whole decor view for the pay button.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PurchaseScoreActivity_ViewBinding(final PurchaseScoreActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tvPay,
                "method 'btnTvPay'");
        payView = view;
        // The debouncing listener drops repeated taps that arrive before it re-enables itself, so
        // a quick double tap does not send two purchase requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnTvPay(p0);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        // Unbinding twice throws. Otherwise the target is dropped and the listener removed, so the
        // view no longer calls into the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target = null;

        payView.setOnClickListener(null);
        payView = null;
    }
}
