/*
 * Sends the given order id with the current token to WebConfig.CANCEL_RENTAL_URL; the id is kept
 * from construction and added to the base parameters when get or post builds the request.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.CancelRentalResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class CancelRentalRequest extends BaseRequest<CancelRentalResponse> {
	private String mOrderId;

	public CancelRentalRequest(Context context, String orderId) {
		super(context);
		mOrderId=orderId;
	}
	
	protected Map<String, String> getParams(){
		Map<String, String> map = super.getParams();
		map.put("token", UserInfoModel.getInstance().getToken());
		map.put("orderId", mOrderId);
		return map;
	}

	@Override
	protected String getUrl() {
		return WebConfig.CANCEL_RENTAL_URL;
	}

}
