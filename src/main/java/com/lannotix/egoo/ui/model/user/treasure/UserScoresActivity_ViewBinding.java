/*
 * Fills UserScoresActivity's five view fields and wires the back, purchase and cash controls to
 * their handler methods, then clears all of it on unbind. Each lookup throws when its ID is
 * missing from the layout, naming the field or method in the message. Each clickable view is kept
 * in its own field so unbind can remove exactly the listeners set here.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class UserScoresActivity_ViewBinding implements Unbinder {
    private UserScoresActivity target;

    private View backView;
    private View purchaseView;
    private View cashView;

    /**
     * 对应 activity
     */
    @UiThread
    public UserScoresActivity_ViewBinding(UserScoresActivity target) {
        // The single-argument form searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserScoresActivity_ViewBinding(final UserScoresActivity target, View source) {
        this.target = target;

        View view;

        // Fields are assigned straight onto the activity, so they must stay non-private there for
        // this class to write them.
        target.tvLostScore = Utils.findRequiredViewAsType(source, R.id.tvLostScore,
                "field 'tvLostScore'", TextView.class);
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle,
                "field 'tvCommonTitle'", TextView.class);
        target.rlCommonRight = Utils.findRequiredViewAsType(source, R.id.rlCommonRight,
                "field 'rlCommonRight'", RelativeLayout.class);
        target.tvInPoint = Utils.findRequiredViewAsType(source, R.id.tvInPoint,
                "field 'tvInPoint'", TextView.class);
        target.tvOutPoint = Utils.findRequiredViewAsType(source, R.id.tvOutPoint,
                "field 'tvOutPoint'", TextView.class);

        // One local view variable is reused for each control; the field stored just after each
        // lookup is what keeps that view reachable for unbind.
        view = Utils.findRequiredView(source, R.id.rlCommonTitleBack,
                "method 'btnRlCommonTitleBack'");
        backView = view;
        // The debouncing listener drops repeated taps that arrive before it re-enables itself, so
        // a quick double tap cannot start the purchase or cash screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnRlCommonTitleBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvScorePurchase,
                "method 'btnTvScorePurchase'");
        purchaseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnTvScorePurchase(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvScoreCash,
                "method 'btnTvScoreCash'");
        cashView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnTvScoreCash(p0);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the activity reachable after this.target is cleared, so its fields
        // can still be nulled; a second unbind finds null and throws.
        UserScoresActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        // Nulling the activity's fields drops its references to the views.
        target.tvLostScore = null;
        target.tvCommonTitle = null;
        target.rlCommonRight = null;
        target.tvInPoint = null;
        target.tvOutPoint = null;

        // Removing each listener stops the views from calling handlers on an unbound activity.
        backView.setOnClickListener(null);
        backView = null;
        purchaseView.setOnClickListener(null);
        purchaseView = null;
        cashView.setOnClickListener(null);
        cashView = null;
    }
}
