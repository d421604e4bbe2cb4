/*
 * Requests one page of past orders: the constructor keeps the integer offset and page size, and
 * getParams turns them into strings and sends them with the session token, which is read from
 * UserInfoModel each time getParams runs.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.ParkingRecordResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class HistoryOrderRequest extends BaseRequest<ParkingRecordResponse> {
	private int startNum;
	private int countNum; 
	public HistoryOrderRequest(Context context,int start,int count) {
		super(context);
		startNum=start;
		countNum=count;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		map.put("token", UserInfoModel.getInstance().getToken());
		map.put("offset", String.valueOf(startNum));
		map.put("count", String.valueOf(countNum));
		// Fixed literal, so a caller cannot ask for another order type through this class.
		map.put("orderType", "0");
		return map;
	}
	@Override
	protected String getUrl() {
		
		return WebConfig.REQUEST_HISTORYORDER_URL;
	}
	

}
