/*
 * Binds MainActivity's view fields and clicks, then undoes them. The constructor finds each
 * required view in source through Finder, stores it in the target's field, and gives the four nav
 * views a listener forwarding to target.onClick; unbind nulls those fields, clears the listeners
 * and drops target, so it runs only once.
 */
package com.evtalor.tv.threebears;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Looks up views for {@link MainActivity}.
 */
public class MainActivityUnbinder<T extends MainActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Keeps references to the click views so unbind can clear their listeners.
   */
  private View search;

  private View history;

  private View collection;

  private View setting;

  public MainActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted description names the field and method needing the view, for the error raised
    // when a lookup fails.
    target.mTabViewPager = finder.findRequiredViewAsType(source, R.id.main_viewPager, "field 'mTabViewPager'", ViewPager.class);
    target.mTimeText = finder.findRequiredViewAsType(source, R.id.digitalClock, "field 'mTimeText'", TextView.class);
    target.mTabGroup = finder.findRequiredViewAsType(source, R.id.rg_main_tab, "field 'mTabGroup'", RadioGroup.class);
    view = finder.findRequiredView(source, R.id.rb_search, "field 'mSearch' and method 'onClick'");
    target.mSearch = view;
    search = view;
    // DebouncingOnClickListener drops rapid repeat clicks, then doClick hands the view to onClick,
    // which branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_history, "field 'mHistory' and method 'onClick'");
    target.mHistory = view;
    history = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_collection, "field 'mCollection' and method 'onClick'");
    target.mCollection = view;
    collection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_setting, "field 'mSetting' and method 'onClick'");
    target.mSetting = view;
    setting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of running on nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mTabViewPager = null;
    target.mTimeText = null;
    target.mTabGroup = null;
    target.mSearch = null;
    target.mHistory = null;
    target.mCollection = null;
    target.mSetting = null;
    // Clearing each listener releases the anonymous listener, which holds target.
    search.setOnClickListener(null);
    search = null;
    history.setOnClickListener(null);
    history = null;
    collection.setOnClickListener(null);
    collection = null;
    setting.setOnClickListener(null);
    setting = null;
    this.target = null;
  }
}
