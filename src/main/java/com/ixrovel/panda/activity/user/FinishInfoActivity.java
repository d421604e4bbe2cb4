/*
 * Lets an owner apply to share the lock in use by submitting its area name, storey and space code.
 * initValues takes the lock from UserInfoModel. If a previous state was passed in the intent, it
 * fills the form, shows the review state and disables submit while a review is pending. shareLock
 * validates the input, builds ShareLockRequest with the token, lock ID, form values and any stored
 * coordinates, then signals loading. The listener closes the page on errNo "200" and otherwise
 * passes the response to errProc.
 */
package com.ixrovel.panda.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.ShareLockRequest;
import com.ixrovel.panda.response.QueryShareLockStateResponse;
import com.ixrovel.panda.response.ShareLockResponse;
import com.ixrovel.panda.util.ErrorCode;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.ToastUtil;

/**
 * 完善信息：车主填写地锁所在区域、楼层和车位号，申请出租地锁
 */
public class FinishInfoActivity extends BaseActivity {

	private static final String TAG = "FinishInfoActivity";

	/** OpLockActivity 传入的分享状态查询结果 */
	static final String KEY_SHARE_STATE = "key_share_state";

	private TextView mShareState;
	private EditText mAreaName;
	private EditText mStorey;
	private EditText mAreaCode;
	private Button mCommitBtn;

	/**
	 * Null when no lock is in use; shareLock then returns without sending anything.
	 */
	private LockInfoModel mLockInfo;
	private ShareLockRequest mShareLockRequest;

	/** 申请出租结果回调 */
	private IDataStatusChangedListener<ShareLockResponse> mShareLockListener = new IDataStatusChangedListener<ShareLockResponse>() {
		@Override
		public void onDataStatusChanged(BaseRequest<ShareLockResponse> data,
				ShareLockResponse response, int dataStatus, Throwable error) {
			hideLoading();
			LogUtil.i(TAG, "response..." + response);
			if (response != null && "200".equalsIgnoreCase(response.errNo)) {
				ToastUtil.showToast(FinishInfoActivity.this, getString(R.string.toast_share_lock_success));
				finish();
			} else {
				errProc(response);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_finish_info);
		initViews();
		initValues();
		initListeners();
	}

	private void initViews() {
		mShareState = (TextView) findViewById(R.id.text_share_state);
		mAreaName = (EditText) findViewById(R.id.edit_area_name);
		mStorey = (EditText) findViewById(R.id.edit_storey);
		mAreaCode = (EditText) findViewById(R.id.edit_area_code);
		mCommitBtn = (Button) findViewById(R.id.button_commit);
	}

	/**
	 * 用上次提交的信息填好表单，并显示审核状态；审核中不可重复提交
	 */
	private void initValues() {
		mLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(this);
		QueryShareLockStateResponse state = (QueryShareLockStateResponse) getIntent()
				.getSerializableExtra(KEY_SHARE_STATE);
		if (state == null) {
			return;
		}
		mAreaName.setText(state.areaName);
		mStorey.setText(state.storey);
		mAreaCode.setText(state.areaCode);
		// A pending review disables submit. A rejected state, or any other errNo including null,
		// leaves submit enabled so the form can be sent again.
		if (ErrorCode.ING_SHARE_LOCK.equals(state.errNo)) {
			mShareState.setText(R.string.text_share_lock_ing);
			mCommitBtn.setEnabled(false);
		} else if (ErrorCode.NOPASS_SHARE_LOCK.equals(state.errNo)) {
			mShareState.setText(R.string.text_share_lock_nopass);
		} else {
			mShareState.setText(R.string.text_share_lock_not);
		}
	}

	private void initListeners() {
		mCommitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareLock();
			}
		});
	}

	/**
	 * 区域名称和车位编号不可为空
	 */
	private boolean checkInfo(String areaName, String areaCode) {
		// The storey is optional. Only the area name and space code are required, and they are
		// checked in that order so only one toast shows at a time.
		if (TextUtils.isEmpty(areaName)) {
			ToastUtil.showToast(this, getString(R.string.error_no_area_name));
			return false;
		}
		if (TextUtils.isEmpty(areaCode)) {
			ToastUtil.showToast(this, getString(R.string.error_no_area_code));
			return false;
		}
		return true;
	}

	private void shareLock() {
		String areaName = mAreaName.getText().toString().trim();
		String storey = mStorey.getText().toString().trim();
		String areaCode = mAreaCode.getText().toString().trim();
		// mLockInfo is tested first, so checkInfo shows its toasts only when a lock is in use.
		if (mLockInfo == null || !checkInfo(areaName, areaCode)) {
			return;
		}
		mShareLockRequest = new ShareLockRequest(this, UserInfoModel.getInstance().getToken(),
				mLockInfo.getLockId(), areaName, storey, areaCode);
		// 地锁绑定时已有坐标，随申请一起提交
		if (!TextUtils.isEmpty(mLockInfo.getLongitude()) && !TextUtils.isEmpty(mLockInfo.getLatitude())) {
			// Coordinates are attached only when both are non-empty; otherwise the request's
			// coordinate fields are left as they are.
			mShareLockRequest.mLongitude = mLockInfo.getLongitude();
			mShareLockRequest.mLatitude = mLockInfo.getLatitude();
		}
		mShareLockRequest.get(mShareLockListener);
		sendLoadingMsg();
	}
}
