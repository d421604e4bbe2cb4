/*
 * Fetches the user's details with the current token and reuses LoginResponse as the reply type.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

/**
 * 刷新用户详细信息：以当前token取回与登录相同的用户信息
 */
public class RefreshUserInfoRequest extends BaseRequest<LoginResponse> {

    public RefreshUserInfoRequest(Context context) {
        super(context);
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = super.getParams();
        // The token is read when getParams runs, not at construction, so it is whatever
        // UserInfoModel holds at that moment.
        map.put("token", UserInfoModel.getInstance().getToken());
        return map;
    }

    @Override
    protected String getUrl() {
        return WebConfig.REFRESH_USER_INFO_URL;
    }
}
