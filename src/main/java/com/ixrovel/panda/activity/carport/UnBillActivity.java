/*
 * Shows the bill for the user's unpaid parking order and carries out its payment. On resume it
 * either restarts a pending pay-result check in PayUtil or requests the bill for the unpaid
 * order's lock. A successful bill shows the pay fragment, and a bill request with no response
 * shows the retry fragment. Payment and result checks report back through onPayResult and
 * onQueryResult; a good outcome refreshes user info, which then restarts the app at MapActivity.
 * Two flags set in onActivityResult stop the next onResume from fetching the bill again, so a
 * coupon picked on the coupon screen is kept.
 */
package com.ixrovel.panda.activity.carport;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.pay.ParkCompletePayFragment;
import com.ixrovel.panda.activity.pay.PayUtil;
import com.ixrovel.panda.activity.pay.PaymentDetailExActivity;
import com.ixrovel.panda.activity.pay.SelectCouponListActivity;
import com.ixrovel.panda.activity.setting.MyCouponListActivity;
import com.ixrovel.panda.activity.user.LaunchActivity;
import com.ixrovel.panda.dialog.PayFailDialog;
import com.ixrovel.panda.entity.Coupon;
import com.ixrovel.panda.entity.UnPayOrder;
import com.ixrovel.panda.fragment.RefreshPaymentFragment;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.PaymentRequest;
import com.ixrovel.panda.request.PaymentRequestRequest;
import com.ixrovel.panda.request.RefreshUserInfoRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.response.PaymentRequestResponse;
import com.ixrovel.panda.response.PaymentResponse;
import com.ixrovel.panda.response.QueryPaymentResultResponse;
import com.ixrovel.panda.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UnBillActivity extends BaseActivity implements
		ParkCompletePayFragment.ParkCompletePayListener,
		RefreshPaymentFragment.RefreshPaymentFragmentListener,
		PayUtil.PayListener {

	/**
	 * Request codes that onActivityResult uses to tell the coupon screen from the detail screen.
	 */
	final static int couponListRequestCode = 0;
	final static int detailRequestCode = 1;
	/**
	 * Fixed arguments sent with every bill request built in refreshPayInfo.
	 */
	final static String OPER_RESULT = "2";
	final static String ENDTIME = "2015-01-01 12:00";

	ParkCompletePayFragment mFragment;
	RefreshPaymentFragment mRefreshFragment;

	PaymentRequestRequest mPaymentRequestRequest;
	/**
	 * The last successful bill, kept for gotoDetail and selectCoupon; it stays null until the
	 * first bill request succeeds.
	 */
	PaymentRequestResponse mCurrentPaymentResponse;
	RefreshUserInfoRequest mRefreshUserInfoRequest;
	PayUtil mPayUtil;

	/**
	 * The coupon now applied, set from the fragment's initValues result and from the coupon
	 * screen; pay sends it as a list of zero or one coupons.
	 */
	Coupon mSelectedCoupon;

	/**
	 * Each flag is set in onActivityResult, which runs before onResume, and is cleared by onResume
	 * so that exactly one bill refetch is skipped.
	 */
	Boolean mIsBackFromCoupons = false;
	Boolean mIsBackFromDetail = false;

	IDataStatusChangedListener<PaymentRequestResponse> mPaymentRequestListener = new IDataStatusChangedListener<PaymentRequestResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<PaymentRequestResponse> data,
				PaymentRequestResponse response, int dataStatus, Throwable e) {
			// Ends the loading indicator started by refreshPayInfo, whatever the outcome.
			hideLoading();
			if (response != null
					&& "200".equalsIgnoreCase(response.errNo)) {
				paymentRequestSuccess(response);
			} else {
				paymentRequestFailed(response);
			}
		}
	};

	void paymentRequestSuccess(PaymentRequestResponse response) {
		// The fragment receives the new bill and the previous choice, and returns the coupon that
		// should stay selected.
		mSelectedCoupon = mFragment.initValues(response, mSelectedCoupon);
		mCurrentPaymentResponse = response;
		// The state-loss variant is used because this callback can arrive after the activity has
		// saved its state. The retry fragment of an earlier failure is hidden again.
		getSupportFragmentManager().beginTransaction().hide(mRefreshFragment).show(mFragment)
				.commitAllowingStateLoss();
	}

	/**
	 * errNo 419 refreshes user info instead of showing an error. A null response also swaps the
	 * pay fragment for the retry fragment before errProc. Any other code only goes to errProc, and
	 * the fragments stay as they were.
	 */
	void paymentRequestFailed(PaymentRequestResponse response) {
		if (response != null
				&& TextUtils.equals(response.errNo, "419")) {
			refreshUserInfo();
		} else {
			if (response == null) {
				getSupportFragmentManager().beginTransaction().hide(mFragment)
						.show(mRefreshFragment).commitAllowingStateLoss();
			}
			errProc(response);
		}
	}

	/**
	 * The dialog shows itself when built; its listeners are set here.
	 */
	private void showPayFailDialog() {
		final PayFailDialog dialog = new PayFailDialog(this);
		dialog.setClicklistener(new PayFailDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				// Cancel asks PayUtil to check the payment result again; loading is shown only
				// when query() reports that a check started.
				dialog.dismiss();
				mPayUtil.setNeedToCheckResult(true);
				if (mPayUtil.query()) {
					sendLoadingMsg();
				}
			}
		});
	}

	IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<LoginResponse> data,
				LoginResponse response, int dataStatus, Throwable e) {
			hideLoading();
			if (response != null
					&& "200".equalsIgnoreCase(response.errNo)) {
				refreshSuccess(response);
			} else {
				refreshFailed(response, e);
			}
		}
	};

	/**
	 * With no unpaid order left there is nothing to bill, so the task is replaced by
	 * LaunchActivity and this screen finishes.
	 */
	void refreshPayInfo() {

		UnPayOrder unPayOrder = UserInfoModel.getInstance().getUnPayOrder();
		if (unPayOrder == null) {
			Intent intent = new Intent(this, LaunchActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			finish();
			return;
		}

		String lockId = unPayOrder.lockId;

		// The bill is tied to the lock id of the unpaid order; a new request object is built on
		// every refresh.
		mPaymentRequestRequest = new PaymentRequestRequest(this, lockId,
				ENDTIME, OPER_RESULT);
		mPaymentRequestRequest.get(mPaymentRequestListener);
		sendLoadingMsg();
	}

	/**
	 * Stores the fresh login data, then NEW_TASK with CLEAR_TASK replaces the current task, this
	 * screen included, with MapActivity.
	 */
	void refreshSuccess(LoginResponse response) {
		UserInfoModel.getInstance().setWithLoginResp(this, response);
		Intent intent = new Intent(this, MapActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	void refreshFailed(LoginResponse response, Throwable e) {
		// A 410 or 406 goes to the shared error handling; a null response or any other code
		// offers a retry dialog instead. A response whose errNo is null would throw here.
		if (response != null
				&& (response.errNo.equalsIgnoreCase("410") || response.errNo
						.equalsIgnoreCase("406"))) {

			errProc(response);
		} else {
			// Every tap on the retry button sends another user-info request, with no limit on
			// tries.
			new AlertDialog.Builder(this)
					.setMessage("您的网络有问题，请重试")
					.setPositiveButton("重试",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									refreshUserInfo();
								}
							}).show();
		}
	}

	/**
	 * Called after a successful balance payment or result check, and after a bill request answers
	 * 419.
	 */
	void refreshUserInfo() {
		mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
		mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
		sendLoadingMsg();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unbill);
		initViews();
		mPayUtil = new PayUtil(this, this);
	}

	/**
	 * Both fragments come from the layout and start hidden, so neither shows until the first bill
	 * request ends.
	 */
	void initViews() {
		mFragment = (ParkCompletePayFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_carportpay_container);
		mFragment.mListener = this;
		mRefreshFragment = (RefreshPaymentFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_carportrefresh_container);
		mRefreshFragment.setListener(this);
		getSupportFragmentManager().beginTransaction().hide(mFragment)
				.hide(mRefreshFragment).commit();
	}

	@Override
	protected void onPause() {
		// Stops PayUtil work while the screen is in the background; onResume calls query() to pick
		// a pending check up again.
		mPayUtil.cancel();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When query() returns true, a result check is under way, so the bill is not fetched until
		// that result arrives.
		if (mPayUtil.query()) {
			sendLoadingMsg();
		} else {
			// Returning from the coupon screen clears that flag and skips the refetch; the next
			// resume without a flag fetches the bill again.
			if (mIsBackFromCoupons) {
				mIsBackFromCoupons = false;
			} else if (mIsBackFromDetail) {
				mIsBackFromDetail = false;
			} else {
				refreshPayInfo();
			}
		}
	}

	List<Coupon> generateCouponList() {
		List<Coupon> couponList = new ArrayList<Coupon>();
		if (mSelectedCoupon != null) {
			couponList.add(mSelectedCoupon);
		}
		return couponList;
	}

	@Override
	public void pay(String payType) {
		// Only balance starts a payment; weixin and alipay both show the same toast, and any other
		// type does nothing.
		if (TextUtils.equals(payType,
				PaymentRequest.METHOD_PAY.weixin.toString())) {
			ToastUtil.showToast(this, "您的账户余额不足，请联系公司管理员");
		} else if (TextUtils.equals(payType,
				PaymentRequest.METHOD_PAY.alipay.toString())) {
			ToastUtil.showToast(this, "您的账户余额不足，请联系公司管理员");
		} else if (TextUtils.equals(payType,
				PaymentRequest.METHOD_PAY.balance.toString())) {
			// The loading indicator stays up until onPayResult hides it.
			sendLoadingMsg();
			mPayUtil.pay(PaymentRequest.METHOD_PAY.balance,
					PaymentRequest.TYPE_PAY.rentFee, generateCouponList());
		}
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void gotoDetail() {
		LockInfoModel lockInfo = UserInfoModel.getInstance()
				.getUsingRentLockInfoModel(this);
		// The detail screen needs both the rented lock's info and a loaded bill; if either is
		// missing, a toast is shown instead.
		if (lockInfo != null && mCurrentPaymentResponse != null) {
			Intent intent = new Intent(this, PaymentDetailExActivity.class);
			int intStorey = Integer.valueOf(lockInfo.getStorey());

			String areaActName = String.format("%s地上%d层%s",
					lockInfo.getAreaName(), intStorey, lockInfo.getAreaId());
			// A negative storey picks the underground wording with the sign removed. For example,
			// area name "A", storey "-2" and area id "5" give "A地下2层5", while storey "3" gives
			// "A地上3层5".
			if (intStorey < 0) {
				areaActName = String.format("%s地下%d层%s",
						lockInfo.getAreaName(), -intStorey, lockInfo.getAreaId());
			}
			intent.putExtra("areaName", areaActName);
			Bundle bundle = new Bundle();
			bundle.putSerializable("response", mCurrentPaymentResponse);
			intent.putExtras(bundle);
			startActivityForResult(intent, detailRequestCode);
		} else {
			ToastUtil.showToast(this, "无法获取订单详情");
		}

	}

	@Override
	public void refreshPayment() {
		refreshPayInfo();
	}

	@Override
	public void selectCoupon() {
		Intent intent = new Intent(this, SelectCouponListActivity.class);
		Bundle bundle = new Bundle();
		// Passes the current bill's coupon records and the selected coupon's id so the list screen
		// can mark the current choice.
		bundle.putSerializable(MyCouponListActivity.KEY_COUPON_LIST,
				(Serializable) mCurrentPaymentResponse.couponRecords);
		intent.putExtras(bundle);
		intent.putExtra(
				"com.ixrovel.ddtc.activity.pay.SelectCouponListActivity.selectCoupone",
				mSelectedCoupon.couponId);
		startActivityForResult(intent, couponListRequestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case couponListRequestCode:
			// The flag is set even when no data comes back, so cancelling coupon selection also
			// skips the bill refetch.
			mIsBackFromCoupons = true;
			if (data != null) {
				Bundle bundle = data.getExtras();
				mSelectedCoupon = (Coupon) bundle
						.getSerializable(MyCouponListActivity.KEY_COUPON_SELECTED);
				mFragment.refreshCoupon(mSelectedCoupon);
			}

			break;
		case detailRequestCode:
			mIsBackFromDetail = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onPayResult(int result, PaymentResponse response) {
		hideLoading();
		// Balance success refreshes user info and leads to MapActivity. Alipay and weixin success
		// do nothing here. FAILED, NORECORD, COUNPON_INVALID and NOTUSED all refetch the bill, and
		// three of them show a toast first.
		if (result == PayUtil.PAY_RESULT_BALANCE_OK) {
			refreshUserInfo();
		} else if (result == PayUtil.PAY_RESULT_ALIPAY_OK
				|| result == PayUtil.PAY_RESULT_WEIXIN_OK) {

		} else if (result == PayUtil.PAY_RESULT_UNKOWN) {
			errProc(response);
		} else if (result == PayUtil.PAY_RESULT_FAILED) {
			ToastUtil.showToast(this, "订单已过期");
			refreshPayInfo();
		} else if (result == PayUtil.PAY_RESULT_NORECORD) {
			refreshPayInfo();
		} else if (result == PayUtil.PAY_RESULT_COUNPON_INVALID) {
			ToastUtil.showToast(this, "停车券无效，请重新选择停车券");
			refreshPayInfo();
		} else if (result == PayUtil.PAY_RESULT_NOTUSED) {
			ToastUtil.showToast(this, "您未租用此车为");
			refreshPayInfo();
		}
	}

	@Override
	public void onQueryResult(int result, QueryPaymentResultResponse response) {
		hideLoading();
		// OK and INVALID both refresh user info. FAILED shows the pay-fail dialog, whose cancel
		// button checks again. UNKONWN shows the dialog when there is no response and passes any
		// response to errProc.
		if (result == PayUtil.QUERY_RESULT_OK) {
			refreshUserInfo();
		} else if (result == PayUtil.QUERY_RESULT_INVALID) {
			refreshUserInfo();
		} else if (result == PayUtil.QUERY_RESULT_FAILED) {
			showPayFailDialog();
		} else if (result == PayUtil.QUERY_RESULT_UNKONWN) {
			if (response == null) {
				showPayFailDialog();
			} else {
				errProc(response);
			}
		}
	}
}
