/*
 * Connects BindWeChatActivity's title view and two click handlers, for the bind row and the back
 * row, to views found under a root. The one-argument constructor uses the decor view as that root.
 * Each clickable view is kept in a field so that unbind can detach its listener after nulling the
 * title field. A second unbind throws IllegalStateException.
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

public class BindWeChatActivity_ViewBinding implements Unbinder {
    private BindWeChatActivity target;

    private View viewRlBindWechat;
    private View viewRlCommonTitleBack;

    @UiThread
    public BindWeChatActivity_ViewBinding(BindWeChatActivity target) {
        // Lookup runs inside the decor view, so the views are found only if the activity's layout
        // has already been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindWeChatActivity_ViewBinding(final BindWeChatActivity target, View source) {
        this.target = target;

        View view;
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rlBindWechat, "method 'btnRlBindWechat'");
        viewRlBindWechat = view;
        // Each tap goes to btnRlBindWechat, which shows the loading dialog and starts the WeChat
        // request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnRlBindWechat(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
        viewRlCommonTitleBack = view;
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
        BindWeChatActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCommonTitle = null;

        viewRlBindWechat.setOnClickListener(null);
        viewRlBindWechat = null;
        viewRlCommonTitleBack.setOnClickListener(null);
        viewRlCommonTitleBack = null;
    }
}
