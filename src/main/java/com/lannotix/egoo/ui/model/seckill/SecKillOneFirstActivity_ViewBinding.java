/*
 * Binds SecKillOneFirstActivity's EmptyLayout, XRecyclerView and title TextView fields from its
 * window with ButterKnife, forwards debounced clicks on the title back area to
 * btnRlCommonTitleBack, and undoes both in unbind.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SecKillOneFirstActivity_ViewBinding implements Unbinder {
  private SecKillOneFirstActivity target;

  /**
   * The back area has no activity field, so this is the binding's only handle for detaching its
   * listener.
   */
  private View rlCommonTitleBackView;

  @UiThread
  public SecKillOneFirstActivity_ViewBinding(SecKillOneFirstActivity target) {
    // Looks up views from the decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecKillOneFirstActivity_ViewBinding(final SecKillOneFirstActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another class.
    target.elSecKillOneFirst = Utils.findRequiredViewAsType(source, R.id.elSecKillOneFirst, "field 'elSecKillOneFirst'", EmptyLayout.class);
    target.xrvSecKillOneFirst = Utils.findRequiredViewAsType(source, R.id.xrvSecKillOneFirst, "field 'xrvSecKillOneFirst'", XRecyclerView.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    rlCommonTitleBackView = view;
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
    SecKillOneFirstActivity target = this.target;
    // Throws on a second unbind, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elSecKillOneFirst = null;
    target.xrvSecKillOneFirst = null;
    target.tvCommonTitle = null;

    // Removing the listener drops its captured reference to the activity.
    rlCommonTitleBackView.setOnClickListener(null);
    rlCommonTitleBackView = null;
  }
}
