/*
 * Looks up the hot-search fragment's two lists, history label and trash icon in the given source,
 * writes them into the fragment's fields and routes trash clicks to the fragment's onClick. unbind
 * reverses this: it nulls the fields, removes the click listener and drops its own references,
 * after which a second call throws.
 */
package com.evtalor.tv.threebears.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;

public class SearchHotFragmentBinder<T extends SearchHotFragment> implements Unbinder {
  protected T target;

  /**
   * Kept apart from target.mIvTrash so that unbind can still remove the listener after the
   * fragment field has been nulled.
   */
  private View trashView;

  public SearchHotFragmentBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mSearchHotRecycler = finder.findRequiredViewAsType(source, R.id.search_hot_recycler, "field 'mSearchHotRecycler'", RecyclerView.class);
    target.mTvHistory = finder.findRequiredViewAsType(source, R.id.tv_history, "field 'mTvHistory'", TextView.class);
    // The lookup is split into findRequiredView and castView so the untyped View can carry the
    // click listener while the field gets the ImageView type; the description names both the field
    // and the method for the error raised when the view is missing.
    View view = finder.findRequiredView(source, R.id.iv_trash, "field 'mIvTrash' and method 'onClick'");
    target.mIvTrash = finder.castView(view, R.id.iv_trash, "field 'mIvTrash'", ImageView.class);
    trashView = view;
    // DebouncingOnClickListener drops repeat clicks that land before the first one is handled.
    trashView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.mSearchHistoryRecycler = finder.findRequiredViewAsType(source, R.id.search_history_recycler, "field 'mSearchHistoryRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mSearchHotRecycler = null;
    target.mTvHistory = null;
    target.mIvTrash = null;
    target.mSearchHistoryRecycler = null;
    // The anonymous listener captures target, so leaving it set would keep the fragment reachable
    // from the view after unbind.
    trashView.setOnClickListener(null);
    trashView = null;
    this.target = null;
  }
}
