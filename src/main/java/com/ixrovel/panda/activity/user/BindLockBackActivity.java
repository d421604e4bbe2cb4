/*
 * Binds a parking lock to the account, using a lock ID and bind code the user types. The bind
 * button rejects empty fields, then builds a BindLockDialog whose confirm callback sends
 * BindLockRequest and signals loading. mBindLockListener hides the loading first. On errNo "200"
 * with lock info present, it appends the new lock to the list held by UserInfoModel and closes the
 * page; otherwise it passes the response to errProc.
 */
package com.ixrovel.panda.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.dialog.BindLockDialog;
import com.ixrovel.panda.entity.LockInfo;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.BindLockRequest;
import com.ixrovel.panda.response.BindLockResponse;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.ToastUtil;

import java.util.List;

/**
 * 绑定地锁：输入地锁背面的地锁ID和绑定码
 */
public class BindLockBackActivity extends BaseActivity {

	private static final String TAG = "BindLockBackActivity";

	private EditText mLockId;
	private EditText mBindCode;
	private Button mBindBtn;

	/**
	 * Replaced by a new request on every confirmed bind attempt.
	 */
	private BindLockRequest mBindLockRequest;

	/** 绑定结果回调 */
	private IDataStatusChangedListener<BindLockResponse> mBindLockListener = new IDataStatusChangedListener<BindLockResponse>() {
		@Override
		public void onDataStatusChanged(BaseRequest<BindLockResponse> data,
				BindLockResponse response, int dataStatus, Throwable error) {
			hideLoading();
			LogUtil.i(TAG, "response..." + response);
			// Success needs both the "200" code and a non-null lockInfo. A 200 reply without
			// lockInfo, or a null response, goes to errProc instead.
			if (response != null && "200".equalsIgnoreCase(response.errNo)
					&& response.lockInfo != null) {
				bindLockSuccess(response);
			} else {
				errProc(response);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_lock_back);
		initViews();
		initListeners();
	}

	private void initViews() {
		mLockId = (EditText) findViewById(R.id.edit_lock_id);
		mBindCode = (EditText) findViewById(R.id.edit_bind_code);
		mBindBtn = (Button) findViewById(R.id.button_bind);
	}

	private void initListeners() {
		mBindBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showBindLockDialog();
			}
		});
	}

	/**
	 * 请用户确认要绑定的地锁ID
	 */
	private void showBindLockDialog() {
		// Both values are trimmed, so input made only of spaces counts as empty and is rejected
		// with a toast before any dialog is built.
		final String lockId = mLockId.getText().toString().trim();
		final String bindCode = mBindCode.getText().toString().trim();
		if (TextUtils.isEmpty(lockId)) {
			ToastUtil.showToast(this, getString(R.string.error_no_lock_id));
			return;
		}
		if (TextUtils.isEmpty(bindCode)) {
			ToastUtil.showToast(this, getString(R.string.error_no_bind_code));
			return;
		}
		// lockId and bindCode are captured as final locals, so confirm sends what was typed at
		// click time even if the fields change before then.
		final BindLockDialog dialog = new BindLockDialog(this, lockId);
		dialog.setClicklistener(new BindLockDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				// Both buttons dismiss the dialog; only confirm starts the request.
				dialog.dismiss();
				bindLock(lockId, bindCode);
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
	}

	private void bindLock(String lockId, String bindCode) {
		LockInfo lockInfo = new LockInfo();
		lockInfo.lockid = lockId;
		lockInfo.bindCode = bindCode;
		mBindLockRequest = new BindLockRequest(this, lockInfo);
		mBindLockRequest.get(mBindLockListener);
		// Loading is signalled after the request is started; the listener calls hideLoading before
		// checking the reply.
		sendLoadingMsg();
	}

	/**
	 * 把新绑定的地锁加入自己的地锁列表，地锁管理页面返回时即可看到
	 */
	private void bindLockSuccess(BindLockResponse resp) {
		LockInfoModel lockInfoModel = new LockInfoModel();
		lockInfoModel.setWithBindLock(resp);

		UserInfoModel uim = UserInfoModel.getInstance();
		// Reads the stored list, appends the new model and writes the whole list back through
		// setLockInfos.
		List<LockInfoModel> locks = uim.getLockInfos(this);
		locks.add(lockInfoModel);
		uim.setLockInfos(this, locks);
		// The new lock becomes the lock in use only when none is selected yet; an existing choice
		// is kept.
		if (uim.getUsingLockInfoModel(this) == null) {
			uim.setUsingLockInfoModel(this, lockInfoModel);
		}

		ToastUtil.showToast(this, getString(R.string.toast_bind_lock_success));
		finish();
	}
}
