package com.ixrovel.panda.request;

import android.content.Context;

import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.response.PaymentRequestResponse;
import com.ixrovel.panda.util.WebConfig;

import java.io.Serializable;
import java.util.Map;

/**
 * Requests payment for a lock session ending at endTime; Serializable so it can be kept and sent
 * later.
 */
public class PaymentRequestRequest extends BaseRequest<PaymentRequestResponse> implements Serializable {

	private static final long serialVersionUID = -4322057416754263896L;

	private String mLockId;
	private String mEndTime;
	private String mOperResult;
	

	public PaymentRequestRequest(Context context,String lockId, String endTime, String operResult) {
		super(context);
		// Setters are used for lock id and end time while operResult is assigned directly; both
		// paths just store the value.
		this.setLockId(lockId);
		this.setEndTime(endTime);
		this.mOperResult = operResult;
	}

	@Override
	protected String getUrl() {
		return WebConfig.REQUEST_PAYMENTREQUEST_URL;
	}
	
	@Override
	protected Map<String, String> getParams() {
		Map<String, String> pras = super.getParams();
		pras.put("token", UserInfoModel.getInstance().getToken());
		pras.put("lockId", mLockId);
		pras.put("endTime", mEndTime);
		// The operation result is sent so the server can bill according to the lock's outcome.
		pras.put("operResult", mOperResult);
		return pras;
	}
	
	/**
	 *getter method
	 * 
	 * @return the mLockId
	 * @see PaymentRequestRequest#mLockId
	 */

	public String getLockId() {
		return mLockId;
	}

	/**
	 *setter method
	 * 
	 * @param mLockId
	 *            the mLockId to set
	 * @see PaymentRequestRequest#mLockId
	 */

	public void setLockId(String mLockId) {
		this.mLockId = mLockId;
	}
	/**
	 *getter method
	 * 
	 * @return the mEndTime
	 * @see PaymentRequestRequest#mEndTime
	 */

	public String getEndTime() {
		return mEndTime;
	}

	/**
	 *setter method
	 * 
	 * @param mEndTime
	 *            the mEndTime to set
	 * @see PaymentRequestRequest#mEndTime
	 */

	public void setEndTime(String mEndTime) {
		this.mEndTime = mEndTime;
	}

}
