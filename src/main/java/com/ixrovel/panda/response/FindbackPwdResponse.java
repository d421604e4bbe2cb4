/*
 * Adds no fields, so the outcome of a password recovery lies entirely in the base response.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

/**
 * Description: 找回密码
 */
public class FindbackPwdResponse extends BaseResponse {
	
	private static final long serialVersionUID = 4606796116532964459L;
	public FindbackPwdResponse () {
		super();
	}
}
