/*
 * Requests parking records: the paging and type values are public fields rather than constructor
 * arguments. The caller has to assign them before the parameters are built, and getParams then
 * sends them with the session token.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.ParkingRecordResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class ParkingRecordRequest extends BaseRequest<ParkingRecordResponse>{
	/**
	 * Left null unless assigned; getParams puts whatever they hold into the map without checks.
	 */
	public String offset;
	public String count;
	public String orderType;
	
	public ParkingRecordRequest(Context context) {
		super(context);
	}

	@Override
	protected String getUrl() {
		return WebConfig.PARKINGRECORD_URL;
	}
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> res = super.getParams();
		res.put("token", UserInfoModel.getInstance().getToken());
		res.put("offset", offset);
		res.put("count", count);
		res.put("orderType", orderType);
		return res;
	}


}
