/*
 * Binds the order comment screen's title, star rating, comment box, product image, product title
 * and prices to fields of an OrderCommentActivity, and sends clicks on the back area and the
 * commit button to its btnRlCommonTitleBack and btnTvCommit methods. The constructor does every
 * lookup against one source view and attaches both listeners. unbind reverses this by clearing the
 * fields, detaching the listeners and dropping the target, and it can run only once.
 */
package com.lannotix.egoo.ui.model.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.DotTextView;
import com.lannotix.egoo.view.StarBar;

public class OrderCommentActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the binding as already
   * released.
   */
  private OrderCommentActivity target;

  /**
   * Kept only so unbind can detach the click listener, because the target has no field for this
   * view.
   */
  private View viewRlCommonTitleBack;

  private View viewTvCommit;

  @UiThread
  public OrderCommentActivity_ViewBinding(OrderCommentActivity target) {
    // Uses the window's decor view as the search root, so every id below must exist somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCommentActivity_ViewBinding(final OrderCommentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, with a message naming the field, if the id is absent or the view has
    // another type, so the layout and the target's fields must match.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.tvStarText = Utils.findRequiredViewAsType(source, R.id.tvStarText, "field 'tvStarText'", TextView.class);
    target.starBar = Utils.findRequiredViewAsType(source, R.id.starBar, "field 'starBar'", StarBar.class);
    target.etCommentText = Utils.findRequiredViewAsType(source, R.id.etCommentText, "field 'etCommentText'", EditText.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.ivProductImage, "field 'ivProductImage'", ImageView.class);
    target.tvOrderProTitle = Utils.findRequiredViewAsType(source, R.id.tvOrderProTitle, "field 'tvOrderProTitle'", TextView.class);
    target.tvMarketPrice = Utils.findRequiredViewAsType(source, R.id.tvMarketPrice, "field 'tvMarketPrice'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tvOrderPrice, "field 'tvOrderPrice'", DotTextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    viewRlCommonTitleBack = view;
    // The listener captures target, so the view keeps a reference to the activity until unbind
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnRlCommonTitleBack(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvCommit, "method 'btnTvCommit'");
    viewTvCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.btnTvCommit(clicked);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderCommentActivity target = this.target;
    // A second call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.tvStarText = null;
    target.starBar = null;
    target.etCommentText = null;
    target.ivProductImage = null;
    target.tvOrderProTitle = null;
    target.tvMarketPrice = null;
    target.tvOrderPrice = null;

    viewRlCommonTitleBack.setOnClickListener(null);
    viewRlCommonTitleBack = null;
    viewTvCommit.setOnClickListener(null);
    viewTvCommit = null;
  }
}
