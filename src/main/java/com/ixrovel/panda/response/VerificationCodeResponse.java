/*
 * Answers VerificationCodeRequest and adds no fields, so only base response fields come back.
 */
package com.ixrovel.panda.response;

import com.ixrovel.panda.net.http.response.BaseResponse;

/**
 * Description: 获取验证码
 */
public class VerificationCodeResponse extends BaseResponse {

	private static final long serialVersionUID = -5144550733643178204L;

    public VerificationCodeResponse() {
        super();
    }
}
