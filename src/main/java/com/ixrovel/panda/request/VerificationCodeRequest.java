/*
 * Builds the request to WebConfig.VERIFICATIONCODE_URL that asks for a verification code for a
 * phone number, tagged with the purpose the code will serve.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.VerificationCodeResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class VerificationCodeRequest extends BaseRequest<VerificationCodeResponse> {

    // 用于注册
    public static final String EFFECT_REGISTER = "register";

    // 用于找回密码
    public static final String EFFECT_FORGET_PASSWD = "findbackPasswd";

    // 用于更换手机
    public static final String EFFECT_CHANGE_PHONE_NUM = "changePhoneNum";

    /**
     * Both values are stored unchecked; effect is meant to be one of the EFFECT_ constants, but
     * any string is sent as is.
     */
    private String mPhoneNum;
    private String mEffect;

    /**
     * @param phoneNum
     * @param effect   {@link #EFFECT_REGISTER}
     *                 {@link #EFFECT_FORGET_PASSWD}
     *                 {@link #EFFECT_CHANGE_PHONE_NUM}
     */
    public VerificationCodeRequest(Context context, String phoneNum, String effect) {
        super(context);
        this.mPhoneNum = phoneNum;
        this.mEffect = effect;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        // Sent under the keys "phonenum" and "effect". For example, a password reset passes
        // EFFECT_FORGET_PASSWD, so effect is "findbackPasswd".
        params.put("phonenum", mPhoneNum);
        params.put("effect", mEffect);
        return params;
    }

    @Override
    protected String getUrl() {
        return WebConfig.VERIFICATIONCODE_URL;
    }
}
