/*
 * Screen for a renter controlling the rented lock. It picks the current lock from the rented ones,
 * preferring the one saved as in use, and shows its name, state, end time and a parking timer that
 * ticks every second. The drop and rise buttons go to operLock in BaseOpLockActivity over
 * Bluetooth. bleOrderSent records the new state when an operation finishes. Finishing parking
 * confirms through a dialog and then opens payment. On each resume the user info is refreshed; if
 * no rented lock is left, the screen moves to the next flow, and unpaid orders trigger a prompt.
 */
package com.ixrovel.panda.activity.lock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.carport.AreaMapsExActivity;
import com.ixrovel.panda.activity.carport.UnBillActivity;
import com.ixrovel.panda.activity.pay.CarPortCompletePayActivity;
import com.ixrovel.panda.activity.setting.UserCenterExActivity;
import com.ixrovel.panda.dialog.CancelDropedDialog;
import com.ixrovel.panda.dialog.CancelNormalDialog;
import com.ixrovel.panda.entity.MapUrlEntity;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.OperStateModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.RefreshUserInfoRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.StringUtil;
import com.ixrovel.panda.util.WebConfig;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 租用者的地锁操作界面：降锁停车、升锁离开、结束停车并支付
 */
@SuppressLint("SimpleDateFormat")
public class OpRentLockActivity extends BaseOpLockActivity {

	private static final String TAG = "OpRentLockActivity";

	/** 结账时上报的地锁状态：降下（车在位） */
	private static final String OPER_STATE_DROPED = "1";
	/** 结账时上报的地锁状态：升起（车已离开） */
	private static final String OPER_STATE_RISED = "2";

	private TextView mLockName;
	private ImageView mLockState;
	private TextView mRentTime;
	private TextView mEndTime;
	private TextView mAreaMap;
	private TextView mMyLock;

	/**
	 * Holds the request started on each resume; its reply goes to mRefreshWhenResume.
	 */
	private RefreshUserInfoRequest mRefreshUserInfoRequest;

	/** 每秒刷新一次停车时长 */
	@SuppressLint("HandlerLeak")
	private Handler mTimingHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == WebConfig.OPRENTLOCK_MSG_TIMING) {
				showRentTime();
				// Each tick posts the next one, so one message keeps the timer running until
				// onPause removes it.
				sendEmptyMessageDelayed(WebConfig.OPRENTLOCK_MSG_TIMING, 1000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
		setContentView(R.layout.activity_oprentlock);
		initViews();
		initListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
		// When no rented lock remains, updateCurrentLock has already moved on and finished this
		// activity, so no refresh is sent.
		if (!updateCurrentLock()) {
			return;
		}
		refreshUserInfo();
		sendLoadingMsg();
	}

	@Override
	protected void onPause() {
		// Stops the timer while the screen is hidden; onResume restarts it through showLockInfo.
		mTimingHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}

	private void initViews() {
		mLockName = (TextView) findViewById(R.id.text_lock_name);
		mLockState = (ImageView) findViewById(R.id.image_lock_state);
		mRentTime = (TextView) findViewById(R.id.text_rent_time);
		mEndTime = (TextView) findViewById(R.id.text_end_time);
		mAreaMap = (TextView) findViewById(R.id.text_area_map);
		mMyLock = (TextView) findViewById(R.id.text_my_lock);
	}

	private void initListeners() {
		findViewById(R.id.button_drop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "单击降");
				operLock(OPER.drop, METHOD.ble);
			}
		});
		findViewById(R.id.button_rise).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LogUtil.i(TAG, "单击升");
				operLock(OPER.rise, METHOD.ble);
			}
		});
		findViewById(R.id.button_finish_park).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishPark();
			}
		});
		findViewById(R.id.text_user_center).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OpRentLockActivity.this, UserCenterExActivity.class));
			}
		});
		mMyLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(OpRentLockActivity.this, OpLockActivity.class));
				// Finished so that this screen does not stay under the owner's lock screen.
				finish();
			}
		});
		mAreaMap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OpRentLockActivity.this, AreaMapsExActivity.class);
				// The area map entry is visible only when maps exist, as set in showLockInfo.
				intent.putExtra(AreaMapsExActivity.KEY_MAPS,
						(Serializable) mCurrentLockInfo.getRentLockInfoModel().getAreaMaps());
				startActivity(intent);
			}
		});
	}

	/**
	 * 从租用的地锁中取出当前地锁；已没有租用的地锁时进入下一流程
	 * 
	 * @return 当前仍有租用的地锁返回true
	 */
	@Override
	protected boolean updateCurrentLock() {
		UserInfoModel uim = UserInfoModel.getInstance();
		List<LockInfoModel> list = uim.getRentLockInfos(this);
		if (list == null || list.isEmpty()) {
			gotoNextFlow(false);
			finish();
			return false;
		}
		// Defaults to the first rented lock and is replaced by the lock whose id matches the one
		// in use. For example, with locks A and B and B in use, the current lock is B.
		mCurrentLockInfo = list.get(0);
		LockInfoModel using = uim.getUsingRentLockInfoModel(this);
		for (LockInfoModel lim : list) {
			if (using != null && TextUtils.equals(lim.getLockId(), using.getLockId())) {
				mCurrentLockInfo = lim;
			}
		}
		showLockInfo();
		return true;
	}

	private void showLockInfo() {
		String areaName = mCurrentLockInfo.getAreaName();
		if (!TextUtils.isEmpty(mCurrentLockInfo.getStorey())) {
			// The storey text is joined directly after the area name, with no separator.
			areaName = areaName + StringUtil.setStoreyString(mCurrentLockInfo.getStorey());
		}
		// The area id is shown in red, followed by "号"; Html.fromHtml renders the font tag.
		mLockName.setText(Html.fromHtml(areaName + "<font color = '#c14949'>"
				+ mCurrentLockInfo.getAreaId() + "</font>号"));
		// Any state other than rised shows the lowered-lock image.
		setLockState(LockInfoModel.LockState.rised.toString().equals(mCurrentLockInfo.getState()));

		String idleEndTime = mCurrentLockInfo.getRentLockInfoModel().getIdleEndTime();
		// A null end time is shown as an empty value.
		mEndTime.setText(getString(R.string.text_rent_end_time, idleEndTime == null ? "" : idleEndTime));

		List<MapUrlEntity> maps = mCurrentLockInfo.getRentLockInfoModel().getAreaMaps();
		mAreaMap.setVisibility(maps != null && !maps.isEmpty() ? View.VISIBLE : View.GONE);
		mMyLock.setVisibility(UserInfoModel.getInstance().isLockOwner(this) ? View.VISIBLE : View.GONE);

		// Removing first ensures only one tick chain runs, even when this is called again after a
		// refresh.
		mTimingHandler.removeMessages(WebConfig.OPRENTLOCK_MSG_TIMING);
		mTimingHandler.sendEmptyMessage(WebConfig.OPRENTLOCK_MSG_TIMING);
	}

	private void setLockState(boolean rised) {
		mLockState.setImageResource(rised ? R.drawable.lock_up : R.drawable.lock_down);
	}

	/**
	 * 显示已停车时长；超过租用截止时间后显示超时时长
	 */
	private void showRentTime() {
		Date now = new Date();
		Date startTime = parseDate(mCurrentLockInfo.getParkingRecordModel().startTime);
		Date endTime = parseDate(mCurrentLockInfo.getRentLockInfoModel().getIdleEndTime());
		// Once the end time is at or before now, the text switches to overtime counted from the
		// end time, shown in red; a missing end time never counts as overtime.
		if (endTime != null && !endTime.after(now)) {
			mRentTime.setText("超时占用\n" + DateUtil.getDatePoorOverTime(now, endTime));
			mRentTime.setTextColor(getResources().getColor(R.color.color_lock_red));
		} else {
			mRentTime.setText("已停车：\n"
					+ (startTime == null ? "--" : DateUtil.getDatePoorNormal(now, startTime)));
			mRentTime.setTextColor(getResources().getColor(R.color.color_white));
		}
	}

	private Date parseDate(String time) {
		try {
			// parse reads only the leading "yyyy-MM-dd HH:mm", so trailing seconds are ignored;
			// null or bad input is caught and returns null.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time);
		} catch (Exception e) {
			return null;
		}
	}

	private void refreshUserInfo() {
		mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
		mRefreshUserInfoRequest.get(mRefreshWhenResume);
	}

	private IDataStatusChangedListener<LoginResponse> mRefreshWhenResume = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<LoginResponse> dataHull,
				LoginResponse response, int status, Throwable error) {
			hideLoading();
			// With no network, the screen keeps showing what it has, without a toast.
			if (isOfflineError(error)) {
				return;
			}
			if (null != response && TextUtils.equals("200", response.errNo)) {
				UserInfoModel uim = UserInfoModel.getInstance();
				// The cached user is cleared and rebuilt from the response before the current lock
				// is chosen again.
				uim.reset();
				uim.setWithLoginResp(OpRentLockActivity.this, response);
				// updateCurrentLock returns false after leaving the screen when no rental remains,
				// so the unpaid prompt appears only while a rented lock is still shown.
				if (updateCurrentLock() && uim.checkUnBill()) {
					showUnBillAlert();
				}
			} else {
				errProc(response);
			}
		}
	};

	/**
	 * 有未缴费订单时提示去缴费
	 */
	private void showUnBillAlert() {
		UnBillOpAlertDialog dialog = new UnBillOpAlertDialog(this);
		dialog.setListener(new UnBillOpAlertDialog.UnBillOpAlertListener() {

			@Override
			public void gotoBill() {
				startActivity(new Intent(OpRentLockActivity.this, UnBillActivity.class));
			}
		});
		dialog.show();
	}

	/**
	 * 结束停车：地锁仍降下时提醒先升锁，确认后进入结账
	 */
	private void finishPark() {
		// A lowered lock gets a dialog that also offers a phone call; either dialog's confirm
		// opens payment.
		if (LockInfoModel.LockState.droped.toString().equals(mCurrentLockInfo.getState())) {
			final CancelDropedDialog dialog = new CancelDropedDialog(this);
			dialog.setListener(new CancelDropedDialog.CancelDropedDialogListener() {

				@Override
				public void confirm() {
					dialog.dismiss();
					gotoPay();
				}

				@Override
				public void cancel() {
					dialog.dismiss();
				}

				@Override
				public void callNumber() {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000")));
				}
			});
			dialog.show();
		} else {
			final CancelNormalDialog dialog = new CancelNormalDialog(this);
			dialog.setListener(new CancelNormalDialog.CancelNormalDialogListener() {

				@Override
				public void confirm() {
					dialog.dismiss();
					gotoPay();
				}

				@Override
				public void cancel() {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	private void gotoPay() {
		startActivity(new Intent(this, CarPortCompletePayActivity.class));
	}

	@Override
	protected void bleOrderSent(Message msg) {
		super.bleOrderSent(msg);
		// msg.obj 为0时操作完成，arg1 为 1 升锁、2 降锁
		if (msg.obj != null && (Integer) msg.obj == 0) {
			// On a finished operation, the model state, the saved operation state and the image
			// are updated together. A non-zero obj or any other arg1 changes nothing.
			if (msg.arg1 == rised) {
				mCurrentLockInfo.setState(LockInfoModel.LockState.rised.toString());
				OperStateModel.getInstance().setOperState(this, OPER_STATE_RISED);
				setLockState(true);
			} else if (msg.arg1 == droped) {
				mCurrentLockInfo.setState(LockInfoModel.LockState.droped.toString());
				OperStateModel.getInstance().setOperState(this, OPER_STATE_DROPED);
				setLockState(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back exits the whole app instead of returning to an earlier screen.
		quitApp();
	}
}
