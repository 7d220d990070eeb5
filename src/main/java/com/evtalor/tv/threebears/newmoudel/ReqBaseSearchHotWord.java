/*
 * Request data that adds page and pagesize strings to the module and api handed to
 * BaseRequestData.
 */
package com.evtalor.tv.threebears.newmoudel;

import com.evtalor.tv.threebears.newmoudel.req.BaseRequestData;

public class ReqBaseSearchHotWord extends BaseRequestData {

    public String page;
    public String pagesize;

    public ReqBaseSearchHotWord(String module, String api) {
        super(module, api);
    }
}
