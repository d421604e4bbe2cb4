/*
 * Rents a lock for a given plate number: getParams sends the lock id, plate number, current
 * session token and a rentTime string from DateUtil to the rent-lock endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.RentLockResponse;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class RentLockRequest extends BaseRequest<RentLockResponse> {

	private String mLockId;
	private String mPlateNo;

	public RentLockRequest(Context context, String mLockId, String mPlateNo) {
		super(context);
		this.mLockId = mLockId;
		this.mPlateNo = mPlateNo;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		map.put("token", UserInfoModel.getInstance().getToken());
		map.put("lockId", mLockId);
		map.put("plateNo", mPlateNo);
		// The time is taken when the parameters are built, not when the request object was
		// created.
		map.put("rentTime", DateUtil.getSimpleDateString());
		return map;
	}
	
	@Override
	protected String getUrl() {
	    return WebConfig.REQUEST_RENT_LOCK;
	}
	

}
