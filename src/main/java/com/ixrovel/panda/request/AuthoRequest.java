/*
 * Sends a token and a lock id to WebConfig.REQUEST_CREDIT_URL on top of the base parameters.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.AuthoResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class AuthoRequest extends BaseRequest<AuthoResponse> {

	private String mToken;
	private String mLockId;

	public AuthoRequest(Context context, String token,String mLockId) {
		super(context);
		this.mToken = token;
		this.mLockId = mLockId;
	}

	public Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		// The token comes from the constructor argument rather than from UserInfoModel, so the
		// caller decides which token is sent.
		map.put("token", mToken);
		map.put("lockId", mLockId);
		return map;
	}

	protected String getUrl() {
		return WebConfig.REQUEST_CREDIT_URL;
	}

}
