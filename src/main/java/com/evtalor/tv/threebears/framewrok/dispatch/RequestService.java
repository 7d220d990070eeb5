/*
 * Runs each request on a cached thread pool and reports back through a Handler on the main looper.
 * send registers a Call under the screen's Context so cancelAll can flag it, and deliver drops the
 * callbacks of flagged calls. Answers can be served from and saved to an in-memory map keyed by
 * url plus encoded query, with a timestamp checked against the config's expiry. The path is
 * request, then send, then the worker (cache or fetch, then parse), then deliver.
 */
package com.evtalor.tv.threebears.framewrok.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evtalor.tv.threebears.framewrok.Framework;
import com.evtalor.tv.threebears.framewrok.callback.TypedCallback;
import com.evtalor.tv.threebears.framewrok.frame.ComponentBase;
import com.evtalor.tv.threebears.framewrok.http.RequestParams;
import com.evtalor.tv.threebears.framewrok.model.RequestError;
import com.evtalor.tv.threebears.framewrok.request.BaseRequest;
import com.evtalor.tv.threebears.framewrok.util.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP POST of the parameters as a form body (kept out of the url and the log) on a worker thread;
 * callbacks on the main thread: onStart, then onSuccess or onError,
 * then onFinish. A wrapped answer is {"code","msg","data"}: a non-zero code is an error with msg,
 * and data is parsed with Gson into the callback's type (a String gets the data's JSON text).
 */
public class RequestService extends ComponentBase {
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Pending calls, touched from the caller's thread and the main thread, so every access
     * synchronizes on the list itself.
     */
    private final List<Call> calls = new ArrayList<>();
    // url -> {time, body}
    private final Map<String, Object[]> cache = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();

    /** A pending request of one screen; once cancelled none of its callbacks run. */
    private static class Call {
        final Context tag;
        volatile boolean cancelled;

        Call(Context tag) {
            this.tag = tag;
        }
    }

    public <T> void request(Context tag, BaseRequest request, TypedCallback<T> callback) {
        request.getUrl(); // builds the url and its parameters
        send(tag, request.getRequestParams(), request.isCacheEnable(), request.isUseCache(), callback);
    }

    public void cancelAll(Context tag) {
        synchronized (calls) {
            for (Iterator<Call> it = calls.iterator(); it.hasNext(); ) {
                Call call = it.next();
                // The check compares identity, so only calls registered with this very Context
                // object are cancelled.
                if (call.tag == tag) {
                    // The volatile flag is what silences the call: onStart and deliver check it on
                    // the main thread, while the network work itself still runs to its end.
                    call.cancelled = true;
                    it.remove();
                }
            }
        }
    }

    private <T> void send(Context tag, final RequestParams params, final boolean saveCache,
                          final boolean useCache, final TypedCallback<T> callback) {
        final Call call = new Call(tag);
        synchronized (calls) {
            calls.add(call);
        }
        // The main Handler runs its posts in order, and this post comes before the worker's
        // deliver post, so onStart always arrives before onSuccess or onError.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!call.cancelled) callback.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                RequestError info = new RequestError();
                boolean ok = false;
                try {
                    String query = params.encode(), url = params.getUrl();
                    if (query.length() > 0) url += (url.contains("?") ? "&" : "?") + query; // the cache key
                    boolean cacheOn = Framework.config.isCacheEnabled();
                    Object[] hit = cacheOn && useCache ? cache.get(url) : null;
                    // With an expiry of 60000 ms, an entry stored 30 s ago is used and one stored
                    // 90 s ago is fetched again.
                    boolean fresh = hit != null
                            && System.currentTimeMillis() - (Long) hit[0] < Framework.config.getCacheExpiry();
                    String body = fresh ? (String) hit[1] : fetch(params.getLogFlag(), params.getUrl(), query);
                    JsonObject json = gson.fromJson(body, JsonObject.class);
                    JsonElement msg = json.get("msg"), data = json.get("data");
                    info.message = msg == null || msg.isJsonNull() ? null : msg.getAsString();
                    // An answer without "code" counts as success. {"code":0} succeeds, while
                    // {"code":3,"msg":"x"} goes to onError with message "x".
                    ok = !json.has("code") || json.get("code").getAsInt() == 0;
                    // Without an entity type, data is parsed as Object, which gives Gson's generic
                    // maps, lists, numbers and strings.
                    Type type = callback.entityType == null ? Object.class : callback.entityType;
                    // A successful answer with missing or null data reaches onSuccess with a null
                    // result.
                    if (ok && data != null && !data.isJsonNull()) {
                        // For a String type, data {"id":1} is handed over as the text {"id":1},
                        // while data "abc" gives abc without quotes.
                        result = type == String.class && !data.isJsonPrimitive() ? data.toString()
                                : type == String.class ? data.getAsString() : gson.fromJson(data, type);
                    }
                    // Only answers fetched from the server are stored. A cache hit is not stored
                    // again, so it keeps its first timestamp and expires on schedule.
                    if (ok && cacheOn && saveCache && !fresh) cache.put(url, new Object[]{System.currentTimeMillis(), body});
                } catch (SocketTimeoutException e) {
                    info.message = "Request timed out";
                } catch (IOException e) {
                    info.message = "Network error: " + e.getMessage();
                } catch (RuntimeException e) { // an answer that is no envelope or does not fit the type
                    info.message = "Data error: " + e.getMessage();
                }
                // Reached on every path, so each call that is not cancelled gets exactly one
                // onSuccess or onError, followed by onFinish.
                deliver(call, callback, ok, result, info);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> void deliver(final Call call, final TypedCallback<T> callback, final boolean ok,
                             final Object result, final RequestError info) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    // Removal happens whether or not the call was cancelled. For a call that
                    // cancelAll already removed, it does nothing.
                    calls.remove(call);
                }
                // A cancel made at any time before this runnable runs suppresses onSuccess,
                // onError and onFinish alike.
                if (call.cancelled) return;
                if (ok) callback.onSuccess((T) result, info);
                else callback.onError(info);
                callback.onFinish();
            }
        });
    }

    private String fetch(String logFlag, String url, String query) throws IOException {
        Logger.debug("RequestService", logFlag + ": " + url);
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // The config's timeout is used in milliseconds, separately for connecting and for reading.
        int timeout = (int) Framework.config.getTimeout();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        try {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream form = conn.getOutputStream();
            // The encoded parameters form the POST body; with no parameters an empty body is sent.
            form.write(query.getBytes("UTF-8"));
            form.close();
            // Any status other than 200 becomes an IOException, which reaches the callback as
            // "Network error: HTTP <status>".
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, and the buffer is never empty, so the loop stops
            // only at the end of the body.
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs whether or not writing or reading threw, so the connection is disconnected
            // either way.
            conn.disconnect();
        }
    }
}
