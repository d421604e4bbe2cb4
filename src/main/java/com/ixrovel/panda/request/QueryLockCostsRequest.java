/*
 * A token-only request for lock earnings. getParams extends the base parameter map with the token,
 * and getUrl returns the earnings endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryLockCostResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

/**
 * 查询地锁收益（地锁费用），只按token查询，不分页
 */
public class QueryLockCostsRequest extends BaseRequest<QueryLockCostResponse> {

    String mToken;

    public QueryLockCostsRequest(Context context, String token) {
        super(context);
        mToken = token;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_LOCK_COSTS;
    }

    @Override
    protected Map<String, String> getParams() {
        // Reusing the base map keeps any common parameters; put would replace a base entry named
        // token.
        Map<String, String> params = super.getParams();
        params.put("token", mToken);
        return params;
    }
}
