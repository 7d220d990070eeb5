/*
 * Holds one request's url, a label that RequestService prints in its log line, and its parameters
 * in insertion order. encode produces both the POST body and, with the url, the cache key.
 */
package com.evtalor.tv.threebears.framewrok.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request: url and parameters.
 */
public class RequestParams {
    /**
     * Insertion order makes the same puts always encode to the same string. Putting a key again
     * replaces its value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private String url;
    private String logFlag;

    public void put(String key, String value) {
        params.put(key, value);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setLogFlag(String logFlag) {
        this.logFlag = logFlag;
    }

    public String getLogFlag() {
        return logFlag;
    }

    /** The parameters URL-encoded as a=1&b=2. */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is only a wrap of the checked
            // exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
