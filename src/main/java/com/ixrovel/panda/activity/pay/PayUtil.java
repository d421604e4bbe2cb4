/*
 * Runs a payment and then checks its result with the server. pay() sends a PaymentRequest, and
 * mPaymentResponse turns the answer's errNo into a PAY_RESULT code. On "200", paySucess chooses by
 * channel: balance reports at once, alipay starts the Alipay PayTask on a background thread, and
 * weixin sends a request through IWXAPI. The alipay and weixin paths store mTradeNo and raise
 * isNeedToCheckResult, which query() needs before it sends a QueryPaymentResultRequest. The answer
 * lands in mQueryResponse, where UNPAY answers schedule delayed retries through PayHandler until
 * mMaxQueryCnt is used up. All outcomes go to the PayListener given to the constructor.
 */
package com.ixrovel.panda.activity.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ixrovel.panda.entity.Coupon;
import com.ixrovel.panda.entity.PaymentReqAlipay;
import com.ixrovel.panda.entity.PaymentReqWeixin;
import com.ixrovel.panda.model.WXPayModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.PaymentRequest;
import com.ixrovel.panda.request.QueryPaymentResultRequest;
import com.ixrovel.panda.response.PaymentResponse;
import com.ixrovel.panda.response.QueryPaymentResultResponse;
import com.ixrovel.panda.util.LogUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.lang.ref.WeakReference;
import java.util.List;

public class PayUtil {

    // 客户端逻辑上的支付结果，如果已经付款，那么query为准
    public static int PAY_RESULT_UNKOWN = 0;
    /**
     * The later codes are BALANCE_OK plus an offset, so with UNKOWN at 0 the pay codes are 0
     * through 8, e.g. FAILED is 1 + 3 = 4.
     */
    public static int PAY_RESULT_BALANCE_OK = 1;
    public static int PAY_RESULT_ALIPAY_OK = PAY_RESULT_BALANCE_OK + 1;
    public static int PAY_RESULT_WEIXIN_OK = PAY_RESULT_BALANCE_OK + 2;
    public static int PAY_RESULT_FAILED = PAY_RESULT_BALANCE_OK + 3;
    public static int PAY_RESULT_NORECORD = PAY_RESULT_BALANCE_OK + 4;
    public static int PAY_RESULT_COUNPON_INVALID = PAY_RESULT_BALANCE_OK + 5;
    public static int PAY_RESULT_ALREADY_PAY = PAY_RESULT_BALANCE_OK + 6;
    public static int PAY_RESULT_NOTUSED = PAY_RESULT_BALANCE_OK + 7;

    /**
     * Query codes reuse the same numbers (OK 1, INVALID 2, FAILED 3, NOT_PAY 4), so a code is only
     * meaningful together with the callback that delivered it.
     */
    public static int QUERY_RESULT_UNKONWN = PAY_RESULT_UNKOWN;
    public static int QUERY_RESULT_OK = PAY_RESULT_BALANCE_OK;
    public static int QUERY_RESULT_INVALID = PAY_RESULT_BALANCE_OK + 1;// tradeNo wrong
    public static int QUERY_RESULT_FAILED = PAY_RESULT_BALANCE_OK + 2;// unpay or fail
    public static int QUERY_RESULT_NOT_PAY = PAY_RESULT_BALANCE_OK + 3;

    /**
     * onPayResult is called at most once per payment answer; onQueryResult is called for each
     * query answer except an UNPAY answer that schedules another retry.
     */
    public static interface PayListener {
        public void onPayResult(int resultId, PaymentResponse response);

        public void onQueryResult(int resultId, QueryPaymentResultResponse response);
    }

    PayListener mListener;
    QueryPaymentResultRequest mQueryRequest;
    PaymentRequest mPaymentRequest;
    Context mContext;
    String mTradeNo;

    /**
     * Raised when an alipay or weixin payment starts and by each retry, and cleared by every query
     * answer; queryEx sends nothing while it is false.
     */
    Boolean isNeedToCheckResult = false;
    private IWXAPI msgApi;

    /**
     * As a static nested class it holds no implicit PayUtil reference, and the weak reference lets
     * a pending delayed message outlive the PayUtil without keeping it reachable.
     */
    public static class PayHandler extends Handler {
        static final int MSG_RETRY = 0;
        /**
         * Delay in milliseconds, passed to sendEmptyMessageDelayed, between an UNPAY answer and
         * the next query.
         */
        static final int MSG_RETRY_DELAY = 3000;

        WeakReference<PayUtil> mPayUtil;

        public PayHandler(WeakReference<PayUtil> payUtil) {
            mPayUtil = payUtil;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RETRY:
                    // The flag is set again before querying because every query answer clears it,
                    // and queryEx sends nothing while it is false. queryEx keeps the retry count.
                    mPayUtil.get().setNeedToCheckResult(true);
                    mPayUtil.get().queryEx();
                    break;
            }
        }
    }

    PayHandler mHandler;
    static int mMaxQueryCnt = 0;
    /**
     * Counts retries since query() last reset it; queryRetry also resets it when it reports
     * FAILED.
     */
    private int mQueryCnt = 0;

    public PayUtil(Context context, PayListener listener) {
        mContext = context;
        mListener = listener;
        // PayHandler uses the default Handler constructor, so retries run on the Looper of the
        // thread that builds this PayUtil, and that thread must have one.
        mHandler = new PayHandler(new WeakReference<PayUtil>(this));
        msgApi = WXPayModel.initWXApi();
    }

    /**
     * A null response reports UNKOWN, "200" goes to paySucess, and listed codes map to fixed
     * results, e.g. errNo "485" gives COUNPON_INVALID (6); nothing is reported while mListener is
     * null.
     */
    IDataStatusChangedListener<PaymentResponse> mPaymentResponse = new IDataStatusChangedListener<PaymentResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<PaymentResponse> data,
                                        PaymentResponse response, int dataStatus, Throwable e) {

            if (mListener != null) {
                if (response == null) {
                    mListener.onPayResult(PAY_RESULT_UNKOWN, response);
                } else {
                    LogUtil.e(getClass().toString(), "pay result " + response.errNo);
                    // Calling equalsIgnoreCase on the literal tolerates a null errNo, which
                    // matches no branch and ends in the UNKOWN report.
                    if ("200".equalsIgnoreCase(response.errNo)) {
                        paySucess(response);
                    } else if ("443".equalsIgnoreCase(response.errNo)) {
                        mListener.onPayResult(PAY_RESULT_FAILED, response);
                    } else if ("419".equalsIgnoreCase(response.errNo)) {
                        mListener.onPayResult(PAY_RESULT_NOTUSED, response);
                    } else if (TextUtils.equals(response.errNo, "419") || "442".equalsIgnoreCase(response.errNo)) {
                        mListener.onPayResult(PAY_RESULT_NORECORD, response);
                    } else if (TextUtils.equals(response.errNo, "491")) {
                        mListener.onPayResult(PAY_RESULT_ALREADY_PAY, response);
                    } else if (TextUtils.equals(response.errNo, "483") || TextUtils.equals(response.errNo, "488")
                            || TextUtils.equals(response.errNo, "482") || TextUtils.equals(response.errNo, "484")
                            || TextUtils.equals(response.errNo, "486") || TextUtils.equals(response.errNo, "481")
                            || TextUtils.equals(response.errNo, "485") || TextUtils.equals(response.errNo, "487")) {
                        mListener.onPayResult(PAY_RESULT_COUNPON_INVALID, response);
                    } else {
                        if (mListener != null) {
                            mListener.onPayResult(PAY_RESULT_UNKOWN, response);
                        }
                    }
                }
            }
        }
    };

    /**
     * response.paymentReq must be non-null. The channel is compared case-insensitively with the
     * METHOD_PAY names, and a channel matching none of them reports nothing.
     */
    void paySucess(PaymentResponse response) {

        String paymentChannel = response.paymentReq.paymentChannel;

        if (PaymentRequest.METHOD_PAY.balance.toString().equalsIgnoreCase(paymentChannel)) {
            if (mListener != null) {
                mListener.onPayResult(PAY_RESULT_BALANCE_OK, response);
            }
        } else if (PaymentRequest.METHOD_PAY.alipay.toString().equalsIgnoreCase(paymentChannel)) {
            // ALIPAY_OK is reported as soon as the payment thread starts, before the user finishes
            // in Alipay, so the real outcome must come from query().
            aliPay(response);
            if (mListener != null) {
                mListener.onPayResult(PAY_RESULT_ALIPAY_OK, response);
            }
        } else if (PaymentRequest.METHOD_PAY.weixin.toString().equalsIgnoreCase(paymentChannel)) {
            // WEIXIN_OK only means the app was registered and the request was sent; UNKOWN is
            // reported otherwise, while isNeedToCheckResult stays raised.
            if (!weixinPay(response)) {
                if (mListener != null) {
                    mListener.onPayResult(PAY_RESULT_UNKOWN, response);
                }
            } else {
                if (mListener != null) {
                    mListener.onPayResult(PAY_RESULT_WEIXIN_OK, response);
                }
            }

        }
    }

    /**
     * The trade number and flag are set before the thread starts, so query() can run once control
     * returns. mContext must be an Activity for the cast in run() to succeed.
     */
    void aliPay(PaymentResponse response) {
        mTradeNo = response.tradeNo;
        isNeedToCheckResult = true;
        PaymentReqAlipay reqAlipay = response.paymentReq.paymentReqAlipay;
        final String payInfo = reqAlipay.paymentMsg;

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) PayUtil.this.mContext);
                // 调用支付接口
                alipay.pay(payInfo);
            }
        };
        // 异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    boolean weixinPay(PaymentResponse response) {
        mTradeNo = response.tradeNo;
        PaymentReqWeixin reqWeixin = response.paymentReq.paymentReqWeixin;

        isNeedToCheckResult = true;

        // Because of the short-circuit, sendReq is attempted only when registerApp returns true.
        return msgApi.registerApp("YOUR_WX_APP_ID") && msgApi.sendReq(WXPayModel.getPayReq(reqWeixin));

    }

    /**
     * Only errNo "200" with resultCode SUCCESS, FAIL or UNPAY, or errNo "442", get a specific
     * result; any other answer, including null, reports UNKONWN.
     */
    IDataStatusChangedListener<QueryPaymentResultResponse> mQueryResponse = new IDataStatusChangedListener<QueryPaymentResultResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<QueryPaymentResultResponse> data,
                                        QueryPaymentResultResponse response, int dataStatus, Throwable e) {

            isNeedToCheckResult = false;

            if (mListener != null) {
                if (response == null) {
                    mListener.onQueryResult(QUERY_RESULT_UNKONWN, response);
                } else if ("200".equalsIgnoreCase(response.errNo)
                        && QueryPaymentResultResponse.RESULT_CODE.SUCCESS.toString().equalsIgnoreCase(response.resultCode)) {
                    querySuccess(response);
                } else if ("200".equalsIgnoreCase(response.errNo)
                        && QueryPaymentResultResponse.RESULT_CODE.FAIL.toString().equalsIgnoreCase(response.resultCode)) {
                    queryFailed(response);
                } else if ("200".equalsIgnoreCase(response.errNo)
                        && QueryPaymentResultResponse.RESULT_CODE.UNPAY.toString().equalsIgnoreCase(response.resultCode)) {
                    queryRetry(response);
                } else if ("442".equalsIgnoreCase(response.errNo)) { // invalid trading order
                    queryInvalid(response);
                } else {
                    mListener.onQueryResult(QUERY_RESULT_UNKONWN, response);
                }

            }
        }
    };

    /**
     * With mMaxQueryCnt at 2: the first UNPAY answer moves the count from 0 to 1 and the second
     * moves it to 2, each scheduling a query 3 s later; the third reports FAILED and resets the
     * count to 0.
     */
    void queryRetry(QueryPaymentResultResponse response) {
        // Each retry counts, so an UNPAY answer reports QUERY_RESULT_FAILED after mMaxQueryCnt
        // retries; with mMaxQueryCnt at 0 the first UNPAY answer reports it.
        if (mQueryCnt >= mMaxQueryCnt) {
            mListener.onQueryResult(QUERY_RESULT_FAILED, response);
            mQueryCnt = 0;
        } else {
            mQueryCnt++;
            mHandler.sendEmptyMessageDelayed(PayHandler.MSG_RETRY, PayHandler.MSG_RETRY_DELAY);
        }
    }

    void querySuccess(QueryPaymentResultResponse response) {
        mListener.onQueryResult(QUERY_RESULT_OK, response);
    }

    void queryFailed(QueryPaymentResultResponse response) {
        mListener.onQueryResult(QUERY_RESULT_FAILED, response);
    }

    void queryInvalid(QueryPaymentResultResponse response) {
        mListener.onQueryResult(QUERY_RESULT_INVALID, response);
    }

    /**
     * Each call builds a new PaymentRequest and replaces the stored one. The answer arrives in
     * mPaymentResponse, and mTradeNo is only replaced once an alipay or weixin answer arrives.
     */
    public void pay(PaymentRequest.METHOD_PAY method, PaymentRequest.TYPE_PAY type, List<Coupon> couponList) {
        mPaymentRequest = new PaymentRequest(mContext, method, type, couponList);
        mPaymentRequest.get(mPaymentResponse);
    }

    /**
     * Returns true only when a query was actually sent, which needs a non-empty trade number and
     * the raised flag. Retries call this directly, so the retry count is kept.
     */
    Boolean queryEx() {
        Boolean result = false;
        if (!TextUtils.isEmpty(mTradeNo) && isNeedToCheckResult) {
            LogUtil.e(getClass().toString(), mTradeNo + "   " + isNeedToCheckResult);
            result = true;
            mQueryRequest = new QueryPaymentResultRequest(mContext, mTradeNo);
            mQueryRequest.get(mQueryResponse);
        }
        return result;
    }

    /**
     * Resetting the count gives each call a fresh budget of mMaxQueryCnt retries; false means no
     * alipay or weixin payment is waiting to be checked.
     */
    public Boolean query() {
        mQueryCnt = 0;
        return queryEx();
    }

    public void setNeedToCheckResult(Boolean need) {
        this.isNeedToCheckResult = need;
    }

    /**
     * Drops pending retry messages only; a query already sent still delivers its answer to the
     * listener.
     */
    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
    }
}
