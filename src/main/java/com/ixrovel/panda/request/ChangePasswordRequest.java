/*
 * Sends a Password object, flattened with its own toString, together with the current token to
 * WebConfig.CHANGE_PASSWORD_URL.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.entity.Password;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.ChangePasswordResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class ChangePasswordRequest extends BaseRequest<ChangePasswordResponse>{

	private Password mPasswd;

    public ChangePasswordRequest(Context context, Password passwd) {
        super(context);
        mPasswd  = passwd;
    }
    
    @Override
    public Map<String, String> getParams(){
        Map<String, String> map = super.getParams();
        
        map.put("token", UserInfoModel.getInstance().getToken());
        // The passwd value is whatever Password.toString produces; a null Password throws a
        // NullPointerException when get or post builds the parameters.
        map.put("passwd", mPasswd.toString());

        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.CHANGE_PASSWORD_URL;
    }

}
