/*
 * Connects a TabExchangeFragment to its views: the constructor finds the recycler view and empty
 * layout by id, assigns them to the fragment's fields, and routes debounced clicks on the title
 * row to btnRlExchangeTitle. unbind undoes all of this and may run only once.
 */
package com.lannotix.egoo.ui.model.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TabExchangeFragment_ViewBinding implements Unbinder {
    private TabExchangeFragment target;

    /**
     * Kept so unbind can remove the click listener from the title row.
     */
    private View rlExchangeTitleView;

    @UiThread
    public TabExchangeFragment_ViewBinding(final TabExchangeFragment target, View source) {
        this.target = target;

        View view;
        target.xrvExchange = Utils.findRequiredViewAsType(source, R.id.xrvExchange, "field 'xrvExchange'", XRecyclerView.class);
        target.elExchange = Utils.findRequiredViewAsType(source, R.id.elExchange, "field 'elExchange'", EmptyLayout.class);
        // Fails if the id is absent, naming the handler method in the error.
        view = Utils.findRequiredView(source, R.id.rlExchangeTitle, "method 'btnRlExchangeTitle'");
        rlExchangeTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.btnRlExchangeTitle(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TabExchangeFragment target = this.target;
        // A second call throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xrvExchange = null;
        target.elExchange = null;

        // Clearing the listener drops the anonymous listener's reference to the fragment.
        rlExchangeTitleView.setOnClickListener(null);
        rlExchangeTitleView = null;
    }
}
