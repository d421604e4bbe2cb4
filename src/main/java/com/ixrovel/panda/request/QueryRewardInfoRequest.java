/*
 * Queries reward info for one lock, sending the caller-supplied token and lock id as they are to
 * the reward-info endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryRewardInfoResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class QueryRewardInfoRequest extends BaseRequest<QueryRewardInfoResponse> {

    String mToken;
    String mLockId;

    public QueryRewardInfoRequest(Context context, String token, String lockId) {
        super(context);
        mToken = token;
        mLockId = lockId;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_REWARD_INFO;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // The reward money and records requests add lockId only when it is non-null; here both
        // values go into the map unconditionally.
        params.put("token", mToken);
        params.put("lockId", mLockId);
        return params;
    }


}
