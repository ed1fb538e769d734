/*
 * Connects SecKillRankActivity to its layout. Each bound field receives the view found by its id
 * under a root view, and taps on the close button are forwarded to btnIvClose. unbind clears those
 * fields and the click listener so the activity no longer holds its views, and it may run only
 * once.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;

public class SecKillRankActivity_ViewBinding implements Unbinder {
  private SecKillRankActivity target;

  private View closeView;

  @UiThread
  public SecKillRankActivity_ViewBinding(SecKillRankActivity target) {
    // With no root given, the lookups run on the window's decor view, so the activity's content
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecKillRankActivity_ViewBinding(final SecKillRankActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.elSecKillRank = Utils.findRequiredViewAsType(source, R.id.elSeckillRank, "field 'elSecKillRank'", EmptyLayout.class);
    target.expandableList = Utils.findRequiredViewAsType(source, R.id.expandableList, "field 'expandableList'", ExpandableListView.class);
    target.tvMyRankNum = Utils.findRequiredViewAsType(source, R.id.tvMyRankNum, "field 'tvMyRankNum'", TextView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
    target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.ivUserPortrait, "field 'ivUserPortrait'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'btnIvClose'");
    closeView = view;
    // Debounced listener: after a tap it ignores further taps until the main thread runs again, so
    // a quick double tap calls btnIvClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnIvClose(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SecKillRankActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.elSecKillRank = null;
    target.expandableList = null;
    target.tvMyRankNum = null;
    target.tvNickname = null;
    target.ivUserPortrait = null;

    // The close view keeps a listener referring to the activity until it is removed here.
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
