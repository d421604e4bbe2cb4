/*
 * Sends people to authorise on one lock to WebConfig.REQUEST_CREDIT_LOCK_URL, with the current
 * token and the people encoded as a JSON string in the creditInfos parameter.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.entity.AuthoPersonInfo;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.AddAuthoPersonResponse;
import com.ixrovel.panda.util.WebConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class AddAuthoPersoRequest extends BaseRequest<AddAuthoPersonResponse>{

	private String mLockId;
	private ArrayList<AuthoPersonInfo> addPersons;

	public AddAuthoPersoRequest(Context context,ArrayList<AuthoPersonInfo> addPersons,String mLockId) {
		super(context);
		this.addPersons = addPersons;
		this.mLockId = mLockId;
	}

	@Override
	protected Map<String, String> getParams() {
		Map<String, String> map = super.getParams();
		map.put("token", UserInfoModel.getInstance().getToken());
		map.put("creditInfos", getPersonsString());
		return map;
	}

	/**
	 * Builds one object per person, each repeating the lock id and holding a one-element userIds
	 * array; two people on lock L give
	 * [{"lockId":"L","userIds":[{"nickName":...,"userId":...}]},{"lockId":"L","userIds":[...]}],
	 * an empty list gives "[]" and a null list throws.
	 */
	private String getPersonsString() {
		JsonArray array = new JsonArray();
		for (AuthoPersonInfo p : addPersons) {
			JsonObject object = new JsonObject();
			object.addProperty("lockId", mLockId);
			JsonArray userIds = new JsonArray();
			JsonObject user = new JsonObject();
			user.addProperty("nickName", p.nickName);
			user.addProperty("userId", p.userId);
			userIds.add(user);
			object.add("userIds", userIds);
			array.add(object);
		}
		return array.toString();
	}

	@Override
	protected String getUrl() {
		return WebConfig.REQUEST_CREDIT_LOCK_URL;
	}

}
