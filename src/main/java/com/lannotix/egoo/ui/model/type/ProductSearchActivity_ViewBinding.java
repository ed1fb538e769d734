/*
 * Binds the search screen's list, empty layout, text box and clear icon to a ProductSearchActivity
 * and sends clicks on the clear icon and the two title-bar areas to its handlers. Lookups run
 * against the given root, or against the window decor view for the one-argument constructor, and a
 * missing or mistyped id throws during construction. unbind may run only once; it nulls the four
 * widget fields and detaches the three click listeners whose views it kept.
 */
package com.lannotix.egoo.ui.model.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ProductSearchActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null here marks the bindings as already released.
     */
    private ProductSearchActivity target;

    /**
     * Held only so unbind can remove their listeners; the back and right title areas have no field
     * in the activity.
     */
    private View ivCloseView;
    private View rlSearchTitleBackView;
    private View rlSearchTitleRightView;

    @UiThread
    public ProductSearchActivity_ViewBinding(ProductSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductSearchActivity_ViewBinding(final ProductSearchActivity target, View source) {
        this.target = target;

        target.xrvProductSearch = Utils.findRequiredViewAsType(source, R.id.xrvProductSearch,
                "field 'xrvProductSearch'", XRecyclerView.class);
        target.elProductSearch = Utils.findRequiredViewAsType(source, R.id.elProductSearch,
                "field 'elProductSearch'", EmptyLayout.class);
        target.etSearchTitle = Utils.findRequiredViewAsType(source, R.id.etSearchTitle,
                "field 'etSearchTitle'", EditText.class);
        // ivClose is both a field and a click target, so one untyped lookup feeds both the cast
        // and the listener.
        View view = Utils.findRequiredView(source, R.id.ivClose,
                "field 'ivClose' and method 'btnIvClose'");
        target.ivClose = Utils.castView(view, R.id.ivClose,
                "field 'ivClose'", ImageView.class);
        ivCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnIvClose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSearchTitleBack,
                "method 'btnRlSearchTitleBack'");
        rlSearchTitleBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnRlSearchTitleBack(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rlSearchTitleRight,
                "method 'btnRlSearchTitleRight'");
        rlSearchTitleRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.btnRlSearchTitleRight(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductSearchActivity target = this.target;
        // A second call throws here before any field is changed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvProductSearch = null;
        target.elProductSearch = null;
        target.etSearchTitle = null;
        target.ivClose = null;

        // Each listener captures target, so removing them drops the path from these views back to
        // the activity.
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
        rlSearchTitleBackView.setOnClickListener(null);
        rlSearchTitleBackView = null;
        rlSearchTitleRightView.setOnClickListener(null);
        rlSearchTitleRightView = null;
    }
}
