/*
 * Binds ProductCommentListActivity's EmptyLayout, XRecyclerView and title TextView from a root
 * view, and routes back-button taps to btnRlCommonTitleBack. The activity's initViews and
 * initDatas dereference these fields, so binding has to happen before them, and unbind clears them
 * again. The one-argument constructor searches the window's decor view. A missing view or a wrong
 * type makes the lookup fail, with the quoted name in its message.
 */
package com.lannotix.egoo.ui.model.comment;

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

public class ProductCommentListActivity_ViewBinding implements Unbinder {
  private ProductCommentListActivity target;

  private View titleBackView;

  @UiThread
  public ProductCommentListActivity_ViewBinding(ProductCommentListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductCommentListActivity_ViewBinding(final ProductCommentListActivity target,
      View source) {
    this.target = target;

    View view;
    target.elProductComment = Utils.findRequiredViewAsType(source, R.id.elProductComment, "field 'elProductComment'", EmptyLayout.class);
    target.xrvProductComment = Utils.findRequiredViewAsType(source, R.id.xrvProductComment, "field 'xrvProductComment'", XRecyclerView.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    titleBackView = view;
    // Taps go through a debouncing listener. titleBackView keeps the view so that unbind can
    // detach the listener.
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
    ProductCommentListActivity target = this.target;
    // Unbinding twice throws, since the first call sets target to null. After unbind, the
    // activity's three bound fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elProductComment = null;
    target.xrvProductComment = null;
    target.tvCommonTitle = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
