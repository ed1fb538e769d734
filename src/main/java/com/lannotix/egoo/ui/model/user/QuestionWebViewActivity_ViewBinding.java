/*
 * Connects a QuestionWebViewActivity to its layout by filling its WebView and title fields and
 * forwarding clicks on the title-bar back area to btnRlCommonTitleBack. unbind clears those fields
 * and the listener, and throws if called a second time.
 */
package com.lannotix.egoo.ui.model.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class QuestionWebViewActivity_ViewBinding implements Unbinder {
  private QuestionWebViewActivity target;

  private View rlCommonTitleBackView;

  @UiThread
  public QuestionWebViewActivity_ViewBinding(QuestionWebViewActivity target) {
    // Searching the decor view requires the content view to be set already.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionWebViewActivity_ViewBinding(final QuestionWebViewActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes this throw at bind time.
    target.wvQuestion = Utils.findRequiredViewAsType(source, R.id.wvQuestion, "field 'wvQuestion'", WebView.class);
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    // Held only so unbind can detach the listener that captures the activity.
    rlCommonTitleBackView = view;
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
    QuestionWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvQuestion = null;
    target.tvCommonTitle = null;

    rlCommonTitleBackView.setOnClickListener(null);
    rlCommonTitleBackView = null;
  }
}
