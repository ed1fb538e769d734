/*
 * Connects BindPhoneActivity's five view fields and three click handlers to views found under a
 * root, which is the decor view when no root is given. ivClose is both a field and a click target,
 * so it is looked up once, cast to ImageView and given the btnIvClose listener. tvObtainCode gets
 * no listener here, because the activity subscribes to its clicks through RxView. unbind nulls
 * every field and listener and may be called only once.
 */
package com.lannotix.egoo.ui.model.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
    private BindPhoneActivity target;

    /**
     * These three views are kept only so that unbind can detach their listeners.
     */
    private View viewIvClose;
    private View viewTvBind;
    private View viewRlCommonTitleBack;

    @UiThread
    public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
        this.target = target;

        View view;
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
        target.etUsername = Utils.findRequiredViewAsType(source, R.id.etUsername, "field 'etUsername'", EditText.class);
        target.etMsgCode = Utils.findRequiredViewAsType(source, R.id.etMsgCode, "field 'etMsgCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'btnIvClose'");
        // If the view is not an ImageView, castView fails with an error that names the field.
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnIvClose(v);
            }
        });
        target.tvObtainCode = Utils.findRequiredViewAsType(source, R.id.tvObtainCode, "field 'tvObtainCode'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvBind, "method 'btnTvBind'");
        viewTvBind = view;
        // btnTvBind checks both inputs before any request, and it is the only caller of bindPhone,
        // so this listener is the only way to start a bind.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnTvBind(v);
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
        BindPhoneActivity target = this.target;
        // A binding that is already cleared throws instead of unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCommonTitle = null;
        target.etUsername = null;
        target.etMsgCode = null;
        target.ivClose = null;
        target.tvObtainCode = null;

        // Listeners are removed as well as fields nulled, so a tap after unbind cannot call into
        // the released activity.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewTvBind.setOnClickListener(null);
        viewTvBind = null;
        viewRlCommonTitleBack.setOnClickListener(null);
        viewRlCommonTitleBack = null;
    }
}
