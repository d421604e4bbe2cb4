/*
 * Carries only a list of URL strings, the same shape as ChangeLockIdleResponse.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class QueryPreferentialResponse extends BaseResponse {

    private static final long serialVersionUID = -6090355275000919263L;

    public List<String> urls;

    public QueryPreferentialResponse() {
        super();
    }
}
