/*
 * Sends a lock id and its list of idle ranges with the current token to
 * WebConfig.CHANGE_LOCK_IDLE_RANGE.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.entity.LockIdleRange;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.ChangeLockIdleResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.List;
import java.util.Map;

public class ChangeLockIdleRequest extends BaseRequest<ChangeLockIdleResponse> {
    
    private List<LockIdleRange> mIdleRanges;
    private String mLockId;

    public ChangeLockIdleRequest(Context context, String lockId, List<LockIdleRange> idleRanges) {
        super(context);
        mLockId = lockId;
        mIdleRanges = idleRanges;
    }
    
    protected Map<String, String> getParams(){
        Map<String, String> map = super.getParams();
        
        map.put("token", UserInfoModel.getInstance().getToken());
        map.put("lockId", mLockId);
        // The list is flattened with List.toString, which joins each element's toString as "[a,
        // b]", so the wire format depends on LockIdleRange.toString; a null list throws when get
        // or post builds the parameters.
        map.put("idleRanges", mIdleRanges.toString());

        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.CHANGE_LOCK_IDLE_RANGE;
    }

}
