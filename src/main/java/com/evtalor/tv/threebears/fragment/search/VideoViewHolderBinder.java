/*
 * Binds a video row's thumbnail, date, time and title views and its RelativeLayout container into
 * a VideoAdapter ViewHolder at construction, and clears those five fields on unbind.
 */
package com.evtalor.tv.threebears.fragment.search;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;

public class VideoViewHolderBinder<T extends SearchResultFragment.VideoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public VideoViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvVideo = finder.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    target.mTvVideoDate = finder.findRequiredViewAsType(source, R.id.tv_video_date, "field 'mTvVideoDate'", TextView.class);
    target.mTvVideoTime = finder.findRequiredViewAsType(source, R.id.tv_video_time, "field 'mTvVideoTime'", TextView.class);
    target.mTvVideoTitle = finder.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    // mRlChild is the row's container rather than content, but it is still required, so the item
    // layout must define rl_child.
    target.mRlChild = finder.findRequiredViewAsType(source, R.id.rl_child, "field 'mRlChild'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only the first unbind succeeds; after it target is null and any later call throws
    // IllegalStateException instead of silently nulling nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvVideo = null;
    target.mTvVideoDate = null;
    target.mTvVideoTime = null;
    target.mTvVideoTitle = null;
    target.mRlChild = null;
    this.target = null;
  }
}
