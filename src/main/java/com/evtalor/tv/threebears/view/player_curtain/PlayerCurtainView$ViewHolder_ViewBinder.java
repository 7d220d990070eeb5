/*
 * A ButterKnife binder: for a PlayerCurtainView.ViewHolder target, bind creates a
 * PlayerCurtainView$ViewHolder_ViewBinding from the target, finder and source and returns it as
 * the Unbinder.
 */
package com.evtalor.tv.threebears.view.player_curtain;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlayerCurtainView$ViewHolder_ViewBinder implements ViewBinder<PlayerCurtainView.ViewHolder> {
  @Override
  public Unbinder bind(Finder finder, PlayerCurtainView.ViewHolder target, Object source) {
    return new PlayerCurtainView$ViewHolder_ViewBinding<>(target, finder, source);
  }
}
