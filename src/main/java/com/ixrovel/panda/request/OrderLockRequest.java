/*
 * Describes one lock operation to report to the server. The constructor sets the five operation
 * fields, and setters can change them before sending. getParams copies their current values and
 * the session token into the parameter map. OPER_TYE_OFFLINE and OPER_TYE_ONLINE hold plain
 * strings for callers, but nothing here checks operType against them.
 */
package com.ixrovel.panda.request;

import android.annotation.SuppressLint;
import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.OrderLockResponse;
import com.ixrovel.panda.util.WebConfig;

import java.io.Serializable;
import java.util.Map;

public class OrderLockRequest extends BaseRequest<OrderLockResponse> implements Serializable{

	private static final long serialVersionUID = 3998643261816222428L;

	public static final String OPER_TYE_OFFLINE = "offline";
	public static final String OPER_TYE_ONLINE = "online";

	private String mOper;
	private String mMethod;
	private String mLockId;
	private String mOperType;
	private String mOperTime;

	public String getOper() {
		return mOper;
	}

	public void setOper(String oper) {
		this.mOper = oper;
	}

	public String getMethod() {
		return mMethod;
	}

	public void setMethod(String method) {
		this.mMethod = method;
	}

	public String getLockId() {
		return mLockId;
	}

	public void setLockId(String lockId) {
		this.mLockId = lockId;
	}

	public String getOperType() {
		return mOperType;
	}

	public void setOperType(String operType) {
		this.mOperType = operType;
	}

	public String getOperTime() {
		return mOperTime;
	}

	public void setOperTime(String operTime) {
		this.mOperTime = operTime;
	}

	public OrderLockRequest(Context context, String oper, String method,
			String lockId, String operType, String operTime) {
		super(context);
		this.mOper = oper;
		this.mMethod = method;
		this.mLockId = lockId;
		this.mOperType = operType;
		this.mOperTime = operTime;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		pras.put("token", UserInfoModel.getInstance().getToken());
		pras.put("oper", mOper);
		pras.put("method", mMethod);
		pras.put("lockid", mLockId);
		pras.put("operType", mOperType);
		pras.put("operTime", mOperTime);
		return pras;
	}

	@Override
	protected String getUrl() {
		return WebConfig.ORDERLOCK_URL;
	}
}
