/*
 * Binds the three views of UserCollectionActivity and its back-button click, and clears them again
 * on unbind. The first constructor uses the window's decor view as root, so the content view must
 * already be set. The second looks up each id and throws if one is absent or of the wrong type.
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

public class UserCollectionActivity_ViewBinding implements Unbinder {
  private UserCollectionActivity target;

  /**
   * Kept so unbind can detach the click listener.
   */
  private View backView;

  @UiThread
  public UserCollectionActivity_ViewBinding(UserCollectionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCollectionActivity_ViewBinding(final UserCollectionActivity target, View source) {
    this.target = target;

    View view;
    target.xrvUserCollection = Utils.findRequiredViewAsType(source, R.id.xrvUserCollection, "field 'xrvUserCollection'", XRecyclerView.class);
    target.elUserCollection = Utils.findRequiredViewAsType(source, R.id.elUserCollection, "field 'elUserCollection'", EmptyLayout.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    backView = view;
    // ButterKnife's debouncing listener drops clicks in quick succession before forwarding to
    // btnRlCommonTitleBack.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlCommonTitleBack(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCollectionActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvUserCollection = null;
    target.elUserCollection = null;
    target.tvCommonTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
