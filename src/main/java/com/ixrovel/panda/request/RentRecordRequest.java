/*
 * Requests one page of rental records: the integer offset and count from the constructor become
 * strings and are sent with the session token and a fixed orderType of "0". These are the same
 * parameters HistoryOrderRequest builds, but for a different endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.RentRecordResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class RentRecordRequest extends BaseRequest<RentRecordResponse> {
    private int offset;
    private int count;

    public RentRecordRequest(Context context,int offset,int count) {
        super(context);
        this.offset=offset;
        this.count=count;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String,String> map = super.getParams();
        map.put("token", UserInfoModel.getInstance().getToken());
        map.put("offset", String.valueOf(offset));
        map.put("count", String.valueOf(count));
        map.put("orderType", "0");
        return map;
    }
    
    
    @Override
	protected String getUrl() {
		return WebConfig.RENT_RECORD;
	}
}
