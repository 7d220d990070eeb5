/*
 * Binds and later releases the five views of an anchor video row, writing them straight into the
 * holder's fields. The constructor looks up each view by id through the Finder, which fails with
 * the quoted field name if a view is missing. unbind nulls the same fields and works once only.
 */
package com.evtalor.tv.threebears.adater;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;

public class AnchorVideoViewHolderUnbinder<T extends AnchorVideoAdapter.ViewHolder>
  implements Unbinder
{
  /**
   * Holder whose fields were filled; unbind sets it to null, which is how a second call is
   * detected.
   */
  protected T target;
  
  public AnchorVideoViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mItemImg = finder.findRequiredViewAsType(source, R.id.item_img, "field 'mItemImg'", ImageView.class);
    target.mTvVideoDate = finder.findRequiredViewAsType(source, R.id.tv_video_date, "field 'mTvVideoDate'", TextView.class);
    target.mTvVideoTime = finder.findRequiredViewAsType(source, R.id.tv_video_time, "field 'mTvVideoTime'", TextView.class);
    target.mTvVideoTitle = finder.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mRlChild = finder.findRequiredViewAsType(source, R.id.rl_child, "field 'mRlChild'", RelativeLayout.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    // A second unbind finds target null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mItemImg = null;
    target.mTvVideoDate = null;
    target.mTvVideoTime = null;
    target.mTvVideoTitle = null;
    target.mRlChild = null;
    this.target = null;
  }
}
