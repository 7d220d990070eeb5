/*
 * Lets ButterKnife bind MineFragment by returning a new MineFragmentBinder built from the target,
 * finder and source as its Unbinder.
 */
package com.evtalor.tv.threebears.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MineFragment_ViewBinder implements ViewBinder<MineFragment> {
  @Override
  public Unbinder bind(Finder finder, MineFragment target, Object source) {
    return new MineFragmentBinder<>(target, finder, source);
  }
}
