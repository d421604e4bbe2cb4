/*
 * Queries WebConfig.UPGRADE_URL with only the base parameters (app version, OS version and request
 * source) and no token.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.AppUpgradeResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class AppUpgradeRequest extends BaseRequest<AppUpgradeResponse> {

	public AppUpgradeRequest(Context context) {
		super(context);
	}

	protected Map<String, String> getParams() {
		return super.getParams();
	}

	protected String getUrl() {
		return WebConfig.UPGRADE_URL;
	}

}
