/*
 * Connects UserCashActivity's fields and click handlers to its layout views using ButterKnife's
 * Utils and Unbinder. The constructor looks up each required view by id and assigns it to the
 * matching field. It then attaches debounced listeners that forward submit and title-back clicks
 * to btnTvOptCash and btnRlCommonTitleBack. unbind reverses this: it nulls each bound field,
 * detaches both listeners, and throws if called a second time.
 */
package com.lannotix.egoo.ui.model.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;

public class UserCashActivity_ViewBinding implements Unbinder {
  private UserCashActivity target;

  private View tvOptCashView;
  private View commonTitleBackView;

  @UiThread
  public UserCashActivity_ViewBinding(UserCashActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCashActivity_ViewBinding(final UserCashActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type; the quoted string
    // names the field in that error.
    target.tvCommonTitle = Utils.findRequiredViewAsType(source, R.id.tvCommonTitle, "field 'tvCommonTitle'", TextView.class);
    target.rlWeChat = Utils.findRequiredViewAsType(source, R.id.rlWechat, "field 'rlWeChat'", RelativeLayout.class);
    target.rlAliPay = Utils.findRequiredViewAsType(source, R.id.rlAlipay, "field 'rlAliPay'", RelativeLayout.class);
    target.ivWeChatChoice = Utils.findRequiredViewAsType(source, R.id.ivWechatChoice, "field 'ivWeChatChoice'", ImageView.class);
    target.ivAliPayChoice = Utils.findRequiredViewAsType(source, R.id.ivAlipayChoice, "field 'ivAliPayChoice'", ImageView.class);
    target.ivBankChoice = Utils.findRequiredViewAsType(source, R.id.ivBankChoice, "field 'ivBankChoice'", ImageView.class);
    target.rlBank = Utils.findRequiredViewAsType(source, R.id.rlBank, "field 'rlBank'", RelativeLayout.class);
    target.tvBank = Utils.findRequiredViewAsType(source, R.id.tvBank, "field 'tvBank'", TextView.class);
    target.tvBankNo = Utils.findRequiredViewAsType(source, R.id.tvBankNo, "field 'tvBankNo'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tvScore, "field 'tvScore'", TextView.class);
    target.tvTotalScore = Utils.findRequiredViewAsType(source, R.id.tvTotalScore, "field 'tvTotalScore'", TextView.class);
    target.tvSysScore = Utils.findRequiredViewAsType(source, R.id.tvSysScore, "field 'tvSysScore'", TextView.class);
    target.elUserCash = Utils.findRequiredViewAsType(source, R.id.elUserCash, "field 'elUserCash'", EmptyLayout.class);
    target.etInputCash = Utils.findRequiredViewAsType(source, R.id.etInputCash, "field 'etInputCash'", EditText.class);
    // tvOptCash needs both a field and a click handler, so the view is found once, cast, and kept
    // in tvOptCashView for unbind.
    view = Utils.findRequiredView(source, R.id.tvOptCash, "field 'tvOptCash' and method 'btnTvOptCash'");
    target.tvOptCash = Utils.castView(view, R.id.tvOptCash, "field 'tvOptCash'", TextView.class);
    tvOptCashView = view;
    // The debouncing listener ignores further taps until the next frame, which limits double
    // submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnTvOptCash(p0);
      }
    });
    target.tvsInputCash = Utils.findRequiredViewAsType(source, R.id.tvsInputCash, "field 'tvsInputCash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlCommonTitleBack, "method 'btnRlCommonTitleBack'");
    commonTitleBackView = view;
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
    UserCashActivity target = this.target;
    // Clearing target first makes a second unbind fail instead of working on released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommonTitle = null;
    target.rlWeChat = null;
    target.rlAliPay = null;
    target.ivWeChatChoice = null;
    target.ivAliPayChoice = null;
    target.ivBankChoice = null;
    target.rlBank = null;
    target.tvBank = null;
    target.tvBankNo = null;
    target.tvScore = null;
    target.tvTotalScore = null;
    target.tvSysScore = null;
    target.elUserCash = null;
    target.etInputCash = null;
    target.tvOptCash = null;
    target.tvsInputCash = null;

    // The anonymous listeners hold the activity through their captured target, so they are removed
    // to release it.
    tvOptCashView.setOnClickListener(null);
    tvOptCashView = null;
    commonTitleBackView.setOnClickListener(null);
    commonTitleBackView = null;
  }
}
