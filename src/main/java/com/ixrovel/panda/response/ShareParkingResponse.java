/*
 * Answers ShareParkingRequest with one ShareParkingContent object as its only added field.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.ShareParkingContent;
import com.ixrovel.panda.net.http.response.BaseResponse;

public class ShareParkingResponse extends BaseResponse {
    public ShareParkingResponse() {
        super();
    }
    private static final long serialVersionUID = 2806242408807120651L;
    public ShareParkingContent content;
}
