/*
 * Provides ButterKnife's unbinder for BannerAdapter.ViewHolder, handing target, finder and source
 * to BannerViewHolderUnbinder.
 */
package com.evtalor.tv.threebears.adater;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BannerAdapter$ViewHolder_ViewBinder implements ViewBinder<BannerAdapter.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BannerAdapter.ViewHolder target, Object source) {
    return new BannerViewHolderUnbinder<>(target, finder, source);
  }
}
