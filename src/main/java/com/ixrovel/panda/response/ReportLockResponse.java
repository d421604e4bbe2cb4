/*
 * Answers ReportLockRequest and adds no fields to the base response.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class ReportLockResponse extends BaseResponse {

    private static final long serialVersionUID = 6615814339982285886L;

    public ReportLockResponse () {
        super();
    }

}
