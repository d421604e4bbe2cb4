/*
 * Returns the area code, area name and storey that ShareLockRequest sends.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

public class QueryShareLockStateResponse extends BaseResponse {

    public String areaCode;

    public String areaName;

    public String storey;
}
