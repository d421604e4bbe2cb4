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

/**
 * Builds the same creditInfos shape as the add request but posts it to the uncredit URL.
 */
public class DeleteAuthoPersoRequest extends BaseRequest<DeleteAuthoPersonResponse>{

	private String mLockId;
	private ArrayList<AuthoPersonInfo> addPersons;

	public DeleteAuthoPersoRequest(Context context,ArrayList<AuthoPersonInfo> addPersons,String mLockId) {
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
	 * One entry per person, each with the lock id and a single-item userIds array; an empty list
	 * yields "[]".
	 */
	private String getPersonsString() {
		JsonArray array = new JsonArray();
		for (AuthoPersonInfo p : addPersons) {
			JsonObject object = new JsonObject();
			object.addProperty("lockId", mLockId);
			JsonArray array2 = new JsonArray();
			JsonObject object2 = new JsonObject();
			object2.addProperty("nickName", p.nickName);
			object2.addProperty("userId", p.userId);
			array2.add(object2);
			object.add("userIds", array2);
			array.add(object);
		}
		return array.toString();
	}

	@Override
	protected String getUrl() {
		return WebConfig.REQUEST_UNCREDIT_LOCK_URL;
	}

}
