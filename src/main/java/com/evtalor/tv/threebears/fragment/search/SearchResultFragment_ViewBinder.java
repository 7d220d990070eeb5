package com.evtalor.tv.threebears.fragment.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SearchResultFragment_ViewBinder implements ViewBinder<SearchResultFragment> {
  /**
   * Binds the fields of SearchResultFragment through SearchResultFragmentBinder.
   */
  @Override public Unbinder bind(Finder finder, SearchResultFragment target, Object source) {
    return new SearchResultFragmentBinder<>(target, finder, source);
  }
}
