/*
 * Fetches a page of reward records: offset and count arrive as strings and the token comes from
 * the caller. getParams adds lockId only when it is non-null. Note the constructor order: the lock
 * id comes before offset and count.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryRewardRecordsResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class QueryRewardRecordsRequest extends BaseRequest<QueryRewardRecordsResponse> {

    String mToken;
    String mOffset;
    String mCount;
    String mLockId;

    public QueryRewardRecordsRequest(Context context, String token, String lockId, String offset, String count) {
        super(context);
        mToken = token;
        mOffset = offset;
        mCount = count;
        mLockId = lockId;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_REWARD_RECORDS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("offset", mOffset);
        params.put("count", mCount);
        // A null lock id drops the key rather than sending an empty value.
        if (mLockId != null) {
            params.put("lockId", mLockId);
        }
        return params;
    }
}
