/*
 * Logs a user in: getParams reads the user id and password from the given UserInfoModel through
 * the stored context, then adds the push client id from PushManager and the device model from
 * Build.MODEL, and getUrl names the login endpoint.
 */
package com.ixrovel.panda.request;

import android.content.Context;
import android.os.Build;

import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.util.WebConfig;
import com.igexin.sdk.PushManager;

import java.util.Map;

public class LoginRequest extends BaseRequest<LoginResponse> {
	private UserInfoModel mUserInfoModel;
	/**
	 * Kept because the UserInfoModel getters take a context; the values are read each time
	 * getParams runs, not at construction.
	 */
	private Context mContext;

	public LoginRequest(Context context, UserInfoModel userInfoModel) {
		super(context);
		this.mContext = context;
		this.mUserInfoModel = userInfoModel;
	}

	@Override
	public Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		pras.put("userid", mUserInfoModel.getUserId(mContext));
		pras.put("passwd", mUserInfoModel.getPasswd(mContext));
		pras.put("pushId", PushManager.getInstance().getClientid(App.getContext()));
		pras.put("model", Build.MODEL);
		return pras;
	}

	@Override
	protected String getUrl() {
		return WebConfig.REQUEST_LOGIN_URL;
	}
}
