/*
 * Carries one UserInfo after a login; no constructor is declared, so Java's default applies.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.UserInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

public class LoginResponse extends BaseResponse {
	
	private static final long serialVersionUID = 5379298973682953032L;
	
	public UserInfo userInfo;
	
	
}
