/*
 * Sends people to remove from one lock to WebConfig.REQUEST_UNCREDIT_LOCK_URL, with the current
 * token and the people in creditInfos using the same JSON shape as AddAuthoPersoRequest.
 */
package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.entity.AuthoPersonInfo;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.DeleteAuthoPersonResponse;
import com.ixrovel.panda.util.WebConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

public class DeleteAuthoPersoRequest extends BaseRequest<DeleteAuthoPersonResponse>{

	private String mLockId;
	private ArrayList<AuthoPersonInfo> deletePersons;

	public DeleteAuthoPersoRequest(Context context,ArrayList<AuthoPersonInfo> deletePersons,String mLockId) {
		super(context);
		this.deletePersons = deletePersons;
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
	 * Each person becomes its own object that repeats the lock id and wraps that one person in a
	 * userIds array; one person on lock L gives
	 * [{"lockId":"L","userIds":[{"nickName":...,"userId":...}]}], an empty list gives "[]" and a
	 * null list throws.
	 */
	private String getPersonsString() {
		JsonArray array = new JsonArray();
		for (AuthoPersonInfo p : deletePersons) {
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
		return WebConfig.REQUEST_UNCREDIT_LOCK_URL;
	}

}
