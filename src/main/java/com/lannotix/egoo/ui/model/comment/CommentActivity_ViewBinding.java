/*
 * Connects CommentActivity's title TextView and back button to views found under a root view, and
 * undoes that in unbind. The one-argument constructor uses the window's decor view as the root. A
 * missing required view makes the lookup fail, with the quoted field or method name in its
 * message.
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

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View titleBackView;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    titleBackView = view;
    // The debouncing listener forwards taps to btnRlCommonTitleBack. titleBackView is kept so that
    // unbind can detach it.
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
    CommentActivity target = this.target;
    // A second unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
