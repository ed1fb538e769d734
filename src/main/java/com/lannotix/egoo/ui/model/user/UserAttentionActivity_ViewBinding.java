/*
 * Binds UserAttentionActivity's three view fields and its back-button handler to a view tree, and
 * clears them in unbind. The one-argument constructor uses the activity window's decor view as the
 * source. The two-argument one looks up each view by id and assigns it to the activity field,
 * failing if a view is missing or has the wrong type.
 */
package com.lannotix.egoo.ui.model.user;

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

public class UserAttentionActivity_ViewBinding implements Unbinder {
  private UserAttentionActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View viewRlCommonTitleBack;

  @UiThread
  public UserAttentionActivity_ViewBinding(UserAttentionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAttentionActivity_ViewBinding(final UserAttentionActivity target, View source) {
    this.target = target;

    View view;
    target.xrvUserAttention = Utils.findRequiredViewAsType(source, R.id.xrvUserAttention, "field 'xrvUserAttention'", XRecyclerView.class);
    target.elUserAttention = Utils.findRequiredViewAsType(source, R.id.elUserAttention, "field 'elUserAttention'", EmptyLayout.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    // Debounced clicks on the back row call btnRlCommonTitleBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnRlCommonTitleBack(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAttentionActivity target = this.target;
    // The first unbind nulls target, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvUserAttention = null;
    target.elUserAttention = null;
    target.tvCommonTitle = null;

    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
