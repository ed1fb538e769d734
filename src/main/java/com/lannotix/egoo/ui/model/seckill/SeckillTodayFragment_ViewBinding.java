/*
 * Binds SeckillTodayFragment's list and empty-layout fields from its inflated view and sets them
 * to null on unbind. The fragment's load callbacks check elSeckill for null before they touch any
 * view.
 */
package com.lannotix.egoo.ui.model.seckill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.EmptyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SeckillTodayFragment_ViewBinding implements Unbinder {
  private SeckillTodayFragment target;

  @UiThread
  public SeckillTodayFragment_ViewBinding(SeckillTodayFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or the view has another type.
    target.xrvSeckill = Utils.findRequiredViewAsType(source, R.id.xrvSeckill, "field 'xrvSeckill'", XRecyclerView.class);
    target.elSeckill = Utils.findRequiredViewAsType(source, R.id.elSeckill, "field 'elSeckill'", EmptyLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeckillTodayFragment target = this.target;
    // Calling unbind twice throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xrvSeckill = null;
    target.elSeckill = null;
  }
}
