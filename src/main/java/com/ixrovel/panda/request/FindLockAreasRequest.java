/*
 * Queries WebConfig.FIND_LOCK_AREAS_URL around a point, sending longitude, latitude, a search
 * length capped at MAX_LEN, an area type and a usage, plus the token when one is set.
 */
package com.ixrovel.panda.request;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.FindLockAreasResponse;
import com.ixrovel.panda.util.WebConfig;

import java.util.Map;

public class FindLockAreasRequest extends BaseRequest<FindLockAreasResponse> {
	static final int MAX_LEN = 5;
	private double mLon, mLat, mLen;
	public String mAreaType;
	String mUsage;
	/**
	 * Values a caller can pass as usage; the class sends the usage string as given without
	 * checking it against these.
	 */
	public static final String USAGE_NORMAL = "normal";
    public static final String USAGE_CHARGE = "charge";
	public static final String USAGE_ALL = "all";
	private static String TAG = "FindLockAreasRequest";

	public FindLockAreasRequest(Context context, double lon, double lat,
			double len, String areaType, String usage) {
		super(context);

		mLon = lon;
		mLat = lat;

		// Only the upper bound is applied: a len of 8.0 becomes 5.0 and goes out as "5.0", 3.2
		// stays 3.2, and zero or negative values pass through unchanged.
		if (len > MAX_LEN) {
			mLen = MAX_LEN;
		} else {
			mLen = len;
		}

		mAreaType = areaType;
		mUsage = usage;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		map.put("longitude", String.valueOf(mLon));
		map.put("latitude", String.valueOf(mLat));
		map.put("length", String.valueOf(mLen));
		map.put("areaType", mAreaType);
		map.put("usage", mUsage);

		// The token is optional here: it is added only when non-null and non-empty, so without one
		// the request goes out with no token key at all.
		if ((UserInfoModel.getInstance().getToken() != null)
				&& !TextUtils.isEmpty(UserInfoModel.getInstance().getToken())) {
			map.put("token",
					UserInfoModel.getInstance().getToken());
		}

		return map;
	}

	@Override
	protected String getUrl() {
		return WebConfig.FIND_LOCK_AREAS_URL;
	}
}
