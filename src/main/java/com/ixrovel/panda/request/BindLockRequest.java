/*
 * Posts a LockInfo, serialized to a JSON string by fastjson under lockInfo, together with the
 * current token to WebConfig.BINDLOCK_URL.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.ixrovel.panda.entity.LockInfo;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.BindLockResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class BindLockRequest extends BaseRequest<BindLockResponse> {

	private LockInfo mLockInfo;

	public BindLockRequest(Context context, LockInfo bindLockInfo) {
		super(context);
		mLockInfo = bindLockInfo;
		
	}

	public Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		// Serialization runs when get or post builds the parameters, so changes made to the stored
		// LockInfo after construction are included.
		map.put("lockInfo", JSON.toJSONString(mLockInfo));
		map.put("token", UserInfoModel.getInstance().getToken());
		return map;
	}
	
	@Override
	protected String getUrl() {
		return WebConfig.BINDLOCK_URL;
	}

}
