/*
 * Binds and clears eight view fields of a MineFragment target in the ButterKnife manner. The
 * constructor looks each view up by id in source through the Finder and stores it in the target's
 * field, and unbind sets them all back to null.
 */
package com.evtalor.tv.threebears.fragment;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.view.roundImaeView;

public class MineFragmentBinder<T extends MineFragment> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required and typed; the quoted field name describes the binding if a view is
   * missing or of the wrong type.
   */
  public MineFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mIvUserHead = finder.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mIvUserHead'", roundImaeView.class);
    target.mIvUser = finder.findRequiredViewAsType(source, R.id.iv_user, "field 'mIvUser'", ImageView.class);
    target.mTvUserName = finder.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", TextView.class);
    target.mRlLogin = finder.findRequiredViewAsType(source, R.id.rl_login, "field 'mRlLogin'", RelativeLayout.class);
    target.mRlCollect = finder.findRequiredViewAsType(source, R.id.rl_collect, "field 'mRlCollect'", RelativeLayout.class);
    target.mRlHistory = finder.findRequiredViewAsType(source, R.id.rl_history, "field 'mRlHistory'", RelativeLayout.class);
    target.mRlAncho = finder.findRequiredViewAsType(source, R.id.rl_ancho, "field 'mRlAncho'", RelativeLayout.class);
    target.mRlSpecial = finder.findRequiredViewAsType(source, R.id.rl_special, "field 'mRlSpecial'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first one ends by clearing this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvUserHead = null;
    target.mIvUser = null;
    target.mTvUserName = null;
    target.mRlLogin = null;
    target.mRlCollect = null;
    target.mRlHistory = null;
    target.mRlAncho = null;
    target.mRlSpecial = null;

    this.target = null;
  }
}
