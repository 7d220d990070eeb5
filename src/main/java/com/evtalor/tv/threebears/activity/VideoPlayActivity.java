/*
 * Plays the Video passed in the "videoData" extra by giving it, the IjkVideoView and this activity
 * to the MediaController. Playback is paused in onPause, and in onDestroy the controller is shut
 * down and asked to save the video to history.
 */
package com.evtalor.tv.threebears.activity;

import android.os.Bundle;

import com.evtalor.framework.Logger;
import com.evtalor.framework.frame.BaseActivity;
import com.evtalor.tv.threebears.R;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.view.mediaplayer.IjkVideoView;
import com.evtalor.tv.threebears.view.mediaplayer.MediaController;

public class VideoPlayActivity extends BaseActivity {
	private static final String TAG = "VideoPlayActivity";
	private IjkVideoView mVideoView;
	private MediaController mController;
	Video mVideoInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoplay_view);
		getData();
		init();
		
		
	}

	private void getData() {
		Bundle bundle = this.getIntent().getExtras();
		// Null if the extra holds no Video, in which case init leaves the controller unset up.
		mVideoInfos = (Video) bundle.getSerializable("videoData");
	}

	private void init() {
		mVideoView = (IjkVideoView) findViewById(R.id.videoView);
		mController = (MediaController) findViewById(R.id.controller);
		if (mVideoInfos != null) {
			// The controller gets the view and the activity before the video path is set.
			mController.setVideView(mVideoView);
			mController.init(this);
			mController.setVideoPath(mVideoInfos);
			
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(TAG, "onResume");
	}

	@Override
	protected void onPause() {
		Logger.d(TAG, "onPause");
		super.onPause();
		if (mController != null) {
			mController.pause();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Shutdown and the history save run only when the controller view was found.
		if (mController != null) {
			mController.onDestory();
			mController.saveHistoryVideo();
		}
	}

}
