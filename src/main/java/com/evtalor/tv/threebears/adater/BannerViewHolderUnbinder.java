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
  
  public BannerViewHolderUnbinder(T holder, Finder finder, Object source)
  {
    target = holder;
    // Fills the holder passed in, which is also kept as target.
    holder.mIvVideo = finder.a(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
    holder.mTvVideoTitle = finder.a(source, R.id.tv_video_title, "field 'mTvVideoTitle'", TextView.class);
    holder.mRlChild = finder.a(source, R.id.rl_child, "field 'mRlChild'", RelativeLayout.class);
  }
}
