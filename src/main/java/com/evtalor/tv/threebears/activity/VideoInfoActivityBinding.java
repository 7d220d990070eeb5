/*
 * Fills eleven view fields of a VideoInfoActivity (title image, several text views, the loop-video
 * frame, a recycler view, a scroll view and the player curtain) from the given source through
 * Butter Knife's Finder, and unbind sets the same fields back to null. No listeners are attached,
 * so binding and unbinding only move view references. Once unbind has run the target is gone, and
 * any further unbind throws IllegalStateException.
 */
package com.evtalor.tv.threebears.activity;

import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.view.player_curtain.PlayerCurtainView;

public class VideoInfoActivityBinding<T extends VideoInfoActivity> implements Unbinder
{
	protected T target;

	public VideoInfoActivityBinding(T target, Finder finder, Object source)
	{
		this.target = target;
		// Every lookup is required: the quoted description names the field in the error raised
		// when the id is absent or of another type, so the layout must contain all of these ids.
		target.mVideoInfoTitleImg = finder.findRequiredViewAsType(source, R.id.video_info_title_img, "field 'mVideoInfoTitleImg'", ImageView.class);
		target.mVideoInfoTitle = finder.findRequiredViewAsType(source, R.id.video_info_title, "field 'mVideoInfoTitle'", TextView.class);
		target.mVideoInfoContent = finder.findRequiredViewAsType(source, R.id.video_info_content, "field 'mVideoInfoContent'", TextView.class);

		target.videoGoFullscreen = finder.findRequiredViewAsType(source, R.id.video_go_fullscreen, "field 'videoGoFullscreen'", TextView.class);
		target.mVideoInfoCollect = finder.findRequiredViewAsType(source, R.id.video_info_collect, "field 'mVideoInfoCollect'", TextView.class);
		target.mVideoInfoMark = finder.findRequiredViewAsType(source, R.id.video_info_mark, "field 'mVideoInfoMark'", TextView.class);
		target.mLayoutLoopVideo = finder.findRequiredViewAsType(source, R.id.layout_loop_video, "field 'mLayoutLoopVideo'", FrameLayout.class);
		// The recycler_view id feeds the mAboutView field, so a rename on either side must keep
		// this pairing.
		target.mAboutView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'mAboutView'", RecyclerView.class);
		target.mScrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ScrollView.class);
		target.mMore = finder.findRequiredViewAsType(source, R.id.more_value, "field 'mMore'", TextView.class);
		
		target.viPlayerCurtainView = finder.findRequiredViewAsType(source, 
				R.id.vi_playerCurtainView, "field 'viPlayerCurtainView'", PlayerCurtainView.class);
	}

	@Override
	public void unbind()
	{
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.mVideoInfoTitleImg = null;
		target.mVideoInfoTitle = null;
		target.mVideoInfoContent = null;
		target.videoGoFullscreen = null;
		target.mVideoInfoCollect = null;
		target.mVideoInfoMark = null;
		target.mLayoutLoopVideo = null;
		target.mAboutView = null;
		target.mScrollView = null;
		target.mMore = null;
		target.viPlayerCurtainView = null;
		// Clearing target is what lets the null check above reject a repeated unbind.
		this.target = null;
	}
}
