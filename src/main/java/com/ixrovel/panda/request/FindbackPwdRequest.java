/*
 * Builds a password-reset request: the constructor stores the user id, verification code and new
 * password, and getParams adds them to the base parameter map, sending the user id under the key
 * "phonenum", while getUrl names the reset endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.FindbackPwdResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

/**
 * @Description:找回密码请求
 * 
 */

public class FindbackPwdRequest extends BaseRequest<FindbackPwdResponse> {

	private String mUserId;
	private String mCode;
	private String mNewPasswd;

	public FindbackPwdRequest(Context context, String userId, String code,String newPasswd) {
		super(context);
		this.mUserId = userId;
		this.mCode = code;
		this.mNewPasswd = newPasswd;
	}
	
	@Override
	public Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		pras.put("phonenum", mUserId);
		pras.put("newpasswd", mNewPasswd);
		pras.put("code", mCode);
		return pras;
	}

	@Override
	protected String getUrl() {
		return WebConfig.FINDBACK_URL;
	}
}
