/*
 * Registers a user. One constructor copies the user id, phone number and password out of a
 * UserInfoModel; the other takes them directly. Both store the verification code, and getParams
 * sends these four values with the device model.
 */
package com.ixrovel.panda.request;

import android.content.Context;
import android.os.Build;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.RegisterResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

/**
 * @Description:注册请求
 * 
 */

public class RegisterRequest extends BaseRequest<RegisterResponse> {

	private String mUserId;
	private String mPhoneNum;
	private String mPasswd;
	private String mCode;

	/**
	 * Values are copied now, so later changes to the model do not reach this request;
	 * LoginRequest, by contrast, reads its model when it builds the parameters.
	 */
	public RegisterRequest(Context context, UserInfoModel userInfoModel, String code) {
		super(context);
		this.mUserId = userInfoModel.getUserId(context);
		this.mPhoneNum = userInfoModel.getPhoneNum(context);
		this.mPasswd = userInfoModel.getPasswd(context);
		this.mCode = code;
	}

	public RegisterRequest(Context context, String userId, String phoneNum, String passwd, String code) {
		super(context);
		this.mUserId = userId;
		this.mPhoneNum = phoneNum;
		this.mPasswd = passwd;
		this.mCode = code;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> result = super.getParams();
		result.put("userid", mUserId);
		result.put("phonenum", mPhoneNum);
		result.put("passwd", mPasswd);
		result.put("code", mCode);
		result.put("model", Build.MODEL);
		return result;
	}

	@Override
	protected String getUrl() {
		return WebConfig.REGISTER_URL;
	}
}
