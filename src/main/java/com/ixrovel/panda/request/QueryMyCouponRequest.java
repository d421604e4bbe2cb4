/*
 * Queries the user's coupons within a time range: the caller passes the start and end time strings
 * and the token, and getParams sends all three unchanged to the coupon query endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryMyCouponsResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class QueryMyCouponRequest extends BaseRequest<QueryMyCouponsResponse> {

    String mStartTime;
    String mEndTime;
    /**
     * Taken from the caller at construction, so this request keeps the token it was given even if
     * the session token later changes.
     */
    String mToken;

    public QueryMyCouponRequest(Context context, String startTime, String endTime, String token) {
        super(context);
        mStartTime = startTime;
        mEndTime = endTime;
        mToken = token;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_COUPONS;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        params.put("startTime", mStartTime);
        params.put("endTime", mEndTime);
        params.put("token", mToken);
        return params;
    }
}
