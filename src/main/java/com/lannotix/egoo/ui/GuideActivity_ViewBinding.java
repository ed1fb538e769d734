/*
 * Butter Knife binding for GuideActivity. The constructor looks up the pager, dot row, light dot
 * and start button by id in the source view and stores them in the activity's package-visible
 * fields. unbind clears those fields.
 */
package com.lannotix.egoo.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // With no source given, the activity window's decor view is used, so the ids are searched in
    // the whole content tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field when the id is absent or has
    // another view type, so a layout mismatch shows up at bind time.
    target.mIn_vp = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mIn_vp'", ViewPager.class);
    target.mIn_ll = Utils.findRequiredViewAsType(source, R.id.in_ll, "field 'mIn_ll'", LinearLayout.class);
    target.mLight_dots = Utils.findRequiredViewAsType(source, R.id.iv_light_dots, "field 'mLight_dots'", TextView.class);
    target.tvStart = Utils.findRequiredViewAsType(source, R.id.tvStart, "field 'tvStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind call throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIn_vp = null;
    target.mIn_ll = null;
    target.mLight_dots = null;
    target.tvStart = null;
  }
}
