/*
 * Withdraws a lock from rental: getParams sends the session token and the stored lock id to the
 * unrentable endpoint, and the reply is parsed as the same MakeRentableResponse type that offering
 * a lock uses.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.MakeRentableResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class MakeUnRentableRequest extends BaseRequest<MakeRentableResponse>{
    
    private String mLockId;
    
    public MakeUnRentableRequest(Context context, String mLockId) {
        super(context);
        this.mLockId = mLockId;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String,String> map = super.getParams();
        // The token is read when the parameters are built, not when the request is created.
        map.put("token",UserInfoModel.getInstance().getToken());
        map.put("lockId", mLockId);
        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.MAKE_UNRENTABLE_LOCK;
    }

}
