/*
 * Queries the sharing state of one lock by passing the caller's token and the lock id to the
 * share-lock-state endpoint; both are put into the parameter map without null checks.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryShareLockStateResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class QueryShareLockStateRequest extends BaseRequest<QueryShareLockStateResponse>{

    String mToken;
    String mLockId;
    public QueryShareLockStateRequest(Context context, String token, String lockId) {
        super(context);
        mToken = token;
        mLockId = lockId;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_SHARE_LOCK_STATE;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Uses the token given to the constructor, not the one held by UserInfoModel.
        params.put("token", mToken);
        params.put("lockId", mLockId);
        return params;
    }
}
