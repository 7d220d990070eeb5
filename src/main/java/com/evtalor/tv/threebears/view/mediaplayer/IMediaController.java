/*
 * The calls a player view uses on its playback controls: show and hide them, query visibility,
 * attach them to an anchor view, and connect them to a MediaPlayerControl.
 */
package com.evtalor.tv.threebears.view.mediaplayer;

import android.view.View;
import android.widget.MediaController.MediaPlayerControl;

public interface IMediaController {

	public abstract void hide();

	public abstract boolean isShowing();

	public abstract void setAnchorView(View view);

	public abstract void setEnabled(boolean enabled);

	public abstract void show(int timeout);

	public abstract void show();

	public abstract void showOnce(View view);

	public abstract void setMediaPlayer(MediaPlayerControl player);

}
