/*
 * Builds the request to WebConfig.SHARE_PARKING, answered by ShareParkingResponse; its only added
 * parameter is the token of the user signed in when getParams runs.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.ShareParkingResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class ShareParkingRequest extends BaseRequest<ShareParkingResponse> {
    public ShareParkingRequest(Context context) {
        super(context);
    }
    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        map.put("token", UserInfoModel.getInstance().getToken());
        return map;
    }
    @Override
    protected String getUrl() {
        return WebConfig.SHARE_PARKING;
    }
}
