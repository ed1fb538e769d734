/*
 * Binds the fragment's XRecyclerView from the layout and clears that field again on unbind; the
 * fragment looks up the header views itself.
 */
package com.lannotix.egoo.ui.model.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TabUserFragment_ViewBinding implements Unbinder {
  private TabUserFragment target;

  @UiThread
  public TabUserFragment_ViewBinding(TabUserFragment target, View source) {
    this.target = target;

    // Throws if the layout has no xrvUser view, naming the field in the message.
    target.xrvUser = Utils.findRequiredViewAsType(source, R.id.xrvUser, "field 'xrvUser'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabUserFragment target = this.target;
    // target is cleared after the first unbind, so a second call fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvUser = null;
  }
}
