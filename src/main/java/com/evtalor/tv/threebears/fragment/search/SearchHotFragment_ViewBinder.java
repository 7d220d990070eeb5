package com.evtalor.tv.threebears.fragment.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SearchHotFragment_ViewBinder implements ViewBinder<SearchHotFragment> {
  /**
   * Binds the fields of SearchHotFragment by creating its generated ViewBinding.
   */
  @Override public Unbinder bind(Finder finder, SearchHotFragment target, Object source) {
    return new SearchHotFragment_ViewBinding<>(target, finder, source);
  }
}
