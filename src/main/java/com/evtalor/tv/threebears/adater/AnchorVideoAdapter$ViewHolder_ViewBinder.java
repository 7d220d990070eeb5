/*
 * Provides ButterKnife's unbinder for AnchorVideoAdapter.ViewHolder, handing target, finder and
 * source to AnchorVideoViewHolderUnbinder.
 */
package com.evtalor.tv.threebears.adater;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorVideoAdapter$ViewHolder_ViewBinder implements ViewBinder<AnchorVideoAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AnchorVideoAdapter.ViewHolder target, Object source) {
    return new AnchorVideoViewHolderUnbinder<>(target, finder, source);
  }
}
