/*
 * Base for the login and registration screens: on a successful login it clears the shared
 * UserInfoModel, fills it from the response and calls quitFlow(false).
 */
package com.ixrovel.panda.activity.user;

import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.response.LoginResponse;

/**
 * 登录注册流程的基类
 *
 */
public class LoginRegBaseActivity extends BaseActivity {

	private static final String TAG = "LoginRegBaseActivity";
	
	/**
	 * 成功登录，处理登录响应
	 */
	protected void loginSuccess(LoginResponse resp) {
		UserInfoModel userInfo = UserInfoModel.getInstance();
		userInfo.reset();
		userInfo.setWithLoginResp(LoginRegBaseActivity.this, resp);
		quitFlow(false);
	}

}
