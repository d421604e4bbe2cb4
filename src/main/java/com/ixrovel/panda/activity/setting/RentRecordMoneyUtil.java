/*
 * Fetches three account figures by chaining requests. queryRentMoney starts the withdrawable-money
 * request; its success handler starts the reward-money request, and that one's success starts the
 * account summary request, whose success hands the filled RentMoneyOut to mListener. Each stage
 * stores its figure before starting the next, so the steps run strictly in order. Any stage whose
 * response is null or whose errNo is not 200 reports failure with that response and ends the
 * chain.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;

import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.net.http.response.BaseResponse;
import com.ixrovel.panda.request.AccountSummaryRequest;
import com.ixrovel.panda.request.QueryRewardMoneyRequest;
import com.ixrovel.panda.request.QueryWithDrawableMoneyRequest;
import com.ixrovel.panda.response.AccountSummaryResponse;
import com.ixrovel.panda.response.QueryRewardMoneyResponse;
import com.ixrovel.panda.response.QueryWithDrawableMoneyResponse;

public class RentRecordMoneyUtil {
	public static class RentMoneyOut {
		public String mWithDrawableMoney;
		public String mRewardMoney;
		public String mParkingMoney;
		public String mOutleyMoney;
	}

	public static class RentMoneyIn {
		public String mToken;
		public String mRewardType;
		public String mLockId;
	}

	public interface RentRecordMoneyListener {
		void onRentRecordMoneySuccess(RentMoneyOut result);

		void onRentRecordMoneyFailed(BaseResponse response);
	}

	/**
	 * Context and token are kept in fields for the later stages, so a second call made before the
	 * chain finishes replaces them. The reward query always uses the all reward type and a null
	 * lock id.
	 */
	public void queryRentMoney(Context context, String token, String lockId) {
		mContext = context;
		mRentMoneyIn.mToken = token;
		mRentMoneyIn.mRewardType = QueryRewardMoneyRequest.RewardType.all.toString();
		mRentMoneyIn.mLockId = null;
		mWithDrawableRequest = new QueryWithDrawableMoneyRequest(mContext,
				mRentMoneyIn.mToken);
		mWithDrawableRequest.get(mWithDrawableResponse);
	}

	/**
	 * Filled one field per stage and passed to the listener on success as this same object each
	 * time.
	 */
	RentMoneyIn mRentMoneyIn = new RentMoneyIn();
	RentMoneyOut mRentMoneyOut = new RentMoneyOut();
	Context mContext;
	QueryWithDrawableMoneyRequest mWithDrawableRequest;
	QueryRewardMoneyRequest mRewardRequest;
	AccountSummaryRequest mSummaryRequest;
	Boolean mState;
	/**
	 * Must be set before the chain ends; while it is null, both outcomes are dropped.
	 */
	RentRecordMoneyListener mListener;

	IDataStatusChangedListener<QueryWithDrawableMoneyResponse> mWithDrawableResponse = new IDataStatusChangedListener<QueryWithDrawableMoneyResponse>() {
		@Override
		public void onDataStatusChanged(BaseRequest<QueryWithDrawableMoneyResponse> data,
				QueryWithDrawableMoneyResponse response, int dataStatus,
				Throwable e) {
			if ((null != response)
					&& ("200".equalsIgnoreCase(response.errNo))) {
				mRentMoneyOut.mWithDrawableMoney = response.money;
				mRewardRequest = new QueryRewardMoneyRequest(
						mContext, mRentMoneyIn.mToken,
						mRentMoneyIn.mRewardType, mRentMoneyIn.mLockId);
				mRewardRequest.get(mRewardResponse);
			} else {
				// The listener can receive a null response here.
				if (null != mListener) {
					mListener.onRentRecordMoneyFailed(response);
				}
			}
		}
	};

	IDataStatusChangedListener<QueryRewardMoneyResponse> mRewardResponse = new IDataStatusChangedListener<QueryRewardMoneyResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<QueryRewardMoneyResponse> data,
				QueryRewardMoneyResponse response, int dataStatus,
				Throwable e) {
			if ((null != response)
					&& ("200".equalsIgnoreCase(response.errNo))) {
				mRentMoneyOut.mRewardMoney = response.money;
				mSummaryRequest = new AccountSummaryRequest(
						mContext);
				mSummaryRequest.get(mSummaryResponse);
			} else {
				if (null != mListener) {
					mListener.onRentRecordMoneyFailed(response);
				}
			}
		}

	};

	IDataStatusChangedListener<AccountSummaryResponse> mSummaryResponse = new IDataStatusChangedListener<AccountSummaryResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<AccountSummaryResponse> data,
				AccountSummaryResponse response, int dataStatus,
				Throwable e) {
			if ((null != response)
					&& ("200".equalsIgnoreCase(response.errNo))) {
				// Total income and outcome balance fill the parking and outlay figures.
				mRentMoneyOut.mParkingMoney = response.totalIncome;
				mRentMoneyOut.mOutleyMoney = response.outcomeBalance;
				if (null != mListener) {
					mListener
							.onRentRecordMoneySuccess(mRentMoneyOut);
				}
			} else {
				if (null != mListener) {
					mListener.onRentRecordMoneyFailed(response);
				}
			}
		}

	};
}
