/*
 * Queries information for one lock under a fee-rate type: the token, lock id and
 * FeeRate.FEE_RATE_TYPE are all supplied by the caller rather than read from UserInfoModel, and
 * getParams sends the type's toString text under "feeType".
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.entity.FeeRate;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryLockDinnerInfoResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class QueryLockDinnerInfoRequest extends BaseRequest<QueryLockDinnerInfoResponse> {

    String  mToken;
    String  mLockId;
    FeeRate.FEE_RATE_TYPE  mFeeRateType;

    public QueryLockDinnerInfoRequest(Context context, String token, String lockId, FeeRate.FEE_RATE_TYPE feeRateType) {
        super(context);
        mToken = token;
        mLockId = lockId;
        mFeeRateType = feeRateType;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_LOCK_DINNER_INFO;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        params.put("lockId", mLockId);
        // A null fee-rate type throws a NullPointerException here, when the parameters are built
        // rather than at construction.
        params.put("feeType", mFeeRateType.toString());
        return params;
    }
}
