/*
 * Overlays a DanmakuView across a FrameLayout and keeps it in step with an IjkVideoView. init adds
 * the view, reads the enabled flag from PreferenceStore (default true) and configures the
 * DanmakuContext. setBarrageUrl then fetches the data, builds a parser and prepares the view. The
 * prepared callback starts drawing at the video's current position, then shows or pauses according
 * to the flag and playback. setVideoView must be called before preparation completes, and before
 * setBarrageEnable toggles the layer, since both read the video's position and playing state.
 */
package com.evtalor.tv.threebears.view.mediaplayer;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evtalor.tv.threebears.data.AppConstants;
import com.evtalor.tv.threebears.data.PreferenceStore;
import com.evtalor.tv.threebears.framewrok.Framework;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.http.RequestParams;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.FxiongDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public class BarrageView extends FrameLayout {

    private static final String TAG = "BarrageView";
    private DanmakuView danmakuView;
    /**
     * This is the in-memory copy of the persisted setting; init overwrites it from preferences.
     */
    private boolean barrageEnabled = true;
    private BaseDanmakuParser parser;
    private DanmakuContext danmakuContext;
    private IjkVideoView videoView;

    public BarrageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarrageView(Context context) {
        this(context, null);
    }

    /**
     * 初始化弹幕View
     */
    public void init() {
        danmakuView = new DanmakuView(getContext());
        FrameLayout.LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(danmakuView, lp);
        // setBarrageEnable writes the same key, so the choice carries over to new instances.
        barrageEnabled = ServiceManager.getInstance().getService(PreferenceStore.class)
                .getBoolean(AppConstants.BARRAGE_ENABLE, true);
        setupDanmaku();
    }

    public void setVideoView(IjkVideoView videoView) {
        this.videoView = videoView;
    }

    public void setBarrageUrl(String barrageUrl) {
        loadBarrage(barrageUrl);
    }

    public void setBarrageEnable(boolean barrageEnable) {
        // A repeat of the current value skips both persisting and the view calls.
        if (barrageEnable == this.barrageEnabled) {
            return;
        }

        this.barrageEnabled = barrageEnable;
        // The flag is saved even when no view exists to update.
        ServiceManager.getInstance().getService(PreferenceStore.class)
                .put(AppConstants.BARRAGE_ENABLE, barrageEnabled);

        if (danmakuView == null) {
            return;
        }

        try {
            if (barrageEnable) {
                danmakuView.show();
                // Seeking to the video position makes a re-enabled layer resume in step with
                // playback, not where it paused.
                danmakuView.seekTo((long) videoView.getCurrentPosition());
                if (!videoView.isPlaying()) {
                    danmakuView.pause();
                }
            } else {
                danmakuView.hide();
                // Hiding, pausing and clearing together stop drawing and remove any comments still
                // on screen.
                danmakuView.pause();
                danmakuView.clearDanmakusOnScreen();
            }
        } catch (Exception e) {
        }
    }

    /**
     * danmaku设置
     */
    private void setupDanmaku() {
        try {
            HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
            maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5); // 滚动弹幕最大显示5行
            HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();   //防止弹幕重叠
            overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
            overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);
            // The context takes both maps built above. Duplicate merging is off, and scroll speed
            // is raised by a factor of 1.2.
            danmakuContext = DanmakuContext.create();
            danmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)
                    .setDuplicateMergingEnabled(false)
                    .setScrollSpeedFactor(1.2f)
                    .setScaleTextSize(1.0f) // 弹幕缩放大小1.0
                    .setMaximumLines(maxLinesPair)
                    .preventOverlapping(overlappingEnablePair);
            // The callback is set here, before any prepare call, so prepared() has a listener when
            // loading finishes.
            danmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    Logger.debug(TAG, "prepared()");
                    // Drawing starts from the video's position, so comments line up with what is
                    // playing.
                    danmakuView.start(videoView.getCurrentPosition());
                    if (barrageEnabled) {
                        danmakuView.show();
                        //视频未播放时弹幕也暂停
                        if (!videoView.isPlaying()) {
                            danmakuView.pause();
                        }
                    } else {
                        // When disabled, the view is still started but hidden and paused. A later
                        // enable can then show it and seek.
                        danmakuView.hide();
                        danmakuView.pause();
                    }
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {
                }
            });
            danmakuView.showFPS(false);
            danmakuView.enableDanmakuDrawingCache(true);
        } catch (Exception e) {
        }
    }

    /**
     * 读取弹幕，如果地址为空，则显示空弹幕库
     */
    private void loadBarrage(String barrageUrl) {
        Logger.debug(TAG, "loadBarrage(),barrageUrl=" + barrageUrl);
        try {
            // An empty URL prepares an empty library at once, so the view is prepared even without
            // data.
            if (TextUtils.isEmpty(barrageUrl)) {
                parser = createParser(null);
                danmakuView.prepare(parser, danmakuContext);
            } else {
                RequestParams params = new RequestParams();
                params.setRequestType(0);
                params.setUrl(barrageUrl);
                params.setLogFlag("load danmaku");
                params.setWrapperResponse(false);

                ServiceManager.getInstance().getService(RequestService.class)
                        .execute(Framework.appContext, params, new TypedCallback<String>() {

                            @Override
                            public void onSuccess(String data, RequestError resp) {
                                ByteArrayInputStream in = null;
                                try {
                                    Logger.debug(TAG, "load successful");
                                    in = new ByteArrayInputStream(data.getBytes());
                                } catch (Exception e) {
                                    Logger.error(TAG, "load error,e=" + e.getMessage());
                                    e.printStackTrace();
                                }
                                parser = createParser(in);
                                danmakuView.prepare(parser, danmakuContext);
                            }

                            @Override
                            public void onError(RequestError resp) {
                                Logger.error(TAG, "load error,resp.msg=" + resp.msg);
                                // A failed request falls back to the same empty library.
                                parser = createParser(null);
                                danmakuView.prepare(parser, danmakuContext);
                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 解析器
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        // There are three outcomes: a null stream gives an empty parser; a missing loader, bad
        // data or any other exception gives null; otherwise an FxiongDanmakuParser is loaded from
        // the loader's data source.
        try {
            if (stream == null) {
                // This parser returns a fresh, empty Danmakus, so prepare succeeds with nothing to
                // draw.
                return new BaseDanmakuParser() {
                    @Override
                    protected IDanmakus parse() {
                        return createEmptyDanmakus();
                    }

                    protected Danmakus createEmptyDanmakus() {
                        return new Danmakus();
                    }
                };
            }
            ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);
            if (loader == null) {
                return null;
            }
            BaseDanmakuParser parser;
            try {
                // The stream is read through the factory's TAG_ACFUN loader. If that throws
                // IllegalDataException, no parser is returned.
                loader.load(stream);
                parser = new FxiongDanmakuParser();
            } catch (IllegalDataException e) {
                e.printStackTrace();
                return null;
            }
            try {
                parser.load(loader.getDataSource());
            } catch (Exception e) {
                // 数据源加载失败时仍返回解析器
            }

            return parser;
        } catch (Exception e) {
            return null;
        }
    }
}
