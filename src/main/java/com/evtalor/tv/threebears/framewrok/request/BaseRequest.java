package com.evtalor.tv.threebears.framewrok.request;

import com.evtalor.tv.threebears.framewrok.http.RequestParams;

/**
 * A request to the API. Its fields are transient: subclasses are Gson-serialised as the request
 * data.
 */
public class BaseRequest extends Request {
    private final transient RequestParams requestParams = new RequestParams();
    /**
     * Both default to false, so no answer is stored or reused unless they are set.
     */
    private transient boolean cacheEnable;
    private transient boolean useCache;

    public String getUrl() {
        // null until setUrl is called.
        return requestParams.getUrl();
    }

    public void setUrl(String url) {
        requestParams.setUrl(url);
    }

    public void setLogFlag(String logFlag) {
        requestParams.setLogFlag(logFlag);
    }

    public RequestParams getRequestParams() {
        return requestParams;
    }

    /** Whether the answer is kept in the cache. */
    public BaseRequest setCacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
        // Returns this so that the setters can be chained.
        return this;
    }

    public boolean isCacheEnable() {
        return cacheEnable;
    }

    /** Whether a fresh cached answer may be used instead of asking the server. */
    public BaseRequest setUseCache(boolean useCache) {
        this.useCache = useCache;
        return this;
    }

    public boolean isUseCache() {
        return useCache;
    }
}
