/*
 * Sends a new phone number and a code with the current token to WebConfig.CHANGE_PHONE_NUM. Both
 * values are kept from construction and added to the base parameters when get or post builds the
 * request.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.ChangePhoneResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class ChangePhoneRequest extends BaseRequest<ChangePhoneResponse>{

	private String mPhoneNum;
	private String mCode;

    public ChangePhoneRequest(Context context, String phoneNum, String code) {
        super(context);
        mPhoneNum = phoneNum;
        mCode = code;
    }
    
    @Override
    public Map<String, String> getParams(){
        Map<String, String> map = super.getParams();
        
        map.put("token", UserInfoModel.getInstance().getToken());
        map.put("phoneNum", mPhoneNum);
        map.put("code", mCode);

        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.CHANGE_PHONE_NUM;
    }

}
