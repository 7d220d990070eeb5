/*
 * ButterKnife binding for PlayerCurtainView.ViewHolder. The constructor finds each view by its id
 * in the given source and stores it in the matching holder field, and unbind sets those fields
 * back to null. findRequiredView and findRequiredViewAsType fail if a view is missing or has
 * another type, naming the field in the message. The layout must therefore contain every id
 * listed, and each binding can be unbound once.
 */
package com.evtalor.tv.threebears.view.player_curtain;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;
import com.youku.cloud.player.YoukuPlayerView;

public class PlayerCurtainView$ViewHolder_ViewBinding<T extends PlayerCurtainView.ViewHolder> implements Unbinder {
  /**
   * The holder being bound; it becomes null after unbind, which marks the binding as cleared.
   */
  protected T target;

  public PlayerCurtainView$ViewHolder_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;
    target.youkuPlayerView = finder.findRequiredViewAsType(source, R.id.youku_player_view, "field 'youkuPlayerView'", YoukuPlayerView.class);
    target.vpcCurtainRootLayout = finder.findRequiredViewAsType(source, R.id.vpc_curtainRootLayout, "field 'vpcCurtainRootLayout'", RelativeLayout.class);
    // pauseView is found without a type check, so any View type under that id fits.
    target.pauseView = finder.findRequiredView(source, R.id.vpc_pauseBtn, "field 'pauseView'");
    target.vpccIvSpeed = finder.findRequiredViewAsType(source, R.id.vpc_iv_speed, "field 'vpccIvSpeed'", ImageView.class);
    target.vpccControllerRootLayout = finder.findRequiredViewAsType(source, R.id.vpcc_controller_root_layout, "field 'vpccControllerRootLayout'", RelativeLayout.class);
    target.vqcfFxQrCodeRootLayout = finder.findRequiredViewAsType(source, R.id.vqcf_fx_qr_code_root_layout, "field 'vqcfFxQrCodeRootLayout'", RelativeLayout.class);
    target.settingMenuLayout = finder.findRequiredViewAsType(source, R.id.setting_menu_layout, "field 'settingMenuLayout'", LinearLayout.class);
    target.playSetting169 = finder.findRequiredViewAsType(source, R.id.play_setting_169, "field 'playSetting169'", TextView.class);
    target.playSettingAuto = finder.findRequiredViewAsType(source, R.id.play_setting_auto, "field 'playSettingAuto'", TextView.class);
    target.playSettingNormal = finder.findRequiredViewAsType(source, R.id.play_setting_normal, "field 'playSettingNormal'", TextView.class);
    target.playSettingHigh = finder.findRequiredViewAsType(source, R.id.play_setting_high, "field 'playSettingHigh'", TextView.class);
    target.playSettingSuper = finder.findRequiredViewAsType(source, R.id.play_setting_super, "field 'playSettingSuper'", TextView.class);
    target.playEndTv = finder.findRequiredViewAsType(source, R.id.play_end_tv, "field 'playEndTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.youkuPlayerView = null;
    target.vpcCurtainRootLayout = null;
    target.pauseView = null;
    target.vpccIvSpeed = null;
    target.vpccControllerRootLayout = null;
    target.vqcfFxQrCodeRootLayout = null;
    target.settingMenuLayout = null;
    target.playSetting169 = null;
    target.playSettingAuto = null;
    target.playSettingNormal = null;
    target.playSettingHigh = null;
    target.playSettingSuper = null;
    target.playEndTv = null;
    // Dropping the reference releases the holder and makes any later unbind call fail.
    this.target = null;
  }
}
