/*
 * Attaches the anchor row's image and name views to a
 * SearchResultFragment.AnchorAdapter.ViewHolder when constructed, and detaches them in unbind. The
 * constructor must run first, and unbind may run only once.
 */
package com.evtalor.tv.threebears.fragment.search;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;

public class AnchorViewHolderBinder<T extends SearchResultFragment.AnchorAdapter.ViewHolder> implements Unbinder {
  protected T target;

  public AnchorViewHolderBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvAnchorImg = finder.findRequiredViewAsType(source, R.id.iv_anchor_img, "field 'mIvAnchorImg'", ImageView.class);
    target.mTvAnchorName = finder.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'mTvAnchorName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here, so a double teardown shows up as
    // an error instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvAnchorImg = null;
    target.mTvAnchorName = null;
    this.target = null;
  }
}
