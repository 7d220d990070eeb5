package com.evtalor.tv.threebears.fragment.search;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

// Generated code from Butter Knife. Do not modify!
public final class SearchResultFragment$VideoAdapter$ViewHolder_ViewBinder implements ViewBinder<SearchResultFragment.VideoAdapter.ViewHolder> {
  /**
   * Binds the video item holder's views through VideoViewHolderBinder.
   */
  @Override public Unbinder bind(Finder finder, SearchResultFragment.VideoAdapter.ViewHolder target, Object source) {
    return new VideoViewHolderBinder<>(target, finder, source);
  }
}
