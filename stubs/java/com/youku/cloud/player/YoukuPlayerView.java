// Stand-in for the Youku cloud player SDK (not available here): a plain View that decodes nothing. It keeps the
// play/pause, position, definition, full-screen and controller state, and calls its listener as a player would,
// with a fixed stand-in duration and the position advancing once a second while playing. It draws that state as text.
package com.youku.cloud.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.youku.cloud.module.PlayerErrorInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YoukuPlayerView extends View {
    private static final int DURATION = 60000, TICK = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlayerListener listener = new PlayerListener();
    private VideoDefinition definition = VideoDefinition.VIDEO_HD2;
    private List<VideoDefinition> definitions = new ArrayList<>();
    private boolean loaded, playing, fullScreen, controllerVisible;
    private int position;
    private String vid;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The SDK view takes its position from a decoded stream; here it is only counted up by this
     * clock while playing.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            position = Math.min(position + TICK, DURATION);
            listener.OnCurrentPositionChanged(position);
            invalidate();
            if (position >= DURATION) {
                playing = false;
                listener.onComplete();
            } else {
                handler.postDelayed(this, TICK);
            }
        }
    };

    public YoukuPlayerView(Context context) {
        super(context);
    }

    public YoukuPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The stand-in has no window handling, orientation or built-in buttons of its own.
    public void attachActivity(Activity activity) {
    }

    public void setShowBackBtn(boolean show) {
    }

    public void setShowFullBtn(boolean show) {
    }

    public void setUseOrientation(boolean use) {
    }

    public void setShowVideoQualityBtn(boolean show) {
    }

    public void setPreferVideoDefinition(VideoDefinition definition) {
        this.definition = definition;
    }

    public void setPlayerListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void playYoukuVideo(final String vid) {
        handler.removeCallbacksAndMessages(null);
        this.vid = vid;
        playing = false;
        loaded = false;
        position = 0;
        definitions = new ArrayList<>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(vid)) {
                    listener.onError(1, new PlayerErrorInfo("no video id"));
                    return;
                }
                loaded = true;
                definitions = Arrays.asList(VideoDefinition.values());
                listener.onPrepared();
                listener.onLoaded();
                play();
                invalidate();
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!loaded) return;
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(16, getHeight() / 14f));
        canvas.drawText(vid + (playing ? "  playing " : "  paused ") + position / 1000 + "s / " + DURATION / 1000 + "s  "
                + definition, 20, paint.getTextSize() + 20, paint);
    }

    public void play() {
        if (loaded && !playing && position < DURATION) {
            playing = true;
            handler.postDelayed(tick, TICK);
        }
    }

    public void pause() {
        playing = false;
        invalidate();
        handler.removeCallbacks(tick);
    }

    public void onResume() {
    }

    public void onDestroy() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getDuration() {
        return loaded ? DURATION : 0;
    }

    public int getCurrentPosition() {
        return position;
    }

    public void seekTo(final int ms) {
        if (!loaded) {
            return;
        }
        position = Math.max(0, Math.min(ms, DURATION));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.OnCurrentPositionChanged(position);
                listener.onSeekComplete();
                invalidate();
            }
        });
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Only the flag changes here; the SDK's full-screen call also resizes the player, which this
     * view never does.
     */
    public void goFullScreen() {
        fullScreen = true;
    }

    public void goSmallScreen() {
        fullScreen = false;
    }

    public void showControllerView() {
        controllerVisible = true;
    }

    public void hideControllerView() {
        controllerVisible = false;
    }

    public boolean isControllerViewVisible() {
        return controllerVisible;
    }

    public List<VideoDefinition> getSupportVideoDefinitions() {
        return definitions;
    }

    public void changeVideoDefinition(VideoDefinition definition) {
        this.definition = definition;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onVideoDefinitionChanged();
                invalidate();
            }
        });
    }
}
