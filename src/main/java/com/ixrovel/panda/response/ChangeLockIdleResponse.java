/*
 * Beyond the base response fields, carries only a list of URL strings named urls.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

import java.util.List;

public class ChangeLockIdleResponse extends BaseResponse {

    private static final long serialVersionUID = -5353522705103937532L;

    public List<String> urls;

    public ChangeLockIdleResponse () {
        super();
    }
}
