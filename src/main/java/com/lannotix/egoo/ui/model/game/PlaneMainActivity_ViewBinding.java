/*
 * Attaches the layout's game view and title text to PlaneMainActivity and routes clicks on the
 * title-bar back area to btnRlCommonTitleBack(). The lookups are required, so a missing id or a
 * wrong view type fails in the constructor. unbind() nulls both fields and the listener, and a
 * second call throws IllegalStateException.
 */
package com.lannotix.egoo.ui.model.game;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.ispring.gameplane.game.GameView;

public class PlaneMainActivity_ViewBinding implements Unbinder {
  private PlaneMainActivity target;

  private View viewRlCommonTitleBack;

  @UiThread
  public PlaneMainActivity_ViewBinding(PlaneMainActivity target) {
    // Uses the window's decor view as the search root for all three ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlaneMainActivity_ViewBinding(final PlaneMainActivity target, View source) {
    this.target = target;

    View view;
    // The layout view must be a GameView; findRequiredViewAsType casts it and fails on any other
    // type.
    target.gameView = Utils.findRequiredViewAsType(source, R.id.gameView, "field 'gameView'", GameView.class);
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
    PlaneMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameView = null;
    target.tvCommonTitle = null;

    // Detaching the listener drops the anonymous listener's reference from the view back to the
    // activity.
    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
  }
}
