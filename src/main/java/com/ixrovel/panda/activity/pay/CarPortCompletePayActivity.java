/*
 * Runs the payment step for a rented parking lock. Each resume first lets PayUtil query a pending
 * result; otherwise the paying state stored in UserInfoModel picks between reloading user info and
 * fetching the bill for the current lock. A fetched PaymentRequestResponse fills
 * ParkCompletePayFragment, while a failed fetch shows RefreshPaymentFragment; both fragments call
 * back into this activity. Only balance payment goes through PayUtil, and a confirmed payment or
 * query leads to a user-info refresh, a shared-parking lookup and then CarPortCompleteActivity.
 * Codes "410" and "406" go to errProc, and failed user-info and shared-parking requests offer
 * retry dialogs.
 */
package com.ixrovel.panda.activity.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.carport.CarPortCompleteActivity;
import com.ixrovel.panda.activity.setting.MyCouponListActivity;
import com.ixrovel.panda.dialog.OrderOvertimeDialog;
import com.ixrovel.panda.dialog.PayFailDialog;
import com.ixrovel.panda.entity.Coupon;
import com.ixrovel.panda.fragment.RefreshPaymentFragment;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.OperStateModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.PaymentRequest;
import com.ixrovel.panda.request.PaymentRequestRequest;
import com.ixrovel.panda.request.RefreshUserInfoRequest;
import com.ixrovel.panda.request.ShareParkingRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.response.PaymentRequestResponse;
import com.ixrovel.panda.response.PaymentResponse;
import com.ixrovel.panda.response.QueryPaymentResultResponse;
import com.ixrovel.panda.response.ShareParkingResponse;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.StringUtil;
import com.ixrovel.panda.util.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 支付/刷新 Activity
 */
public class CarPortCompletePayActivity extends BaseActivity implements
		RefreshPaymentFragment.RefreshPaymentFragmentListener, ParkCompletePayFragment.ParkCompletePayListener,
		PayUtil.PayListener {

	private static final String TAG = "CarPortCompletePayActivity";
	/**
	 * Message code for an Alipay result whose raw result string travels in msg.obj; it is the only
	 * code the handler reacts to.
	 */
	private static final int WHAT_ALIPAY = 1001;
	/**
	 * Created in onCreate with this activity as both context and PayListener; it performs balance
	 * payments and result queries, whose outcomes arrive in onPayResult and onQueryResult.
	 */
	PayUtil mPayUtil;
    /**
     * Holds a CarPortCompletePayHandler; onPause removes all of its pending callbacks and
     * messages.
     */
    Handler mHandler;

	/**
	 * 刷新支付信息的Fragment
	 */
	private RefreshPaymentFragment mRefreshPaymentFragment;

	/**
	 * 支付的Fragment
	 */
	private ParkCompletePayFragment mPayFragment;

    /**
     * 刷新用户信息的Request
     */
    private RefreshUserInfoRequest mRefreshUserInfoRequest;

    /**
     * 获取共享车位的Request
     */
    private ShareParkingRequest mShareParkingRequest;

    /**
     * 使用车位需要缴纳的信息Response
     */
    private PaymentRequestResponse mCurrentPaymentResponse;

    /**
     * 是否为余额支付，决定刷新用户信息后的处理
     */
    private boolean isBalancePay = false;

    /**
     * Lock the user is renting, loaded from UserInfoModel on resume; its id keys the bill request
     * and its area fields are copied into the detail and confirm screens.
     */
    private LockInfoModel mCurrentLockInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carportcomplete_pay);
		// The fragments are wired before PayUtil and the handler exist; all three are ready before
		// onResume, which is the first user of mPayUtil.
		initViews();
        mPayUtil = new PayUtil(this, this);
        mHandler = new CarPortCompletePayHandler(this);
	}

    /**
     * Static nested class that reaches the activity only through a WeakReference, so a queued
     * message does not keep a destroyed activity reachable.
     */
    private static class CarPortCompletePayHandler extends Handler {
        WeakReference<CarPortCompletePayActivity> mActivity;
        CarPortCompletePayHandler(CarPortCompletePayActivity activity){
            mActivity =new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_ALIPAY: {// 支付宝
                    // The cast requires the sender to put the raw Alipay result String in obj;
                    // PayResult parses it so getResultStatus can be compared below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回结果是string类型，通过PayResult转换
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 参照支付宝接口返回的resultStatus说明，根据resutlStatus去做出相应处理
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(mActivity.get(), "支付成功");
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000" 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(mActivity.get(), "支付结果确认中", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            Toast.makeText(mActivity.get(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                default:
                    break;
            }
        }
    }

	/**
	 * 初始化view
	 */
	private void initViews() {
		/**
		 *  获取Fragment对象，并添加监听器
		 */
		mRefreshPaymentFragment = (RefreshPaymentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_carportrefresh_container);
		// Both fragments are looked up by container id, so the layout must declare them; a missing
		// one would make these listener assignments throw NullPointerException.
		mRefreshPaymentFragment.setListener(this);

		mPayFragment = (ParkCompletePayFragment) getSupportFragmentManager()
                .findFragmentById(R.id.fragment_carportpay_container);
		// The pay fragment takes its listener through a direct field write; its callbacks land in
		// this activity's overrides.
		mPayFragment.mListener = this;
    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume");
        super.onResume();
        // A pending payment query takes precedence: when refreshPayResult starts one, the rest is
        // skipped and onQueryResult decides what follows.
        if(!refreshPayResult()){
            // onActivityResult runs before onResume, so these one-shot flags let a return from the
            // coupon picker or the detail screen keep the current display instead of reloading;
            // each flag is cleared so the next resume reloads normally.
            if(mIsBackFromCoupons) {
                mIsBackFromCoupons = false;
                return;
            }
            if(mIsBackFromDetail){
                mIsBackFromDetail = false;
                return;
            }
            // Both fragments stay hidden until a request answers; the success or failure handler
            // then shows exactly one of them.
            getSupportFragmentManager().beginTransaction()
                    .hide(mRefreshPaymentFragment)
                    .hide(mPayFragment).commitAllowingStateLoss();

            // "refreshing" is stored once a query confirms payment, meaning the money is paid but
            // user info was not yet reloaded; a resume in that state continues with
            // refreshUserInfo instead of fetching the bill again. The null check guards
            // equalsIgnoreCase.
            if (UserInfoModel.getInstance().getPaying(this) != null && UserInfoModel.getInstance().getPaying(this).equalsIgnoreCase("refreshing")) {
                refreshUserInfo();
            } else {
                mCurrentLockInfo = UserInfoModel.getInstance().getUsingRentLockInfoModel(this);
                // With no rented lock there is nothing to pay, so the state becomes "finish" and
                // the flow quits; otherwise "paying" is recorded before fetching the amount.
                if(mCurrentLockInfo == null){
                    UserInfoModel.getInstance().setPaying(this, "finish");
                    quitFlow(false);
                }else {
                    UserInfoModel.getInstance().setPaying(this, "paying");
                    refreshPayInfo();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        // Dropping queued messages and cancelling PayUtil work keeps results from being handled
        // while the screen is paused.
        mHandler.removeCallbacksAndMessages(null);
        mPayUtil.cancel();
        super.onPause();
    }

    /**
     * Returns what PayUtil.query reports; on true the loading indicator is shown and onQueryResult
     * later hides it. The if unboxes the Boolean, so query must not return null.
     */
    private Boolean refreshPayResult(){
        Boolean result = mPayUtil.query();
        if(result)sendLoadingMsg();
        return result;
    }

    /**
     * Confirm only closes the dialog, leaving the user on the pay fragment to pay again; cancel,
     * meaning the user says payment already went through, makes PayUtil check the result and
     * queries again.
     */
    private void showPayFailDialog(){
        final PayFailDialog dialog = new PayFailDialog(CarPortCompletePayActivity.this);
        dialog.setClicklistener(new PayFailDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                LogUtil.i(TAG, "重新支付");
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                LogUtil.i(TAG, "已经完成支付");
                dialog.dismiss();
                mPayUtil.setNeedToCheckResult(true);
                refreshPayResult();
            }
        });

    }

    void refreshPayInfo() {
		LogUtil.i(TAG, "refreshPayInfo");
        // The request needs a lock id; without one the flow quits rather than sending a request.
        if(mCurrentLockInfo == null || mCurrentLockInfo.getLockId() == null){
            quitFlow(false);
            return;
        }
        // Built from the lock id, the current date string from DateUtil and the stored operation
        // state; the response arrives in mPayforLockListener.
        mPayforLockRequest = new PaymentRequestRequest(this, mCurrentLockInfo.getLockId(), DateUtil.getSimpleDateString(), OperStateModel.getInstance().loadOperState(this));
        mPayforLockRequest.get(mPayforLockListener);
        // The loading indicator shown here is hidden first thing in the listener, whatever the
        // outcome.
        sendLoadingMsg();
	}

	protected PaymentRequestRequest mPayforLockRequest;
    /**
     * Routes the bill response: "200" to PayforLockSuccess, "419" to a user-info refresh that ends
     * the flow, and everything else, including a null response, to PayforLockFailed.
     */
    protected IDataStatusChangedListener<PaymentRequestResponse> mPayforLockListener = new IDataStatusChangedListener<PaymentRequestResponse>() {

        @Override
        public void onDataStatusChanged(BaseRequest<PaymentRequestResponse> data, PaymentRequestResponse response,
                int dataStatus, Throwable e) {
            LogUtil.i(TAG, "onResponse...........");
            hideLoading();
            if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                LogUtil.i(TAG, "刷新订单信息成功");
                PayforLockSuccess(response);
            } else if (response != null && TextUtils.equals(response.errNo, "419")){
                refreshUserInfoWhenError();
            } else {
                LogUtil.i(TAG, "刷新订单信息失败");
                PayforLockFailed(response);
            }
		}
    };

	/**
	 * 获取付款信息成功的逻辑
	 */
	private void PayforLockSuccess(PaymentRequestResponse response) {
		LogUtil.i(TAG, "PayforLockSuccess");
        // 保存订单信息，用于后面付款使用
        mCurrentPaymentResponse = response;
        // initValues receives the previously chosen coupon and returns the one to keep, so a
        // selection survives a bill refresh.
        mSelectedCoupon = mPayFragment.initValues(response, mSelectedCoupon);
        FragmentManager fm = getSupportFragmentManager();
        // Hiding both before showing the pay fragment leaves it as the only visible one, whatever
        // was shown before.
        fm.beginTransaction().hide(mPayFragment).hide(mRefreshPaymentFragment).show(mPayFragment).commitAllowingStateLoss();
    }

	/**
	 * 获取付款信息失败的逻辑
	 */
	private void PayforLockFailed(PaymentRequestResponse response) {
		LogUtil.i(TAG, "PayforLockFailed");
        // A null response from a failed request falls to the last branch, which shows the refresh
        // fragment so the user can ask for the bill again.
        if(response != null && (response.errNo.equalsIgnoreCase("410") || response.errNo.equalsIgnoreCase("406"))){
            errProc(response);
        }  else if (response != null && response.errNo .equalsIgnoreCase("419")){
			UserInfoModel.getInstance().setPaying(this, "finish");
			quitFlow(false);
		} else {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().hide(mPayFragment).hide(mRefreshPaymentFragment).show(mRefreshPaymentFragment).commitAllowingStateLoss();
        }
	}

    /**
     * Holds zero or one coupon: empty when none is selected, otherwise just mSelectedCoupon.
     */
    List<Coupon> generateCouponList(){
        List<Coupon> couponList = new ArrayList<>();
        if(mSelectedCoupon != null)
            couponList.add(mSelectedCoupon);
        return couponList;
    }

	/***
     * 微信:weixin 支付宝:alipay 余额:balance
     */
	@Override
	public void pay(String payType) {
        // Only the balance method reaches PayUtil; weixin and alipay choices get a toast, and an
        // unrecognised type does nothing.
        if (TextUtils.equals(payType, PaymentRequest.METHOD_PAY.weixin.toString())) {
            ToastUtil.showToast(this, "您的账户余额不足，请联系公司管理员");
        } else if (TextUtils.equals(payType, PaymentRequest.METHOD_PAY.alipay.toString())) {
            ToastUtil.showToast(this, "您的账户余额不足，请联系公司管理员");
        } else if (TextUtils.equals(payType, PaymentRequest.METHOD_PAY.balance.toString())) {
            // Loading is shown before paying; onPayResult hides it.
            sendLoadingMsg();
            mPayUtil.pay(PaymentRequest.METHOD_PAY.balance, PaymentRequest.TYPE_PAY.rentFee,generateCouponList());
        }
    }

	/**
	 * 刷新支付信息
	 */
	@Override
	public void refreshPayment() {
		refreshPayInfo();
	}

    /**
     * Coupon applied to the next payment, null when none; set from the pay fragment's initValues
     * and from the coupon picker's result.
     */
    Coupon mSelectedCoupon;

	///////////////////支付成功后刷新用户信息的逻辑//////////////////////////////////////////////////////////////////////////////////

	void refreshUserInfo() {
		LogUtil.i(TAG, "refreshUserInfo()");
        mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
        if (isBalancePay) {
            mRefreshUserInfoRequest.get(mBalanceRefreshUserInfoListener);
        } else {
            mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
        }
        sendLoadingMsg();
    }

    /**
     * Used when fetching the bill returns "419"; its listener ends the flow after storing the user
     * instead of moving on to shared parking.
     */
    void refreshUserInfoWhenError() {
        mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
        mRefreshUserInfoRequest.get(mRefreshUserInfoListenerWhenError);
        sendLoadingMsg();
    }


    /**
     * Handles user info after a non-balance payment was confirmed; a failure, including a null
     * response, goes to refreshUserInfoFailed.
     */
    private IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response,
                                        int dataStatus, Throwable e) {
            LogUtil.i(TAG, "response..." + response);
            hideLoading();
            if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                LogUtil.i(TAG, "刷新用户信息成功");
                UserInfoModel um = UserInfoModel.getInstance();
                // The model is cleared before being filled from the login response, then the
                // paying state becomes "finish" so a later resume no longer takes the refreshing
                // branch.
                um.reset();
                um.setWithLoginResp(CarPortCompletePayActivity.this, response);
                um.setPaying(CarPortCompletePayActivity.this, "finish");
                // 设置操作的时间戳
                OperStateModel.getInstance().setOperState(CarPortCompletePayActivity.this, "0");
                // 根据订单，拿到共享车位的信息
                getShareParkingInfo();

            } else {
                refreshUserInfoFailed(response);
			}
		}
	};

    IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListenerWhenError = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response,
                                        int dataStatus, Throwable e) {
            hideLoading();
            if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                LogUtil.i(TAG, "刷新用户信息成功");
                UserInfoModel um = UserInfoModel.getInstance();
                um.reset();
                um.setWithLoginResp(CarPortCompletePayActivity.this, response);
                um.setPaying(CarPortCompletePayActivity.this, "finish");
                // 设置操作的时间戳
                OperStateModel.getInstance().setOperState(CarPortCompletePayActivity.this, "0");
                quitFlow(false);
            } else {
                refreshUserInfoFailed(response);
            }
        }
    };

    private IDataStatusChangedListener<LoginResponse> mBalanceRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<LoginResponse> data, LoginResponse response,
                int dataStatus, Throwable e) {
            hideLoading();
            if (response != null && "200".equalsIgnoreCase(response.errNo)) {
                UserInfoModel um = UserInfoModel.getInstance();
                um.reset();
                um.setWithLoginResp(CarPortCompletePayActivity.this, response);
                um.setPaying(CarPortCompletePayActivity.this, "finish");
                // 设置操作的时间戳
                OperStateModel.getInstance().setOperState(CarPortCompletePayActivity.this, "0");
                // 拿到订单信息，跳转到确定界面
                getShareParkingInfo();
                // The flag is cleared so a later refresh on this instance uses the regular
                // listener.
                isBalancePay = false;
            } else {
                refreshUserInfoFailed(response);
			}
		}
	};

	///////////////////获取共享车位信息逻辑//////////////////////////////////////////////////////////////////////////////////

	/**
	 * 显示共享车位的信息的listener
	 */
	private IDataStatusChangedListener<ShareParkingResponse> mShareParkingListener = new IDataStatusChangedListener<ShareParkingResponse>() {
        @Override
        public void onDataStatusChanged(BaseRequest<ShareParkingResponse> data, ShareParkingResponse response,
                                        int dataStatus, Throwable e) {
            hideLoading();
            // A null response also lands in the final branch, so a failed request still navigates
            // to the confirm screen, only without shared-parking data.
            if ((response != null && "200".equalsIgnoreCase(response.errNo)) || (response != null && "600".equalsIgnoreCase(response.errNo))) {
                // 正常 & 验车中状况 ，都需要跳转至车位完成界面
                gotoCarPortConfirm(response);
            } else if (response != null && !"500".equalsIgnoreCase(response.errNo)) {
                // 网络异常，访问App的服务器出现未知错误
                getShareParkingFailed(response);
            } else {
                // 没有下发的车位信息，正常停车点使用，此时，需要仍然跳转，显示停车点信息
                gotoCarPortConfirm(null);
            }
        }
	};

	///////////////////界面跳转的逻辑//////////////////////////////////////////////////////////////////////////////////

	/**
	 * 跳转至详情界面
	 */
	@Override
	public void gotoDetail() {
        // Opens the fee detail screen with the current bill and a label joined from area name,
        // storey text and area id; it is started for a result so onActivityResult can flag the
        // return and onResume skips reloading.
        Intent intent = new Intent(CarPortCompletePayActivity.this, PaymentDetailExActivity.class);
        String storey = StringUtil.setStoreyString(mCurrentLockInfo.getStorey());
        intent.putExtra("areaName", mCurrentLockInfo.getAreaName() + storey + mCurrentLockInfo.getAreaId());

        Bundle bundle = new Bundle();
        bundle.putSerializable("response", mCurrentPaymentResponse);
        intent.putExtras(bundle);
        startActivityForResult(intent, detailRequestCode);
    }

    /**
     * 跳到确认车位停靠的界面
     */
    void gotoCarPortConfirm(ShareParkingResponse response) {
        LogUtil.i(TAG, "gotoCarPortConfirm()");
        // Without a stored bill there is nothing to confirm, so the flow quits; this happens when
        // the user-info refresh ran on a fresh instance that never fetched the bill.
        if(mCurrentPaymentResponse == null){
            quitFlow(false);
        }else {
            Intent intent = new Intent(CarPortCompletePayActivity.this, CarPortCompleteActivity.class);
            Bundle bundle = new Bundle();
            if (response != null && response.content != null) {
                bundle.putSerializable("shareparking", response.content);
            }
            bundle.putSerializable("payment_request_response", mCurrentPaymentResponse);
            intent.putExtras(bundle);
            intent.putExtra("area_name", mCurrentLockInfo.getAreaName());
            intent.putExtra("area_id", mCurrentLockInfo.getAreaId());
            intent.putExtra("flag_first_show", true);
            intent.putExtra("storey", mCurrentLockInfo.getStorey());
            intent.putExtra("area_type", mCurrentLockInfo.getAreaCoType());
            startActivity(intent);
            // Finishing removes this screen, so going back from the confirm screen does not return
            // to payment.
            this.finish();
        }
    }

    /**
     * 刷新用户信息失败的逻辑
     */
    void refreshUserInfoFailed(LoginResponse response) {
        // Anything other than "410" or "406", including a null response, offers a retry dialog
        // that calls refreshUserInfo again.
        if (response != null && (response.errNo.equalsIgnoreCase("410") || response.errNo.equalsIgnoreCase("406"))) {
            errProc(response);
        } else {
            new AlertDialog.Builder(this).setMessage("您的网络有问题，请重试").setPositiveButton("重试", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    refreshUserInfo();
                }
            }).show();
        }
    }

    /**
     * The result is handled by mShareParkingListener, which hides the loading indicator shown
     * here.
     */
    private void getShareParkingInfo() {
        mShareParkingRequest = new ShareParkingRequest(this);
        mShareParkingRequest.get(mShareParkingListener);
        sendLoadingMsg();
    }

    private void getShareParkingFailed(ShareParkingResponse response) {
        // Same split as refreshUserInfoFailed, but the retry repeats the shared-parking lookup.
        if (response != null && (response.errNo.equalsIgnoreCase("410") || response.errNo.equalsIgnoreCase("406"))) {
            errProc(response);
        } else {
            new AlertDialog.Builder(this).setMessage("您的网络有问题，请重试").setPositiveButton("重试", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    getShareParkingInfo();

                }
            }).show();
        }
    }
	/**
	 * Request codes that onActivityResult uses to tell the coupon picker from the detail screen.
	 */
	public static final int couponListRequestCode = 0;
    public static final int detailRequestCode = 1;

    @Override
    public void onPayResult(int result, PaymentResponse response) {
        hideLoading();
        // isBalancePay is set before refreshUserInfo so the balance listener is chosen.
        if (result == PayUtil.PAY_RESULT_BALANCE_OK){
            isBalancePay = true;
            refreshUserInfo();
        } else if (result == PayUtil.PAY_RESULT_FAILED) {
            // A failed payment shows a dialog whose confirm fetches the bill again.
            final OrderOvertimeDialog dialog = new OrderOvertimeDialog(CarPortCompletePayActivity.this);
            dialog.setPayText(R.string.text_order_lost_out);
            dialog.setConfirmButtonText(R.string.text_order_lost_confirm_out);
            dialog.show();
            dialog.setClicklistener(new OrderOvertimeDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    dialog.dismiss();
                    refreshPayInfo();
                }
            });
        } else if (result == PayUtil.PAY_RESULT_NORECORD) {
            // No-record, invalid-coupon and not-rented results all toast and fetch a fresh bill;
            // an unknown result goes to errProc, and any other code only hides the loading
            // indicator.
            ToastUtil.showToast(this,"您的订单已过期或不存在");
            refreshPayInfo();
        } else if (result == PayUtil.PAY_RESULT_UNKOWN) {
            errProc(response);
        } else if (result == PayUtil.PAY_RESULT_COUNPON_INVALID) {
            ToastUtil.showToast(this,"停车券无效，请重新选择");
            refreshPayInfo();
        } else if(result == PayUtil.PAY_RESULT_NOTUSED){
            ToastUtil.showToast(this,"您未租用此车位");
            refreshPayInfo();
        }
    }

    @Override
    public void onQueryResult(int result, QueryPaymentResultResponse response) {
        hideLoading();
        if (result == PayUtil.QUERY_RESULT_OK) {
            LogUtil.i(TAG, "支付成功");
            // "refreshing" is saved before the refresh starts, so if the screen pauses before the
            // answer, the next onResume continues the user-info refresh instead of billing again.
            UserInfoModel.getInstance().setPaying(this, "refreshing");
            refreshUserInfo();
        } else if (result == PayUtil.QUERY_RESULT_INVALID) {
            ToastUtil.showToast(this, "支付结果查询失败，无此订单，请重新支付");
            refreshPayInfo();
        } else if (result == PayUtil.QUERY_RESULT_FAILED) {
            showPayFailDialog();
        }else if (result == PayUtil.QUERY_RESULT_UNKONWN) {
            // An unknown result without a response falls back to the fail dialog; with one it goes
            // to errProc.
            if(response == null) showPayFailDialog();
            else errProc(response);
        }
    }

    /**
     * 重选停车券
     */
    @Override
    public void selectCoupon() {
        // The picker gets the current bill's coupon records and the selected coupon's id, and
        // answers under couponListRequestCode.
        Intent intent = new Intent(this, SelectCouponListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(MyCouponListActivity.KEY_COUPON_LIST,(Serializable)mCurrentPaymentResponse.couponRecords);
        intent.putExtras(bundle);
        intent.putExtra("com.ixrovel.ddtc.activity.pay.SelectCouponListActivity.selectCoupone",mSelectedCoupon.couponId);
        startActivityForResult(intent, couponListRequestCode);
    }

    /**
     * One-shot flags set in onActivityResult and consumed by the next onResume.
     */
    Boolean mIsBackFromCoupons = false;
    Boolean mIsBackFromDetail = false;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case couponListRequestCode:
                // The flag is set even when the picker returns no data, so the next resume skips
                // reloading either way.
                mIsBackFromCoupons = true;
                if(intent!=null){
                    Bundle bundle = intent.getExtras();
                    if(bundle!=null){
                        // getSerializable gives null when the key is absent, which clears the
                        // selection passed to the fragment.
                        mSelectedCoupon = (Coupon)bundle.getSerializable(MyCouponListActivity.KEY_COUPON_SELECTED);
                        mPayFragment.refreshCoupon(mSelectedCoupon);
                    }
                }
                break;
            case detailRequestCode:
                mIsBackFromDetail = true;
                break;
            default:
                break;
        }
    }


}
