/*
 * Fills UserPowersActivity's title field and wires its back control to btnRlCommonTitleBack, then
 * reverses both on unbind. findRequiredView and findRequiredViewAsType throw when the ID is
 * missing from the layout, and the quoted description names the field or method in that error
 * message.
 */
package com.lannotix.egoo.ui.model.user.treasure;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class UserPowersActivity_ViewBinding implements Unbinder {
    private UserPowersActivity target;

    private View backView;

    /**
     * 对应 activity
     */
    @UiThread
    public UserPowersActivity_ViewBinding(UserPowersActivity target) {
        // The single-argument form searches the activity's whole decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPowersActivity_ViewBinding(final UserPowersActivity target, View source) {
        this.target = target;

        View view;

        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle,
                "field 'tvCommonTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.rlCommonTitleBack,
                "method 'btnRlCommonTitleBack'");
        backView = view;
        // The debouncing listener drops repeated taps that arrive before it re-enables itself, so
        // a double tap on back runs finish only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnRlCommonTitleBack(p0);
            }
        });
    }


    @Override
    @CallSuper
    public void unbind() {
        // A local copy keeps the activity reachable after the field is cleared, so its view field
        // can still be nulled below.
        UserPowersActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.tvCommonTitle = null;

        // Removing the listener stops the view from calling into an activity that has been
        // unbound.
        backView.setOnClickListener(null);
        backView = null;
    }
}
