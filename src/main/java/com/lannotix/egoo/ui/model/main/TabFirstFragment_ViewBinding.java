/*
 * Binds the home tab fragment's layout to its fields and click handlers, then releases them again.
 * The constructor looks up eight views from the source view by resource id and stores them
 * straight into the fragment's fields. It then attaches debounced click listeners to six more
 * views that forward taps to the fragment's handler methods. unbind undoes all of this and may run
 * only once per binding, after the fragment's view is gone.
 */
package com.lannotix.egoo.ui.model.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.CarouselView;
import com.lannotix.egoo.view.VpSwipeRefreshLayout;
import com.daimajia.slider.library.SliderLayout;

public class TabFirstFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound, used as the once-only flag: it is non-null from construction until
   * unbind clears it.
   */
  private TabFirstFragment target;

  /**
   * Each kept click view exists only so unbind can detach its listener later.
   */
  private View viewRlAppGuide;

  private View viewRlInvitePerson;

  private View viewIvContact;

  private View viewIvStar;

  private View viewIvSlotMachine;

  private View viewTvHotCouponMore;

  @UiThread
  public TabFirstFragment_ViewBinding(final TabFirstFragment target, View source) {
    this.target = target;

    View view;
    target.vpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vpSwipeRefreshLayout, "field 'vpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.rxHotCoupon = Utils.findRequiredViewAsType(source, R.id.rxHotCoupon, "field 'rxHotCoupon'", RecyclerView.class);
    target.llHotCoupon = Utils.findRequiredViewAsType(source, R.id.llHotCoupon, "field 'llHotCoupon'", LinearLayout.class);
    target.rxSecKill = Utils.findRequiredViewAsType(source, R.id.rxSeckill, "field 'rxSecKill'", RecyclerView.class);
    target.llSecKill = Utils.findRequiredViewAsType(source, R.id.llSeckill, "field 'llSecKill'", LinearLayout.class);
    target.rlHotCoupon = Utils.findRequiredViewAsType(source, R.id.rlHotCoupon, "field 'rlHotCoupon'", RelativeLayout.class);
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.sliderLayout, "field 'sliderLayout'", SliderLayout.class);
    target.carouselView = Utils.findRequiredViewAsType(source, R.id.carouselView, "field 'carouselView'", CarouselView.class);
    view = Utils.findRequiredView(source, R.id.rlAppGuide, "method 'btnRlAppGuide'");
    viewRlAppGuide = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one's reset
    // has run, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view along; the contact, star and slot machine handlers take no
        // arguments, so their listeners call them without it.
        target.btnRlAppGuide(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlInvitePerson, "method 'btnRlInvitePerson'");
    viewRlInvitePerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlInvitePerson(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivContact, "method 'btnIvContact'");
    viewIvContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStar, "method 'btnIvStar'");
    viewIvStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvStar();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivSlotMachine, "method 'btnIvSlotMachine'");
    viewIvSlotMachine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnIvSlotMachine();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvHotCouponMore, "method 'btnTvHotCouponMore'");
    viewTvHotCouponMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnTvHotCouponMore(v);
      }
    });
  }

  /**
   * Overrides must call super so the base fields and listeners are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabFirstFragment target = this.target;
    // A second call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpSwipeRefreshLayout = null;
    target.rxHotCoupon = null;
    target.llHotCoupon = null;
    target.rxSecKill = null;
    target.llSecKill = null;
    target.rlHotCoupon = null;
    target.sliderLayout = null;
    target.carouselView = null;

    // The anonymous listeners capture the fragment, so they are removed to stop the views keeping
    // it reachable after unbinding.
    viewRlAppGuide.setOnClickListener(null);
    viewRlAppGuide = null;
    viewRlInvitePerson.setOnClickListener(null);
    viewRlInvitePerson = null;
    viewIvContact.setOnClickListener(null);
    viewIvContact = null;
    viewIvStar.setOnClickListener(null);
    viewIvStar = null;
    viewIvSlotMachine.setOnClickListener(null);
    viewIvSlotMachine = null;
    viewTvHotCouponMore.setOnClickListener(null);
    viewTvHotCouponMore = null;
  }
}
