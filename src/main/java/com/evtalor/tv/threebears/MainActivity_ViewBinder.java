/*
 * Binds a MainActivity by building a MainActivityUnbinder, which does every lookup in its
 * constructor.
 */
package com.evtalor.tv.threebears;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MainActivity_ViewBinder implements ViewBinder<MainActivity> {
  @Override
  public Unbinder bind(Finder finder, MainActivity target, Object source) {
    return new MainActivityUnbinder<>(target, finder, source);
  }
}
