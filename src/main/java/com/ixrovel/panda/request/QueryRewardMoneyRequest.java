/*
 * Queries reward money: the constructor takes a token, a reward type string and an optional lock
 * id. getParams always sends the token and type, and sends the lock id only when one was given.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryRewardMoneyResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class QueryRewardMoneyRequest extends BaseRequest<QueryRewardMoneyResponse> {

    public QueryRewardMoneyRequest(Context context, String token, String rewardType, String lockId) {
        super(context);
        mToken = token;
        mRewardType = rewardType;
        mLockId = lockId;
    }

    String mToken;
    String mRewardType;
    String mLockId;

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_REWARD_MONEY;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("rewardType", mRewardType);
        // With a null lock id the key is left out of the map entirely rather than sent empty.
        if (mLockId != null) {
            params.put("lockId", mLockId);
        }
        return params;
    }

    /**
     * The constructor takes a plain String, not this enum, so nothing here checks rewardType
     * against the names all and share.
     */
    public static enum RewardType {
        all,
        share
    }

}
