/*
 * Connects SecKillVotePersonActivity to its layout. The title, empty layout and expandable list
 * fields receive the views found by id under a root view, and taps on the title back area are
 * forwarded to btnRlCommonTitleBack. unbind nulls those fields and removes the back listener;
 * calling it a second time throws.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;

public class SecKillVotePersonActivity_ViewBinding implements Unbinder {
  private SecKillVotePersonActivity target;

  private View backView;

  @UiThread
  public SecKillVotePersonActivity_ViewBinding(SecKillVotePersonActivity target) {
    // With no root given, the lookups run on the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecKillVotePersonActivity_ViewBinding(final SecKillVotePersonActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // text names the field in the message.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.elSecKillVote = Utils.findRequiredViewAsType(source, R.id.elSecKillVote, "field 'elSecKillVote'", EmptyLayout.class);
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    backView = view;
    // Debounced, so a quick double tap on back calls btnRlCommonTitleBack only once.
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
    SecKillVotePersonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.elSecKillVote = null;
    target.expandableList = null;

    // Removing the listener drops the back view's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
