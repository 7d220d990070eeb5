/*
 * Gives ButterKnife a binder for the horizontal video row holder. bind creates an unbinder whose
 * constructor fills the holder's views from the source and which later clears them.
 */
package com.evtalor.tv.threebears.adater;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HorizonVideoAdapter$ViewHolder_ViewBinder
  implements ViewBinder<HorizonVideoAdapter.ViewHolder>
{
  @Override
  public Unbinder bind(Finder finder, HorizonVideoAdapter.ViewHolder target, Object source)
  {
    return new HorizonVideoViewHolderUnbinder<>(target, finder, source);
  }
}
