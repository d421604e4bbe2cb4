/*
 * Builds the request to WebConfig.SHARE_LOCK that shares a lock with its area name, storey and
 * area code, answered by ShareLockResponse; unlike the other requests here, the caller supplies
 * the token.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.ShareLockResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class ShareLockRequest extends BaseRequest<ShareLockResponse> {

    public String mToken;
    public String mLockId;
    public String mAreaName;
    public String mStorey;
    public String mAreaCode;

    /**
     * Not set by the constructor, so unless the caller assigns these public fields before
     * getParams runs, the request sends an empty address, "0" coordinates and zone code "010".
     */
    public String mAddress = "";
    public String mLongitude = "0";
    public String mLatitude = "0";
    public String mZoneCode = "010";

    public ShareLockRequest(Context context, String token, String lockId, String areaName, String storey, String areaCode) {
        super(context);
        this.mToken = token;
        this.mLockId = lockId;
        this.mAreaName = areaName;
        this.mStorey = storey;
        this.mAreaCode = areaCode;
    }

    @Override
    protected String getUrl() {
        return WebConfig.SHARE_LOCK;
    }


    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        map.put("token", mToken);
        // Sent as "lockId" with a capital I, whereas ReportLockRequest sends "lockid".
        map.put("lockId", mLockId);
        map.put("areaName", mAreaName);
        map.put("storey", mStorey);
        map.put("areaCode", mAreaCode);
        map.put("address", mAddress);
        map.put("longitude", mLongitude);
        map.put("latitude", mLatitude);
        map.put("zoneCode", mZoneCode);
        return map;
    }
}
