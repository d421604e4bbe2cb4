/*
 * Queries withdrawable money by putting the token in the URL query string instead of the parameter
 * map; getParams is not overridden.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryWithDrawableMoneyResponse;
import com.ixrovel.panda.util.WebConfig;

public class QueryWithDrawableMoneyRequest extends BaseRequest<QueryWithDrawableMoneyResponse> {

    public QueryWithDrawableMoneyRequest(Context context, String token) {
        super(context);
        mToken = token;
    }
    /**
     * Read by getUrl each time it runs, so a later assignment takes effect.
     */
    public String mToken;
    @Override
    protected String getUrl() {
        return WebConfig.QUERY_WITHDRAWABLE_MONEY + "?token=" + mToken;
    }

}
