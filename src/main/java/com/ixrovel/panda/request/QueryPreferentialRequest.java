/*
 * Queries preferential activities for one zone: the zone code is given to the constructor and sent
 * with the current session token to the preferential-activity endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.QueryPreferentialResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class QueryPreferentialRequest extends BaseRequest<QueryPreferentialResponse> {
    /**
     * Public and not final, so a caller may change the zone after construction; getParams sends
     * whatever value it holds at that moment.
     */
    public String mZoneCode;

    public QueryPreferentialRequest(Context context, String zoneCode) {
        super(context);
        this.mZoneCode = zoneCode;
    }

    @Override
    protected String getUrl() {
        return WebConfig.QUERY_PREFERENTIAL_ACTIVITY;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> res = super.getParams();
        res.put("token", UserInfoModel.getInstance().getToken());
        res.put("zoneCode", mZoneCode);
        return res;
    }
}
