/*
 * Offers a lock for rent over a time window: the constructor stores the lock id and start and end
 * times as strings, and getParams sends them with the current session token to the rent-out
 * endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.MakeRentableResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class MakeRentableRequest extends BaseRequest<MakeRentableResponse>{
    
    private String mLockId;
    /**
     * Passed through unchanged; this class checks neither the time format nor that the start comes
     * before the end.
     */
    private String mStartTime;
    private String mEndTime;
    
    public MakeRentableRequest(Context context, String mLockId, String mStartTime, String mEndTime) {
        super(context);
        this.mLockId = mLockId;
        this.mStartTime = mStartTime;
        this.mEndTime = mEndTime;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String,String> map = super.getParams();
        map.put("token",UserInfoModel.getInstance().getToken());
        map.put("lockId", mLockId);
        map.put("startTime", mStartTime);
        map.put("endTime", mEndTime);
        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.RENT_OUT_LOCK;
    }

}
