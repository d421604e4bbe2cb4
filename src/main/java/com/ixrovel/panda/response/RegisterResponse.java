/*
 * Result of registration, carrying a UserInfo the same way LoginResponse does.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.entity.UserInfo;
import com.ixrovel.panda.net.http.response.BaseResponse;

/**
 * Description: 用户注册
 */
public class RegisterResponse extends BaseResponse {

	private static final long serialVersionUID = 4786224270896543850L;

    public UserInfo userInfo;

    public RegisterResponse() {
        super();
    }
}
