/*
 * Binds SecKillDetailActivity's fields to views in its window with ButterKnife and wires two
 * debounced click handlers, on the title back area and the right title icon, to
 * btnRlCommonTitleBack and btnIvCommonRight. Both clickable views are also activity fields, so
 * each is looked up once, cast into its field and kept in a View field for unbind. unbind nulls
 * every bound field, detaches both listeners, and may run only once.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.threelib.countdown.CountdownView;
import com.lannotix.egoo.view.EmptyLayout;

public class SecKillDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind relies on this to detect a repeated
   * call.
   */
  private SecKillDetailActivity target;

  private View rlCommonTitleBackView;

  private View ivCommonRightView;

  @UiThread
  public SecKillDetailActivity_ViewBinding(SecKillDetailActivity target) {
    // Searches the whole window from the decor view, so the activity's layout has to be in place
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecKillDetailActivity_ViewBinding(final SecKillDetailActivity target, View source) {
    this.target = target;

    View view;
    // Fetched once untyped because the same view serves both the field and the click listener; a
    // missing id throws here, and the message names both uses.
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "field 'rlCommonTitleBack' and method 'btnRlCommonTitleBack'");
    // Throws if the view with id rlCommonTitleBack is not a RelativeLayout.
    target.rlCommonTitleBack = Utils.castView(view, R.id.rlCommonTitleBack, "field 'rlCommonTitleBack'", RelativeLayout.class);
    rlCommonTitleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRlCommonTitleBack(p0);
      }
    });
    // Required lookups: a missing id or a view of another class throws, so the layout must contain
    // every one of these ids.
    target.ivSecKillNow = Utils.findRequiredViewAsType(source, R.id.ivSeckillNow, "field 'ivSecKillNow'", ImageView.class);
    target.countdownViewTime = Utils.findRequiredViewAsType(source, R.id.countdownViewTime, "field 'countdownViewTime'", CountdownView.class);
    target.elSecKillDetail = Utils.findRequiredViewAsType(source, R.id.elSeckillDetail, "field 'elSecKillDetail'", EmptyLayout.class);
    target.llSecKillTime = Utils.findRequiredViewAsType(source, R.id.llSeckillTime, "field 'llSecKillTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ivCommonRight, "field 'ivCommonRight' and method 'btnIvCommonRight'");
    target.ivCommonRight = Utils.castView(view, R.id.ivCommonRight, "field 'ivCommonRight'", ImageView.class);
    ivCommonRightView = view;
    // The listener captures target, which is why unbind has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnIvCommonRight(p0);
      }
    });
    target.ivSecKillHelp = Utils.findRequiredViewAsType(source, R.id.ivSecKillHelp, "field 'ivSecKillHelp'", ImageView.class);
    target.ivSecKillVote = Utils.findRequiredViewAsType(source, R.id.ivSecKillVote, "field 'ivSecKillVote'", ImageView.class);
    target.ivSecKillDetailBg = Utils.findRequiredViewAsType(source, R.id.ivSeckillDetailBg, "field 'ivSecKillDetailBg'", ImageView.class);
    target.rvInviteUser = Utils.findRequiredViewAsType(source, R.id.rvInviteUser, "field 'rvInviteUser'", RecyclerView.class);
    target.tvHelpDescription = Utils.findRequiredViewAsType(source, R.id.tvHelpDescription, "field 'tvHelpDescription'", TextView.class);
    target.llUserPortrait = Utils.findRequiredViewAsType(source, R.id.llUserPortrait, "field 'llUserPortrait'", LinearLayout.class);
    target.ivUserPortrait = Utils.findRequiredViewAsType(source, R.id.ivUserPortrait, "field 'ivUserPortrait'", ImageView.class);
    target.pbHorizontal = Utils.findRequiredViewAsType(source, R.id.pbHorizontal, "field 'pbHorizontal'", ProgressBar.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.ivProductImage, "field 'ivProductImage'", ImageView.class);
    target.flSecKillDetailContains = Utils.findRequiredViewAsType(source, R.id.flSeckillDetailContains, "field 'flSecKillDetailContains'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecKillDetailActivity target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears all sixteen view fields, so the activity stops referencing its views after unbinding.
    target.rlCommonTitleBack = null;
    target.ivSecKillNow = null;
    target.countdownViewTime = null;
    target.elSecKillDetail = null;
    target.llSecKillTime = null;
    target.ivCommonRight = null;
    target.ivSecKillHelp = null;
    target.ivSecKillVote = null;
    target.ivSecKillDetailBg = null;
    target.rvInviteUser = null;
    target.tvHelpDescription = null;
    target.llUserPortrait = null;
    target.ivUserPortrait = null;
    target.pbHorizontal = null;
    target.ivProductImage = null;
    target.flSecKillDetailContains = null;

    // Detaching the listeners drops their captured reference to the activity.
    rlCommonTitleBackView.setOnClickListener(null);
    rlCommonTitleBackView = null;
    ivCommonRightView.setOnClickListener(null);
    ivCommonRightView = null;
  }
}
