/*
 * Connects the discovery fragment's search text, pager, tab indicator and tab scroll view, looked
 * up in the fragment's root view. It also sends clicks on the title bar to btnRlExchangeTitle,
 * which opens product search. unbind clears these fields and the listener, and it throws if called
 * a second time.
 */
package com.lannotix.egoo.ui.model.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.ViewPagerHorIndicator;

public class TabDiscoveryFragment_ViewBinding implements Unbinder {
  private TabDiscoveryFragment target;

  /**
   * Saved only so unbind can remove the click listener, because the title bar has no field on the
   * fragment.
   */
  private View viewExchangeTitle;

  @UiThread
  public TabDiscoveryFragment_ViewBinding(final TabDiscoveryFragment target, View source) {
    this.target = target;

    View view;
    target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tvSearch, "field 'tvSearch'", TextView.class);
    target.vpTabContainer = Utils.findRequiredViewAsType(source, R.id.vpTabContainer, "field 'vpTabContainer'", ViewPager.class);
    target.vpTabIndicator = Utils.findRequiredViewAsType(source, R.id.vpTabIndicator, "field 'vpTabIndicator'", ViewPagerHorIndicator.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    // A missing title bar id fails here, because the click handler needs the view.
    view = Utils.findRequiredView(source, R.id.rlExchangeTitle, "method 'btnRlExchangeTitle'");
    viewExchangeTitle = view;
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
    TabDiscoveryFragment target = this.target;
    // target becomes null after the first unbind, so a repeated call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSearch = null;
    target.vpTabContainer = null;
    target.vpTabIndicator = null;
    target.horizontalScrollView = null;

    // The listener is removed through the saved view, which is then dropped so this binding no
    // longer holds a reference to it.
    viewExchangeTitle.setOnClickListener(null);
    viewExchangeTitle = null;
  }
}
