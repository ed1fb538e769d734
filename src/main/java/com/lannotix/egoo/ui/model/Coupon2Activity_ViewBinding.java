/*
 * Binds Coupon2Activity's annotated view fields and its back-button handler to views in a given
 * root, and undoes that in unbind. The constructor looks up each view by id, casts it and stores
 * it on the activity, then wraps btnRlCommonTitleBack in a debouncing click listener. unbind nulls
 * the same fields and detaches the listener, and may run only once.
 */
package com.lannotix.egoo.ui.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.lannotix.egoo.view.InfiniteSlideView;

public class Coupon2Activity_ViewBinding implements Unbinder {
    private Coupon2Activity activity;
    private View titleBackView;

    @UiThread
    public Coupon2Activity_ViewBinding(Coupon2Activity target) {
        // With no root given, the window's decor view is searched, so every id in the activity
        // layout is reachable.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Coupon2Activity_ViewBinding(Coupon2Activity activity, View source) {
        this.activity = activity;

        // Butter Knife's required lookup throws IllegalStateException when the id is missing from
        // source or the view is not of the requested type.
        activity.rlCoupon2Contains = Utils.findRequiredViewAsType(source, R.id.rlCoupon2Contains, "field 'rlCoupon2Contains'", RelativeLayout.class);
        activity.elCoupon2 = Utils.findRequiredViewAsType(source, R.id.elCoupon2, "field 'elCoupon2'", EmptyLayout.class);
        activity.infiniteSlideView1 = Utils.findRequiredViewAsType(source, R.id.slide_view1, "field 'infiniteSlideView1'", InfiniteSlideView.class);
        activity.infiniteSlideView2 = Utils.findRequiredViewAsType(source, R.id.slide_view2, "field 'infiniteSlideView2'", InfiniteSlideView.class);

        activity.ivStop = Utils.findRequiredViewAsType(source, R.id.ivStop, "field 'ivStop'", ImageView.class);
        activity.ivStart = Utils.findRequiredViewAsType(source, R.id.ivStart, "field 'ivStart'", ImageView.class);

        activity.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.tvRightTitle, "field 'tvRightTitle'", TextView.class);
        activity.textSwitcher = Utils.findRequiredViewAsType(source, R.id.textSwitcher, "field 'textSwitcher'", TextSwitcher.class);

        titleBackView = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls finish only once.
        titleBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.btnRlCommonTitleBack(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        Coupon2Activity target = this.activity;
        // A second unbind throws, because the first one cleared activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.activity = null;

        // Nulling the fields drops the activity's references to the bound views.
        target.rlCoupon2Contains = null;
        target.elCoupon2 = null;
        target.infiniteSlideView1 = null;
        target.infiniteSlideView2 = null;

        target.ivStop = null;
        target.ivStart = null;
        target.tvRightTitle = null;
        target.textSwitcher = null;


        // Detaching the listener stops the back view from holding this binding and, through it,
        // the activity.
        titleBackView.setOnClickListener(null);
        titleBackView = null;
    }
}
