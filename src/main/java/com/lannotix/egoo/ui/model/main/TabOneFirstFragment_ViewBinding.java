/*
 * Connects a fragment's layout to the fragment by looking up views by id, storing them in the
 * fragment's fields and attaching click handlers that call back into the fragment. The constructor
 * does all lookups and wiring in one pass over the given root view. The seven clickable views are
 * also kept in this object, so that unbind can later detach their listeners and drop every
 * reference. Calls must go constructor first, then unbind exactly once; a second unbind throws.
 */
package com.lannotix.egoo.ui.model.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannotix.egoo.R;
import com.lannotix.egoo.view.ViewPagerHorIndicator;
import com.lannotix.egoo.view.VpSwipeRefreshLayout;
import com.daimajia.slider.library.SliderLayout;

public class TabOneFirstFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a repeated call.
   */
  private TabOneFirstFragment target;

  /**
   * Held only so unbind can remove this view's click listener; the other six view fields below
   * serve the same purpose.
   */
  private View viewLlSecKill;

  private View viewLlAppGuide;

  private View viewLlShareInvite;

  private View viewLlContact;

  private View viewRlStar;

  private View viewRlSlotMachine;

  private View viewLlProductMore;

  /**
   * Must run on the main thread, since it reads views and sets listeners on them.
   */
  @UiThread
  public TabOneFirstFragment_ViewBinding(final TabOneFirstFragment target, View source) {
    this.target = target;

    View view;
    // If the id is absent from the inflated layout, the lookup throws instead of leaving the field
    // null; the quoted text names the field in that error.
    target.vpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vpSwipeRefreshLayout, "field 'vpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.llProductContains = Utils.findRequiredViewAsType(source, R.id.llProductContains, "field 'llProductContains'", LinearLayout.class);
    target.rvProduct = Utils.findRequiredViewAsType(source, R.id.rvProduct, "field 'rvProduct'", RecyclerView.class);
    target.sliderLayout = Utils.findRequiredViewAsType(source, R.id.sliderLayout, "field 'sliderLayout'", SliderLayout.class);
    target.vpTabContainer = Utils.findRequiredViewAsType(source, R.id.vpTabContainer, "field 'vpTabContainer'", ViewPager.class);
    target.vpTabIndicator = Utils.findRequiredViewAsType(source, R.id.vpTabIndicator, "field 'vpTabIndicator'", ViewPagerHorIndicator.class);
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontalScrollView, "field 'horizontalScrollView'", HorizontalScrollView.class);
    // These lookups only need a plain View because the views are used solely for click handling,
    // and the quoted text names the handler method in any missing-view error.
    view = Utils.findRequiredView(source, R.id.llSecKill, "method 'btnLlSecKill'");
    viewLlSecKill = view;
    // A debouncing listener drops repeated clicks that arrive in quick succession, so one rapid
    // double tap starts the action only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLlSecKill();
      }
    });
    view = Utils.findRequiredView(source, R.id.llAppGuide, "method 'btnLlAppGuide'");
    viewLlAppGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLlAppGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.llShareInvite, "method 'btnLlShareInvite'");
    viewLlShareInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLlShareInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.llContact, "method 'btnLlContact'");
    viewLlContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnLlContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlStar, "method 'btnRlStar'");
    viewRlStar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlStar();
      }
    });
    view = Utils.findRequiredView(source, R.id.rlSlotMachine, "method 'btnRlSlotMachine'");
    viewRlSlotMachine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.btnRlSlotMachine();
      }
    });
    view = Utils.findRequiredView(source, R.id.llProductMore, "method 'btnLlProductMore'");
    viewLlProductMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other six handlers, this one receives the clicked view as an argument.
        target.btnLlProductMore(v);
      }
    });
  }

  /**
   * Subclasses that override this must call it, or the bindings set up in the constructor stay in
   * place.
   */
  @Override
  @CallSuper
  public void unbind() {
    TabOneFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a later call fails at the null check above instead
    // of working on a released fragment.
    this.target = null;

    target.vpSwipeRefreshLayout = null;
    target.appBarLayout = null;
    target.llProductContains = null;
    target.rvProduct = null;
    target.sliderLayout = null;
    target.vpTabContainer = null;
    target.vpTabIndicator = null;
    target.horizontalScrollView = null;

    // Removing each listener matters because the anonymous listener holds the fragment, so a view
    // outliving the fragment would otherwise keep it in memory.
    viewLlSecKill.setOnClickListener(null);
    viewLlSecKill = null;
    viewLlAppGuide.setOnClickListener(null);
    viewLlAppGuide = null;
    viewLlShareInvite.setOnClickListener(null);
    viewLlShareInvite = null;
    viewLlContact.setOnClickListener(null);
    viewLlContact = null;
    viewRlStar.setOnClickListener(null);
    viewRlStar = null;
    viewRlSlotMachine.setOnClickListener(null);
    viewRlSlotMachine = null;
    viewLlProductMore.setOnClickListener(null);
    viewLlProductMore = null;
  }
}
