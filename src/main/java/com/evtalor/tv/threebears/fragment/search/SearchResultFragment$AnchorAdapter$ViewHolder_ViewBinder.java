package com.evtalor.tv.threebears.fragment.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SearchResultFragment$AnchorAdapter$ViewHolder_ViewBinder implements ViewBinder<SearchResultFragment.AnchorAdapter.ViewHolder> {
  /**
   * Binds the anchor item holder's views through AnchorViewHolderBinder.
   */
  @Override public Unbinder bind(Finder finder, SearchResultFragment.AnchorAdapter.ViewHolder target, Object source) {
    return new AnchorViewHolderBinder<>(target, finder, source);
  }
}
