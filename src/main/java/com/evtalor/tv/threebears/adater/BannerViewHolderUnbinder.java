/*
 * Fills and clears the three view fields of a banner row holder. The constructor looks up the
 * image, title and container by id through the Finder, and unbind nulls them. unbind works once:
 * afterwards the stored holder is null and a repeat call throws IllegalStateException.
 */
package com.evtalor.tv.threebears.adater;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;

public class BannerViewHolderUnbinder<T extends BannerAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  /**
   * The holder is stored before the lookups so unbind can later clear the same object.
   */
  public BannerViewHolderUnbinder(T holder, Finder finder, Object source)
  {
    target = holder;
    holder.mIvVideo = finder.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    holder.mTvVideoTitle = finder.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    holder.mRlChild = finder.findRequiredViewAsType(source, R.id.rl_child, "field 'mRlChild'", RelativeLayout.class);
  }

  @Override
  public void unbind()
  {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mIvVideo = null;
    target.mTvVideoTitle = null;
    target.mRlChild = null;
    this.target = null;
  }
}
