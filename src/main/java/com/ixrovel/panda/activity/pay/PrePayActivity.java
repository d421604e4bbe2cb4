/*
 * Runs the prepayment screen for a locked rental order. Intent extras fill a PrePayModel, which is
 * handed with this activity as listener to a PrePayFragment; the fragment's cancel, help and pay
 * callbacks come back here. Balance payment goes through PayUtil, whose onPayResult and
 * onQueryResult callbacks either refresh user info and move on to OpRentLockActivity, or send the
 * user to MapActivity or errProc. Cancel and back both send a CancelRentalRequest held in
 * mCancelRequest. PayUtil is queried on every resume and cancelled on every pause.
 */
package com.ixrovel.panda.activity.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.baidu.navisdk.util.common.LogUtil;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.activity.lock.OpRentLockActivity;
import com.ixrovel.panda.dialog.OrderOvertimeDialog;
import com.ixrovel.panda.dialog.PayConfirmDialog;
import com.ixrovel.panda.dialog.PayFailDialog;
import com.ixrovel.panda.dialog.PaymentDeclareDialog;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.CancelRentalRequest;
import com.ixrovel.panda.request.PaymentRequest;
import com.ixrovel.panda.request.RefreshUserInfoRequest;
import com.ixrovel.panda.response.CancelRentalResponse;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.response.PaymentResponse;
import com.ixrovel.panda.response.QueryPaymentResultResponse;
import com.ixrovel.panda.response.RentLockResponse;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.ToastUtil;

public class PrePayActivity extends BaseActivity implements
		PrePayFragment.PrePayFragmentListener, PayUtil.PayListener {

	/**
	 * Intent extra keys read by initValues; the caller must put a serializable RentLockResponse
	 * and two strings under these names.
	 */
	public static String KEY_RENTLOCK_RESPONSE = "com.ixrovel.ddtc.activity.pay.PrePayActivity.RentLockResponse";
	public static String KEY_OVERTIMER_RATE = "com.ixrovel.ddtc.activity.pay.PrePayActivity.OverTimeRate";
	public static String KEY_IDLEENDTIME = "com.ixrovel.ddtc.activity.pay.PrePayActivity.IdleEndTime";

	/**
	 * Made in the constructor so it exists before onCreate, and shared by reference with the
	 * fragment, which reads it when it builds its views.
	 */
	PrePayModel mPrePayModel;
	/**
	 * Set only after a balance payment succeeds and cleared only when the balance-path refresh
	 * succeeds; refreshUserInfo reads it to pick which of the two refresh listeners gets the
	 * response.
	 */
	Boolean mIsBalancePay = false;

	PayUtil mPayUtil;

	/**
	 * Non-null while a cancel request is in flight; onBackPressed ignores presses until one of the
	 * cancel listeners sets it back to null.
	 */
	CancelRentalRequest mCancelRequest;
	RefreshUserInfoRequest mRefreshUserInfoRequest;

	public PrePayActivity() {
		mPrePayModel = new PrePayModel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_prepay);

		// Must exist before onResume, which queries it, and before any pay button press reaches
		// pay().
		mPayUtil = new PayUtil(this, this);

		// initValues has to run before initFragments, because the fragment gets mPrePayModel and
		// its views read the rent-lock response from it.
		initValues();
		initFragments();

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Asks PayUtil whether a pending payment result needs checking; when it does, a loading
		// indicator is shown and the outcome arrives in onQueryResult.
		if (refreshPayResult()) {
		}
	}

	@Override
	protected void onPause() {
		if (mPayUtil != null) {
			// Stops PayUtil's pending work while the screen is in the background; onResume queries
			// again when it returns.
			mPayUtil.cancel();
		}
		super.onPause();
	}

	void initValues() {
		Intent intent = getIntent();
		mPrePayModel.mRentLockResponse = (RentLockResponse) intent
				.getSerializableExtra(KEY_RENTLOCK_RESPONSE);
		mPrePayModel.mOverTimeRate = intent.getStringExtra(KEY_OVERTIMER_RATE);
		mPrePayModel.mIdleEndTime = intent.getStringExtra(KEY_IDLEENDTIME);

	}

	void initFragments() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.layout_fragment_containter);
		// Adds the fragment only if none is present, so a recreated activity reuses the restored
		// fragment, given the model and listener again, instead of stacking a second one.
		PrePayFragment preFragment = fragment != null ? (PrePayFragment) fragment
				: new PrePayFragment();
		preFragment.setPrePayModel(mPrePayModel, this);
		if (fragment == null) {
			fm.beginTransaction()
					.add(R.id.layout_fragment_containter, preFragment).commit();
		}
	}

	/**
	 * Calls BaseActivity's back handling directly, so closing the screen does not go through this
	 * class's override, which would send another cancel request.
	 */
	void back() {
		super.onBackPressed();
	}

	@Override
	public void onCancelClicked() {

		// Cancels the rental for the current order; the response goes to mCancelListener, which
		// clears the task and reopens the map on success.
		mCancelRequest = new CancelRentalRequest(this,
				mPrePayModel.mRentLockResponse.orderId);
		mCancelRequest.get(mCancelListener);
		sendLoadingMsg();
	}

	IDataStatusChangedListener<CancelRentalResponse> mCancelListener = new IDataStatusChangedListener<CancelRentalResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<CancelRentalResponse> data,
				CancelRentalResponse response, int dataStatus, Throwable e) {
			hideLoading();

			mCancelRequest = null;
			// Error number "490" refreshes user info instead of leaving the screen, a null
			// response goes to errProc, and any other response, including other error numbers,
			// counts as success.
			if (response != null
					&& "490".equalsIgnoreCase(response.errNo)) {
				refreshUserInfo();
			} else if (response == null) {
				errProc(null);
			} else {
				Intent intent = new Intent(PrePayActivity.this, MapActivity.class);
				// NEW_TASK together with CLEAR_TASK empties the back stack so the map becomes the
				// only activity; finish() ends this one as well.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
		}
	};

	/**
	 * Same result handling as mCancelListener, except that success closes this screen normally
	 * rather than resetting the task.
	 */
	IDataStatusChangedListener<CancelRentalResponse> mBackListener = new IDataStatusChangedListener<CancelRentalResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<CancelRentalResponse> data,
				CancelRentalResponse response, int dataStatus, Throwable e) {
			hideLoading();

			mCancelRequest = null;
			if (response != null
					&& "490".equalsIgnoreCase(response.errNo)) {
				refreshUserInfo();
			} else if (response == null) {
				errProc(null);
			} else {
				back();
			}
		}
	};

	@Override
	public void onWhyPrepayClick() {
		PaymentDeclareDialog dialog = new PaymentDeclareDialog(PrePayActivity.this);

		dialog.setClicklistener(new PaymentDeclareDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * The dialog gets the overtime rate and, when present, the idle end time formatted by
	 * getEndTime; its doCancel callback is the one that pays with payType, while doConfirm only
	 * dismisses.
	 */
	private void showPayConfirmDialog(final String payType) {
		PayConfirmDialog dialog = new PayConfirmDialog(PrePayActivity.this,
				mPrePayModel.mOverTimeRate);
		if (!TextUtils.isEmpty(mPrePayModel.mIdleEndTime)) {
			dialog.setEndTime(getEndTime(mPrePayModel.mIdleEndTime));
		}

		dialog.setClicklistener(new PayConfirmDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				pay(payType);
				dialog.dismiss();
			}

		});
	}

	/**
	 * The input must contain a space, because indexOf returns -1 otherwise and substring(-1)
	 * throws. The part from the first space onward, space included, is kept as is; when
	 * DateUtil.getDateDifferent from today is exactly 1, "明天" (tomorrow) is put in front of it;
	 * when it is above 1, the whole result is replaced by DateUtil.splitDateDate(dateTime).
	 */
	private String getEndTime(String dateTime) {
		String time = dateTime;
		time = time.substring(time.indexOf(" "));
		if (DateUtil.getDateDifferent(DateUtil.getCurrentDate(),
				DateUtil.splitDateDate(dateTime)) >= 1) {
			if (DateUtil.getDateDifferent(DateUtil.getCurrentDate(),
					DateUtil.splitDateDate(dateTime)) == 1) {
				String day = "明天";
				time = day + time;
			} else {
				time = DateUtil.splitDateDate(dateTime);
			}
		}
		return time;
	}

	@Override
	public void onPayClicked(String payType) {
		showPayConfirmDialog(payType);

	}

	/**
	 * Only the balance method starts a payment. The weixin and alipay branches just show a toast
	 * saying the account balance is not enough and to contact the company administrator, and any
	 * other payType does nothing.
	 */
	void pay(String payType) {
		if (TextUtils.equals(payType, PaymentRequest.METHOD_PAY.weixin.toString())) {
			ToastUtil.showToast(this, "您的账户余额不足，请联系公司管理员");
		} else if (TextUtils
				.equals(payType, PaymentRequest.METHOD_PAY.alipay.toString())) {
			ToastUtil.showToast(this, "您的账户余额不足，请联系公司管理员");
		} else if (TextUtils.equals(payType, PaymentRequest.METHOD_PAY.balance.toString())) {
			sendLoadingMsg();

			mPayUtil.pay(PaymentRequest.METHOD_PAY.balance, PaymentRequest.TYPE_PAY.prepay, null);
		}

	}

	@Override
	public void onPayResult(int result, PaymentResponse response) {
		hideLoading();
		// The flag is set before refreshUserInfo so that the refresh response goes to
		// mBalanceRefreshUserInfoListener; the loading indicator hidden above is shown again for
		// the refresh.
		if (result == PayUtil.PAY_RESULT_BALANCE_OK) {
			mIsBalancePay = true;
			sendLoadingMsg();
			refreshUserInfo();
		} else if (result == PayUtil.PAY_RESULT_FAILED) {
			// Failure shows OrderOvertimeDialog, and its confirm button takes the user to the map.
			final OrderOvertimeDialog dialog = new OrderOvertimeDialog(PrePayActivity.this);
			dialog.show();
			dialog.setClicklistener(new OrderOvertimeDialog.ClickListenerInterface() {
				
				@Override
				public void doConfirm(){
					goNextPage(MapActivity.class);
				}
			});
		} else if (result == PayUtil.PAY_RESULT_NORECORD) {
			ToastUtil.showToast(this, R.string.ERROR_PEYMENT_OLD);
			goNextPage(MapActivity.class);
		} else if (result == PayUtil.PAY_RESULT_ALREADY_PAY) {
			ToastUtil.showToast(this, "您已完成支付");
			// Already paid: user info is refreshed without setting mIsBalancePay, so
			// mRefreshUserInfoListener handles the result unless an earlier balance refresh left
			// the flag set.
			refreshUserInfo();
		} else if (result == PayUtil.PAY_RESULT_NOTUSED) {
			ToastUtil.showToast(this, "您未租用此车位");
			goNextPage(MapActivity.class);
		} else if (result == PayUtil.PAY_RESULT_WEIXIN_OK
				|| result == PayUtil.PAY_RESULT_ALIPAY_OK) {

		} else {
			// Any result not handled above is logged and passed to errProc together with the
			// payment response.
			LogUtil.e(getClass().toString(), "unkown error " + result);
			errProc(response);
		}

	}

	@Override
	public void onQueryResult(int result, QueryPaymentResultResponse response) {
		hideLoading();
		// A confirmed result refreshes user info. Unknown and failed results both show
		// PayFailDialog, whose retry button queries again.
		if (result == PayUtil.QUERY_RESULT_OK) {
			refreshUserInfo();
		} else if (result == PayUtil.QUERY_RESULT_UNKONWN) {
			showPayFailDialog();
		} else if (result == PayUtil.QUERY_RESULT_FAILED) {
			showPayFailDialog();
		} else {

			errProc(response);

		}

	}

	/**
	 * Used whenever mIsBalancePay is false. Error number "200" replaces the shared user info and
	 * opens OpRentLockActivity; anything else, null included, goes to refreshUserInfoFailed.
	 */
	IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<LoginResponse> data,
				LoginResponse response, int dataStatus, Throwable e) {
			hideLoading();
			if (response != null
					&& "200".equalsIgnoreCase(response.errNo)) {
				resetUserInfo(response);

				goNextPage(OpRentLockActivity.class);
			} else {
				refreshUserInfoFailed(response);
			}
		}
	};

	/**
	 * Same as mRefreshUserInfoListener, but it also clears mIsBalancePay after moving on. If the
	 * refresh fails, the flag stays set and every retry keeps coming back here.
	 */
	private IDataStatusChangedListener<LoginResponse> mBalanceRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<LoginResponse> data,
				LoginResponse response, int dataStatus, Throwable e) {
			hideLoading();
			if (response != null
					&& "200".equalsIgnoreCase(response.errNo)) {
				resetUserInfo(response);

				goNextPage(OpRentLockActivity.class);

				mIsBalancePay = false;
			} else {
				refreshUserInfoFailed(response);
			}
		}
	};

	/**
	 * Clears the UserInfoModel singleton before filling it from the response, so the refreshed
	 * state is built on a reset model.
	 */
	private void resetUserInfo(LoginResponse resp) {
		UserInfoModel userInfo = UserInfoModel.getInstance();
		userInfo.reset();
		userInfo.setWithLoginResp(this, resp);
	}

	private void refreshUserInfoFailed(LoginResponse response) {
		// "410" or "406" goes to errProc; a null response or any other errNo shows a retry dialog
		// that requests the refresh again.
		if (response != null
				&& (response.errNo.equalsIgnoreCase("410")
						|| response.errNo.equalsIgnoreCase("406"))) {
			errProc(response);
		} else {
			new AlertDialog.Builder(this).setMessage("您的网络有问题，请重试")
					.setPositiveButton("重试",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									refreshUserInfo();
								}
							}).show();
		}
	}

	/**
	 * Each call makes a new request and replaces the old reference; the listener is chosen when
	 * the request is sent, from the current value of mIsBalancePay.
	 */
	private void refreshUserInfo() {
		mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
		if (mIsBalancePay) {
			mRefreshUserInfoRequest.get(mBalanceRefreshUserInfoListener);
		} else {
			mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
		}
	}

	private void showPayFailDialog() {
		PayFailDialog dialog = new PayFailDialog(PrePayActivity.this);

		dialog.setClicklistener(new PayFailDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				// The retry path turns PayUtil's need-to-check flag on before refreshPayResult, so
				// the query made there looks up the payment result.
				dialog.dismiss();
				mPayUtil.setNeedToCheckResult(true);
				refreshPayResult();
			}

		});
	}

	/**
	 * Shows loading only when PayUtil.query() returns true; onQueryResult hides it again. onResume
	 * uses the same returned flag.
	 */
	private Boolean refreshPayResult() {
		Boolean result = mPayUtil.query();

		if (result) {
			sendLoadingMsg();
		}

		return result;
	}

	/**
	 * Back cancels the rental instead of closing straight away; the screen closes only after
	 * mBackListener gets a successful response. Presses are ignored while a cancel request is
	 * pending.
	 */
	@Override
	public void onBackPressed() {
		if (mCancelRequest == null) {
			mCancelRequest = new CancelRentalRequest(this, mPrePayModel
					.getRentLockResponse().orderId);
			mCancelRequest.get(mBackListener);
			sendLoadingMsg();
		}
	}
}
