/*
 * Answers ShareLockRequest and adds no fields beyond the base response.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class ShareLockResponse extends BaseResponse {

    public ShareLockResponse() {
        super();
    }

    private static final long serialVersionUID = -7338364085746874789L;


}
