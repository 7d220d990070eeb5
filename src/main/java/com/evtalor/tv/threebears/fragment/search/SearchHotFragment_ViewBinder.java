package com.evtalor.tv.threebears.fragment.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SearchHotFragment_ViewBinder implements ViewBinder<SearchHotFragment> {
  /**
   * Binds the fields of SearchHotFragment through SearchHotFragmentBinder.
   */
  @Override public Unbinder bind(Finder finder, SearchHotFragment target, Object source) {
    return new SearchHotFragmentBinder<>(target, finder, source);
  }
}
