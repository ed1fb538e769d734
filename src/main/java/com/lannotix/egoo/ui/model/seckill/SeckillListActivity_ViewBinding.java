/*
 * Wires SeckillListActivity's views and back click in the ButterKnife way. The constructor finds
 * each required view under the given root, stores it in the activity's fields and attaches a
 * debounced click listener to the back row. unbind undoes all of this. The one-argument
 * constructor uses the window's decor view as the root.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.ViewPagerIndicator;

public class SeckillListActivity_ViewBinding implements Unbinder {
  private SeckillListActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View viewRlCommonTitleBack;

  @UiThread
  public SeckillListActivity_ViewBinding(SeckillListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeckillListActivity_ViewBinding(final SeckillListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type.
    target.vpTabContainer = Utils.findRequiredViewAsType(source, R.id.vpTabContainer, "field 'vpTabContainer'", ViewPager.class);
    target.vpTabIndicator = Utils.findRequiredViewAsType(source, R.id.vpTabIndicator, "field 'vpTabIndicator'", ViewPagerIndicator.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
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
    SeckillListActivity target = this.target;
    // A second call to unbind is rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpTabContainer = null;
    target.vpTabIndicator = null;
    target.tvCommonTitle = null;

    // Clearing the listener drops the anonymous listener's reference to the activity.
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
