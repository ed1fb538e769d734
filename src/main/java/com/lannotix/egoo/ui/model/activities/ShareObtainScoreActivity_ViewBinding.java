/*
 * Binds ShareObtainScoreActivity to its layout: the two count labels, the rule grid and the invite
 * button are found by id and assigned to the activity's fields. The invite button is stored and
 * also gets a click listener that calls btnTvInvite, while the back icon only gets a listener that
 * calls btnIvBack. unbind clears the fields and both listeners and may run only once.
 */
package com.lannotix.egoo.ui.model.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class ShareObtainScoreActivity_ViewBinding implements Unbinder {
  private ShareObtainScoreActivity target;

  private View viewTvInviteBtn;
  private View viewIvBack;

  @UiThread
  public ShareObtainScoreActivity_ViewBinding(ShareObtainScoreActivity target) {
    // Looks views up in the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareObtainScoreActivity_ViewBinding(final ShareObtainScoreActivity target, View source) {
    this.target = target;

    View view;
    target.tvExchangePersons = Utils.findRequiredViewAsType(source, R.id.tvExchangePersons, "field 'tvExchangePersons'", TextView.class);
    target.tvInvitePersons = Utils.findRequiredViewAsType(source, R.id.tvInvitePersons, "field 'tvInvitePersons'", TextView.class);
    target.rvExchange = Utils.findRequiredViewAsType(source, R.id.rvExchange, "field 'rvExchange'", RecyclerView.class);
    // One lookup serves both the field and the listener; castView then checks that it is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tvInviteBtn, "field 'tvInviteBtn' and method 'btnTvInvite'");
    target.tvInviteBtn = Utils.castView(view, R.id.tvInviteBtn, "field 'tvInviteBtn'", TextView.class);
    viewTvInviteBtn = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread
    // re-enables clicks, so a fast double tap starts one share or one login, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvInvite(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'btnIvBack'");
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvBack(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareObtainScoreActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvExchangePersons = null;
    target.tvInvitePersons = null;
    target.rvExchange = null;
    target.tvInviteBtn = null;

    // Both listeners are detached before their references are dropped, so the views no longer call
    // into the activity.
    viewTvInviteBtn.setOnClickListener(null);
    viewTvInviteBtn = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
