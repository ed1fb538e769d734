/*
 * Connects the edit screen's views to its fields and its clickable views to its handler methods,
 * and undoes both in unbind. The constructor finds each view by id under the source view and
 * assigns it to the target. For the five clickable views it keeps a reference so that unbind can
 * detach the listener later. Clicks pass through DebouncingOnClickListener before they reach the
 * handler. unbind may run only once, because it nulls the target first and a second call then
 * throws.
 */
package com.lannotix.egoo.ui.model.user.consignee;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class UserConsigneeEditActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the bindings as already released.
     */
    private UserConsigneeEditActivity target;

    /**
     * Kept only so that unbind can remove their click listeners; three of these views (back,
     * submit and contact) have no field on the target.
     */
    private View viewIvClose;
    private View viewIvContact;
    private View viewLlAddressLoc;
    private View viewRlCommonTitleBack;
    private View viewTvAddressOperate;

    @UiThread
    public UserConsigneeEditActivity_ViewBinding(UserConsigneeEditActivity target) {
        // Uses the window's decor view as the search root, so ids are found anywhere in the
        // activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserConsigneeEditActivity_ViewBinding(final UserConsigneeEditActivity target, View source) {
        this.target = target;

        View view;
        // Throws with this description in the message if the view is missing or has the wrong
        // type.
        target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
        target.tvCommonRight = Utils.findRequiredViewAsType(source, R.id.tvCommonRight, "field 'tvCommonRight'", TextView.class);
        target.rlCommonRight = Utils.findRequiredViewAsType(source, R.id.rlCommonRight, "field 'rlCommonRight'", RelativeLayout.class);
        target.etAddressDetail = Utils.findRequiredViewAsType(source, R.id.etAddressDetail, "field 'etAddressDetail'", EditText.class);
        target.etConsigneePhone = Utils.findRequiredViewAsType(source, R.id.etConsigneePhone, "field 'etConsigneePhone'", EditText.class);
        target.etConsignee = Utils.findRequiredViewAsType(source, R.id.etConsignee, "field 'etConsignee'", EditText.class);
        // ivClose is both a field and a click target, so it is found once, cast for the field, and
        // then given the listener.
        view = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'btnIvClose'");
        target.ivClose = Utils.castView(view, R.id.ivClose, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnIvClose(v);
            }
        });
        target.tvAddressLoc = Utils.findRequiredViewAsType(source, R.id.tvAddressLoc, "field 'tvAddressLoc'", TextView.class);
        view = Utils.findRequiredView(source, R.id.llAddressLoc, "field 'llAddressLoc' and method 'btnLlAddressLoc'");
        target.llAddressLoc = Utils.castView(view, R.id.llAddressLoc, "field 'llAddressLoc'", LinearLayout.class);
        viewLlAddressLoc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnLlAddressLoc(v);
            }
        });
        // These views are bound only to methods, so no field on the target is set for them.
        view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
        viewRlCommonTitleBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnRlCommonTitleBack(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAddressOperate, "method 'btnTvAddressOperate'");
        viewTvAddressOperate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnTvAddressOperate(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivContact, "method 'btnIvContact'");
        viewIvContact = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnIvContact(v);
            }
        });
    }

    /**
     * May be called at most once; it clears the target's fields and the listeners so the views no
     * longer call into the activity.
     */
    @Override
    @CallSuper
    public void unbind() {
        UserConsigneeEditActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCommonTitle = null;
        target.tvCommonRight = null;
        target.rlCommonRight = null;
        target.etAddressDetail = null;
        target.etConsigneePhone = null;
        target.etConsignee = null;
        target.ivClose = null;
        target.tvAddressLoc = null;
        target.llAddressLoc = null;

        // Each listener is removed before its reference is dropped.
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
        viewLlAddressLoc.setOnClickListener(null);
        viewLlAddressLoc = null;
        viewRlCommonTitleBack.setOnClickListener(null);
        viewRlCommonTitleBack = null;
        viewTvAddressOperate.setOnClickListener(null);
        viewTvAddressOperate = null;
        viewIvContact.setOnClickListener(null);
        viewIvContact = null;
    }
}
