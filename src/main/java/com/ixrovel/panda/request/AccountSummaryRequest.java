/*
 * Requests WebConfig.ACCOUNT_SUMMARY with the base parameters plus the current user's token.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.AccountSummaryResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class AccountSummaryRequest extends BaseRequest<AccountSummaryResponse> {

	public AccountSummaryRequest(Context context) {
		super(context);
	}
	
	@Override
	protected Map<String, String> getParams(){
		Map<String, String> map = super.getParams();
		// The token is read from UserInfoModel each time getParams runs, that is when get or post
		// is called, not when the request is built.
		map.put("token", UserInfoModel.getInstance().getToken());
		return map;
	}

	@Override
	protected String getUrl() {
		return WebConfig.ACCOUNT_SUMMARY;
	}

}
