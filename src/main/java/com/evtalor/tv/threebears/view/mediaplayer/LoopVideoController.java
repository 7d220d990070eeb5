/*
 * Splits a loop video's item count into pages of 20. It exposes the page range titles, plus the
 * starting page and offset derived from the loop video's position. It loads each page's videos on
 * demand through the request service and caches the results per page. setLoopVideo must come
 * before setSelection, because setSelection answers null while no loop video with an id is set.
 * The cache belongs to the current loop video: it is cleared when a different one is set, and a
 * response only fills it if its loop video is still current.
 */
package com.evtalor.tv.threebears.view.mediaplayer;

import android.content.Context;
import android.text.TextUtils;

import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.service.ServiceManager;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.dispatch.RequestService;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.evtalor.tv.threebears.newmoudel.Video;
import com.evtalor.tv.threebears.newmoudel.req.ReqBaseLoopVideos;
import com.evtalor.tv.threebears.newmoudel.resp.LoopVideo;
import com.evtalor.tv.threebears.util.AppUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description 描述：轮播控制器
 */
public class LoopVideoController implements PlaylistPanel {
    private Context context;
    private Video currentVideo; // 当前正在播放的video
    private LoopVideo loopVideo; // 加载轮播视频的关联对象
    /**
     * Page titles of the form "begin-end", one per page, numbered from 1; null until a non-null
     * loop video is set.
     */
    private String[] pageRanges;
    /**
     * currentPage is zero-based; indexInPage is the zero-based offset of the position within that
     * page.
     */
    private int currentPage, indexInPage, pageCount;
    /**
     * Keyed by zero-based page index. A null value records a failed load; setSelection treats it
     * as a miss and requests again.
     */
    private Map<Integer, List<Video>> pageCache;
    private String tag = "LoopVideoController";

    public LoopVideoController(Context context) {
        this.context = context;
    }

    public void setLoopVideo(LoopVideo loopVideo) {
        if (loopVideo == null) {
            reset();
        } else {
            this.currentVideo = null;

            // The page count is the ceiling of count / 20. For example, 45 gives 2 full pages plus
            // one for the remainder of 5, so 3 pages titled "1-20", "21-40" and "41-45". Zero or
            // negative counts give no pages.
            int count = AppUtils.parseInt(loopVideo.video_num);
            pageCount = 0;
            if (count < 0) {
                count = 0;
            }
            if (count >= 20) {
                pageCount = count / 20;
                if (count % 20 != 0) {
                    pageCount++;
                }
            } else if (count != 0) {
                pageCount = 1;
            }
            pageRanges = new String[pageCount];
            currentPage = 0;
            int position = AppUtils.parseInt(loopVideo.position);
            for (int i = 1; i <= pageCount; i++) {
                int begin = (i - 1) * 20 + 1;
                int end = i * 20;
                if (end > count) {
                    end = count;
                }
                pageRanges[i - 1] = begin + "-" + end;
                // Position is 1-based. Position 27 falls in "21-40", so currentPage becomes 1. If
                // no range contains it, currentPage stays 0.
                if (position >= begin && position <= end) {
                    currentPage = i - 1;
                }
            }
            // Continuing the example, 27 - 1*20 - 1 gives offset 6. Only results at or below zero
            // are clamped to 0; larger offsets are kept as computed.
            indexInPage = position - currentPage * 20 - 1;
            if (indexInPage <= 0) {
                indexInPage = 0;
            }
            // Re-setting an equal loop video keeps the cached pages and only recomputes the
            // paging. The first non-null loop video creates the cache.
            if (!loopVideo.equals(this.loopVideo)) {
                this.loopVideo = loopVideo;
                if (pageCache != null) {
                    pageCache.clear();
                } else {
                    pageCache = new HashMap<>();
                }
            }
        }
    }

    @Override
    public String[] getTitles() {
        return pageRanges;
    }

    @Override
    public int getSelectedIndex() {
        return currentPage;
    }

    @Override
    public int getIndexInPage() {
        return indexInPage;
    }

    @Override
    public void setSelection(final int page, final PlaylistListener listener) {
        // The builder collects a log line across the early returns and the asynchronous callbacks
        // below.
        final StringBuilder builder = new StringBuilder("请求pge=" + page);
        // With no loop video or no id, the listener receives null data without any onStateChanged
        // call.
        if (loopVideo == null || TextUtils.isEmpty(loopVideo.id)) {
            if (listener != null) {
                listener.onDataLoaded(null, page);
            }
            builder.append(" mLoopVideo.id==null" + loopVideo);
            Logger.log(tag, builder.toString());
            return;
        }
        // A cache hit reports a non-loading state and delivers the cached list synchronously, with
        // no request made.
        if (pageCache != null && pageCache.containsKey(page)) {
            List<Video> results = pageCache.get(page);
            if (results != null) {
                if (listener != null) {
                    listener.onStateChanged(false);
                    listener.onDataLoaded(results, page);
                }
                builder.append(" containsKey.size=" + results.size());
                Logger.log(tag, builder.toString());

                return;
            }
        }

        // onStateChanged(true) is signalled only when a network request is about to start.
        if (listener != null) {
            listener.onStateChanged(true);
        }
        ReqBaseLoopVideos reqVideos = new ReqBaseLoopVideos("Base", "loopVideos");
        reqVideos.id = loopVideo.id;
        // The server page is 1-based while page here is 0-based. The page size of 20 matches the
        // paging computed in setLoopVideo.
        reqVideos.page = "" + (page + 1);
        reqVideos.pagesize = "20";
        // Captured so the callbacks can tell whether the loop video changed while the request was
        // pending. The listener still receives the data either way.
        final LoopVideo requestedLoop = loopVideo;
        ServiceManager.getInstance().getService(RequestService.class).request(context, reqVideos, new TypedCallback<List<Video>>() {

            @Override
            public void onSuccess(List<Video> results, RequestError error) {
                builder.append(" onSuccess.size=" + AppUtils.sizeOf(results));
                if (listener != null) {
                    listener.onDataLoaded(results, page);
                }
                // add in pageCache, unless another LoopVideo was set while this page loaded
                if (pageCache == null) {
                    pageCache = new HashMap<Integer, List<Video>>();
                }
                if (requestedLoop.equals(loopVideo)) {
                    pageCache.put(page, results);
                }
                Logger.log(tag, "onSuccess: " + builder.toString());
            }

            @Override
            public void onError(RequestError error) {
                Logger.log(tag, "onFailure: " + builder.toString());
                if (listener != null) {
                    listener.onDataLoaded(null, page);
                }
                // add in pageCache, unless another LoopVideo was set while this page loaded
                if (pageCache == null) {
                    pageCache = new HashMap<Integer, List<Video>>();
                }
                if (requestedLoop.equals(loopVideo)) {
                    pageCache.put(page, null);
                }
            }

            @Override
            public void onStart() {
                super.onStart();

            }
        });

    }

    /**
     * Cached lists are emptied in place before the map is dropped. Any listener still holding a
     * list delivered from this controller therefore sees it become empty.
     */
    public void reset() {
        if (pageCache != null) {
            Collection<List<Video>> values = pageCache.values();
            for (List<Video> value : values) {
                if (value != null) {
                    value.clear();
                }
            }
            pageCache.clear();
        }
        pageCache = null;
        pageRanges = null;
        currentVideo = null;
        loopVideo = null;
        indexInPage = currentPage = pageCount = 0;
    }
}
