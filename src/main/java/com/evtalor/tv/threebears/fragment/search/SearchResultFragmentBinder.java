/*
 * Fills the search result fragment's view fields, two radio buttons, their group and the video and
 * anchor lists, from the given source when constructed, and clears all five in unbind. Each lookup
 * is required, so a layout lacking any of these IDs makes the constructor throw at that lookup.
 */
package com.evtalor.tv.threebears.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;

public class SearchResultFragmentBinder<T extends SearchResultFragment> implements Unbinder {
  protected T target;

  public SearchResultFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRbVideo = finder.findRequiredViewAsType(source, R.id.rb_video, "field 'mRbVideo'", RadioButton.class);
    target.mRbAnchor = finder.findRequiredViewAsType(source, R.id.rb_anchor, "field 'mRbAnchor'", RadioButton.class);
    target.mRgResultTab = finder.findRequiredViewAsType(source, R.id.rg_result_tab, "field 'mRgResultTab'", RadioGroup.class);
    target.mVideoRecycler = finder.findRequiredViewAsType(source, R.id.video_recycler, "field 'mVideoRecycler'", RecyclerView.class);
    target.mAnchorRecycler = finder.findRequiredViewAsType(source, R.id.anchor_recycler, "field 'mAnchorRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRbVideo = null;
    target.mRbAnchor = null;
    target.mRgResultTab = null;
    target.mVideoRecycler = null;
    target.mAnchorRecycler = null;
    this.target = null;
  }
}
