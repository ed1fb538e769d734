/*
 * Binds a discovery fragment's list and empty-state views to its fields and clears them again on
 * unbind. The constructor finds each view by id under the given source view, so that view must
 * already be inflated; unbind then nulls both fields.
 */
package com.lannotix.egoo.ui.model.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TabDiscoveryChildFragment_ViewBinding implements Unbinder {
    private TabDiscoveryChildFragment target;

    @UiThread
    public TabDiscoveryChildFragment_ViewBinding(TabDiscoveryChildFragment target, View source) {
        this.target = target;

        target.xrvDiscovery = Utils.findRequiredViewAsType(source, R.id.xrvDiscovery, "field 'xrvDiscovery'", XRecyclerView.class);
        target.elDiscovery = Utils.findRequiredViewAsType(source, R.id.elDiscovery, "field 'elDiscovery'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TabDiscoveryChildFragment target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvDiscovery = null;
        target.elDiscovery = null;
    }
}
