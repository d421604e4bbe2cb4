/*
 * Loads one page of a user's rent history by chaining up to three requests: reward records, then
 * rent records, then lock costs. queryRentRecords stores the paging inputs in mRentRecordIn,
 * empties the lists in mRentRecordOut and starts the reward request. Each response handler fills
 * its list and starts the next request, and the last step reports the shared mRentRecordOut
 * through mListener, while a failed step ends the chain with onRentRecordFailed. Inputs, results
 * and requests are instance fields, so each new query overwrites those of the previous one.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;

import com.ixrovel.panda.entity.LockCost;
import com.ixrovel.panda.entity.RentRecord;
import com.ixrovel.panda.entity.RewardRecord;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.net.http.response.BaseResponse;
import com.ixrovel.panda.request.QueryLockCostsRequest;
import com.ixrovel.panda.request.QueryRewardRecordsRequest;
import com.ixrovel.panda.request.RentRecordRequest;
import com.ixrovel.panda.response.QueryLockCostResponse;
import com.ixrovel.panda.response.QueryRewardRecordsResponse;
import com.ixrovel.panda.response.RentRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class RentRecordUtil {
   /**
    * Called at the end of a chain. A failure passes the response as received, which may be null
    * when none came back.
    */
   public interface RentRecordListener {
      public abstract void onRentRecordSuccess(RentRecordOut rentInfo);
      public abstract void onRentRecordFailed(BaseResponse response);
   }

   /**
    * Paging inputs kept between the chained requests: each list has its own offset, while mCount
    * is shared by the reward and rent requests.
    */
   public class RentRecordIn {
      public String mToken;
      public int mRewardOffset;
      public int mParkingOffset;
      public int mCostOffset;
      public int mCount;
   };
   /**
    * Result holder handed to the listener. The same instance is reused, and on success its lists
    * are replaced by the lists from the responses.
    */
   public class RentRecordOut {
      public List<RewardRecord> mRewardRecordList = new ArrayList<RewardRecord>();
      public List<RentRecord> mRentRecordList = new ArrayList<RentRecord>();
      public List<LockCost> mLockRecordList = new ArrayList<LockCost>();
   };

   RentRecordIn mRentRecordIn = new RentRecordIn();
   RentRecordOut mRentRecordOut = new RentRecordOut();

   public RentRecordListener mListener;

   QueryRewardRecordsRequest mRewardRequest;
   RentRecordRequest mRentRequest;
   QueryLockCostsRequest mLockRequest;

   Context mContext;

   public void queryRentRecords(Context context, String token, int rewardOffset, int parkingOffset, int costOffset, int count) {
      this.mContext = context;

      mRentRecordIn.mToken = token;
      mRentRecordIn.mRewardOffset = rewardOffset;
      mRentRecordIn.mParkingOffset = parkingOffset;
      mRentRecordIn.mCostOffset = costOffset;
      mRentRecordIn.mCount = count;

      // Emptying first means a step that returns no data, or is skipped, leaves an empty list
      // rather than the previous query's records.
      try {
         mRentRecordOut.mLockRecordList.clear();
         mRentRecordOut.mRewardRecordList.clear();
         mRentRecordOut.mRentRecordList.clear();
      }
      catch (Exception e) {
      }

      // Only the reward request starts here; the rent and lock cost requests are started from the
      // response handlers below.
      mRewardRequest = new QueryRewardRecordsRequest(context, token, null, String.valueOf(rewardOffset), String.valueOf(count));
      mRewardRequest.get(mRewardResponse);
   }

   IDataStatusChangedListener<QueryRewardRecordsResponse> mRewardResponse = new IDataStatusChangedListener<QueryRewardRecordsResponse>() {
      @Override
      public void onDataStatusChanged(BaseRequest<QueryRewardRecordsResponse> rawRequest, QueryRewardRecordsResponse response,
                                      int errorType, Throwable error) {
         // errNo 200 stores the reward records. 620 is handled as an empty result, so the chain
         // still goes on to the rent request with an empty reward list. Any other code, or no
         // response, stops the chain.
         if (null != response && "200".equalsIgnoreCase(response.errNo)) {
            mRentRecordOut.mRewardRecordList = response.rewardRecords;
            mRentRequest = new RentRecordRequest(mContext, mRentRecordIn.mParkingOffset, mRentRecordIn.mCount);
            mRentRequest.get(mRentResponse);
         }
         else if (null != response && "620".equalsIgnoreCase(response.errNo)) {
            mRentRecordOut.mRewardRecordList.clear();
            mRentRequest = new RentRecordRequest(mContext, mRentRecordIn.mParkingOffset, mRentRecordIn.mCount);
            mRentRequest.get(mRentResponse);
         }
         else {
            if (null != mListener) {
               mListener.onRentRecordFailed(response);
            }
         }
      }
   };

   IDataStatusChangedListener<RentRecordResponse> mRentResponse = new IDataStatusChangedListener<RentRecordResponse>() {
      @Override
      public void onDataStatusChanged(BaseRequest<RentRecordResponse> rawRequest, RentRecordResponse response,
                                      int errorType, Throwable error) {
         if (null != response && "200".equalsIgnoreCase(response.errNo)) {
            mRentRecordOut.mRentRecordList = response.rentRecords;
            // Lock costs are fetched only when mCostOffset is zero or negative. For example,
            // costOffset 0 runs all three requests, while costOffset 20 reports success after the
            // rent step with the lock list left empty.
            if (mRentRecordIn.mCostOffset <= 0) {
               // The lock cost request takes only the token, with no offset or count.
               mLockRequest = new QueryLockCostsRequest(mContext, mRentRecordIn.mToken);
               mLockRequest.get(mLockResponse);
            }
            else {
               if (null != mListener) {
                  mListener.onRentRecordSuccess(mRentRecordOut);
               }
            }
         }
         else if (null != response && "432".equalsIgnoreCase(response.errNo)) {
            mRentRecordOut.mRentRecordList.clear();
            if (mRentRecordIn.mCostOffset <= 0) {
               mLockRequest = new QueryLockCostsRequest(mContext, mRentRecordIn.mToken);
               mLockRequest.get(mLockResponse);
            }
            else {
               if (null != mListener) {
                  mListener.onRentRecordSuccess(mRentRecordOut);
               }
            }
         }
         else {
            if (null != mListener) {
               mListener.onRentRecordFailed(response);
            }
         }
      }
   };

   IDataStatusChangedListener<QueryLockCostResponse> mLockResponse = new IDataStatusChangedListener<QueryLockCostResponse>() {
      @Override
      public void onDataStatusChanged(BaseRequest<QueryLockCostResponse> rawRequest, QueryLockCostResponse response,
                                      int errorType, Throwable error) {
         // Final step: any code other than 200 fails the whole query, even though the reward and
         // rent lists were already loaded.
         if (null != response && "200".equalsIgnoreCase(response.errNo)) {
            mRentRecordOut.mLockRecordList = response.lockCosts;
            if (null != mListener) {
               mListener.onRentRecordSuccess(mRentRecordOut);
            }
         }
         else {
            if (null != mListener) {
               mListener.onRentRecordFailed(response);
            }
         }
      }
   };
}
