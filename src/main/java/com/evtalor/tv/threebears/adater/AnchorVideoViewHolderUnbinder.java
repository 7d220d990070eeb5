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
  protected T target;
  
  public AnchorVideoViewHolderUnbinder(T target, Finder finder, Object source)
  {
    this.target = target;
    // Each lookup fills one holder field from the item layout; the string names the field in
    // lookup errors, so ids and names must match the holder.
    target.mItemImg = finder.a(source, R.id.item_img, "field 'mItemImg'", ImageView.class);
    target.mTvVideoDate = finder.a(source, R.id.tv_video_date, "field 'mTvVideoDate'", TextView.class);
    target.mTvVideoTime = finder.a(source, R.id.tv_video_time, "field 'mTvVideoTime'", TextView.class);
    target.mTvVideoTitle = finder.a(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    target.mRlChild = finder.a(source, R.id.rl_child, "field 'mRlChild'", RelativeLayout.class);
  }
}
