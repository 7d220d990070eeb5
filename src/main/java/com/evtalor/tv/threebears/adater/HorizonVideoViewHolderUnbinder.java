/*
 * Fills and clears the three view fields of a horizontal video row holder. The image and title are
 * looked up with a type check, while the container is looked up as a plain View. unbind nulls all
 * three and throws IllegalStateException if called a second time.
 */
package com.evtalor.tv.threebears.adater;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;

public class HorizonVideoViewHolderUnbinder<T extends HorizonVideoAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  public HorizonVideoViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    target.mIvVideo = finder.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    target.mTvVideoTitle = finder.findRequiredViewAsType(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mRlChild = finder.findRequiredView(source, R.id.rl_child, "field 'mRlChild'");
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
