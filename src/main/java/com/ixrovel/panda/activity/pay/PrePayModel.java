/*
 * Holds the rent-lock response, overtime rate and idle end time that PrePayActivity reads from its
 * intent, and that the fragment, the amount panel and the confirm dialog read back.
 */
package com.ixrovel.panda.activity.pay;

import com.ixrovel.panda.response.RentLockResponse;

public class PrePayModel {

	RentLockResponse mRentLockResponse;

	String mOverTimeRate;
	String mIdleEndTime;

	public PrePayModel() {
	}

	public String getOverTimeRate() {
		return mOverTimeRate;
	}

	public void setOverTimeRate(String rate) {
		mOverTimeRate = rate;
	}

	public String getIdleEndTime(){
		return mIdleEndTime;
	}

	public void setIdleEndTime(String idleEndTime){
		mIdleEndTime = idleEndTime;
	}

	public RentLockResponse getRentLockResponse() {
		return mRentLockResponse;
	}

	public void setRentLockResponse(RentLockResponse rentLockResponse) {
		mRentLockResponse = rentLockResponse;
	}

}
