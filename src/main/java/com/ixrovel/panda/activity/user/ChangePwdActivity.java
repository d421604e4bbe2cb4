/*
 * Changes the login password, using the old password, the new one and its confirmation, each held
 * in a PasswordFragmentClear. changePwd validates them, MD5-hashes the old and new passwords,
 * keeps the new hash in mNewPasswd and sends both in one ChangePasswordRequest. The listener hides
 * loading. On errNo "200" it saves mNewPasswd to UserInfoModel and closes the page. On "401" from
 * errProc it reopens the keyboard on the old-password field.
 */
package com.ixrovel.panda.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.entity.Password;
import com.ixrovel.panda.fragment.PasswordFragmentClear;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.ChangePasswordRequest;
import com.ixrovel.panda.response.ChangePasswordResponse;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.PasswordUtil;
import com.ixrovel.panda.util.ToastUtil;

/**
 * 修改密码：原密码 + 新密码 + 确认新密码
 */
public class ChangePwdActivity extends BaseActivity {

	private static final String TAG = "ChangePwdActivity";

	private Button mConfirmBtn;
	private PasswordFragmentClear mOldPwdFragment;
	private PasswordFragmentClear mPwdFragment;
	private PasswordFragmentClear mPwdConfirmFragment;

	private ChangePasswordRequest mChangePasswordRequest;
	/** 新密码的MD5，修改成功后保存，供自动登录使用 */
	private String mNewPasswd;

	/** 修改密码结果回调 */
	private IDataStatusChangedListener<ChangePasswordResponse> mChangePasswordListener = new IDataStatusChangedListener<ChangePasswordResponse>() {
		@Override
		public void onDataStatusChanged(
				BaseRequest<ChangePasswordResponse> data, ChangePasswordResponse response,
				int dataStatus, Throwable error) {
			hideLoading();
			LogUtil.i(TAG, "response..." + response);
			if (response != null && "200".equalsIgnoreCase(response.errNo)) {
				// mNewPasswd is set just before each request is sent, so it holds the hash sent in
				// the latest request.
				UserInfoModel.getInstance().setPasswd(ChangePwdActivity.this, mNewPasswd);
				ToastUtil.showToast(ChangePwdActivity.this, getString(R.string.toast_change_pwd_success));
				finish();
			} else if ("401".equalsIgnoreCase(errProc(response))) {
				mOldPwdFragment.openKeyBoard(ChangePwdActivity.this);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		initViews();
		initListeners();
	}

	private void initViews() {
		mConfirmBtn = (Button) findViewById(R.id.button_confirm);
		// The fragments are looked up by ID in the inflated layout, so initViews must run after
		// setContentView.
		mOldPwdFragment = (PasswordFragmentClear) getFragmentManager()
				.findFragmentById(R.id.fragment_pwd_old);
		mOldPwdFragment.setHintPwd(getString(R.string.hint_old_pwd));
		mPwdFragment = (PasswordFragmentClear) getFragmentManager()
				.findFragmentById(R.id.fragment_pwd);
		mPwdFragment.setHintPwd(getString(R.string.hint_new_pwd));
		mPwdConfirmFragment = (PasswordFragmentClear) getFragmentManager()
				.findFragmentById(R.id.fragment_pwd_confirm);
		mPwdConfirmFragment.setHintPwd(getString(R.string.hint_confirm_pwd));
	}

	private void initListeners() {
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePwd();
			}
		});
	}

	/**
	 * 检查用户输入
	 */
	private boolean checkChangePwd() {
		// Checks run in order and stop at the first failure: the old password, then the new one,
		// then that the new password and its confirmation match.
		return CheckErrorUtil.checkPasswd(this, mOldPwdFragment.getPwd(), true)
				&& CheckErrorUtil.checkPasswd(this, mPwdFragment.getPwd(), true)
				&& CheckErrorUtil.checkPasswordEqual(this, mPwdFragment.getPwd(),
						mPwdConfirmFragment.getPwd());
	}

	private void changePwd() {
		if (checkChangePwd()) {
			// 与登录、注册一致，密码以MD5发送
			mNewPasswd = PasswordUtil.Md5(mPwdFragment.getPwd());
			mChangePasswordRequest = new ChangePasswordRequest(this,
					new Password(PasswordUtil.Md5(mOldPwdFragment.getPwd()), mNewPasswd));
			mChangePasswordRequest.get(mChangePasswordListener);
			sendLoadingMsg();
		}
	}
}
