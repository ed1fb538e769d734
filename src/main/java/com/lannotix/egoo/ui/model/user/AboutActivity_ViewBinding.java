/*
 * Connects AboutActivity's title and version text views and its back row to the activity. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root. It sets both TextView fields and routes back-row clicks to btnRlCommonTitleBack.
 * unbind reverses all of this and can run only once.
 */
package com.lannotix.egoo.ui.model.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    /**
     * Kept only so that unbind can remove the click listener, because the activity has no field
     * for this view.
     */
    private View viewRlCommonTitleBack;

    @UiThread
    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
        target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tvVersionName, "field 'tvVersionName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
        viewRlCommonTitleBack = view;
        // The debouncing listener lets a burst of quick taps reach btnRlCommonTitleBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnRlCommonTitleBack(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCommonTitle = null;
        target.tvVersionName = null;

        viewRlCommonTitleBack.setOnClickListener(null);
        viewRlCommonTitleBack = null;
    }
}
