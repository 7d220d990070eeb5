package com.evtalor.tv.threebears.fragment.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SearchResultFragment$AnchorAdapter$ViewHolder_ViewBinder implements ViewBinder<SearchResultFragment.AnchorAdapter.ViewHolder> {
  /**
   * Creates the generated binding for the anchor item holder's views.
   */
  @Override public Unbinder bind(Finder finder, SearchResultFragment.AnchorAdapter.ViewHolder target, Object source) {
    return new SearchResultFragment$AnchorAdapter$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
