/*
 * Binds SearchActivity for ButterKnife by creating a SearchActivityBinding from the given target,
 * finder and source.
 */
package com.evtalor.tv.threebears.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SearchActivity_ViewBinder implements ViewBinder<SearchActivity> {
    @Override public Unbinder bind(Finder finder, SearchActivity target, Object source) {
        return new SearchActivityBinding<>(target, finder, source);
    }
}
