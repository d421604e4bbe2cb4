/*
 * Resets a forgotten password using a phone number, an SMS code and a new password entered twice,
 * and shares code fetching and the button countdown with VerifyCodeActivity. The code button
 * requests a code for the typed number. Confirm runs checkFindback, then sends FindbackPwdRequest
 * with the number, the code and the MD5 of the new password. On errNo "200" it shows a toast and
 * closes the page. Otherwise findbackFailed lets errProc report the failure and moves focus to the
 * field tied to the returned code.
 */
package com.ixrovel.panda.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrovel.panda.R;
import com.ixrovel.panda.fragment.PasswordFragmentClear;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.FindbackPwdRequest;
import com.ixrovel.panda.request.VerificationCodeRequest;
import com.ixrovel.panda.response.FindbackPwdResponse;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.PasswordUtil;
import com.ixrovel.panda.util.ToastUtil;

/**
 * 找回密码：手机号 + 验证码 + 新密码
 */
public class ForgetPwdActivity extends VerifyCodeActivity {

	private static final String TAG = "ForgetPwdActivity";

	private Button mConfirmBtn;
	private EditText mPhoneNum;
	private EditText mCode;
	private PasswordFragmentClear mPwdFragment;
	private PasswordFragmentClear mPwdConfirmFragment;

	private FindbackPwdRequest mFindbackPwdRequest;

	/** 找回密码结果回调 */
	private IDataStatusChangedListener<FindbackPwdResponse> mFindbackPwdListener = new IDataStatusChangedListener<FindbackPwdResponse>() {
		@Override
		public void onDataStatusChanged(
				BaseRequest<FindbackPwdResponse> data, FindbackPwdResponse response,
				int dataStatus, Throwable error) {
			hideLoading();
			LogUtil.i(TAG, "response..." + response);
			if (response != null && "200".equalsIgnoreCase(response.errNo)) {
				findbackSuccess();
			} else {
				findbackFailed(response);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		initViews();
		initListeners();
		// Assigned only after super.onCreate returns, so code inside BaseActivity.onCreate still
		// sees the flag's earlier value.
		mNeedCheckToken = false;
	}

	private void initViews() {
		mCodeBtn = (Button) findViewById(R.id.button_code);
		mConfirmBtn = (Button) findViewById(R.id.button_confirm);
		mPhoneNum = (EditText) findViewById(R.id.edit_phonenum);
		mCode = (EditText) findViewById(R.id.edit_code);
		mPwdFragment = (PasswordFragmentClear) getFragmentManager()
				.findFragmentById(R.id.fragment_pwd);
		mPwdFragment.setHintPwd(getString(R.string.hint_new_pwd));
		mPwdConfirmFragment = (PasswordFragmentClear) getFragmentManager()
				.findFragmentById(R.id.fragment_pwd_confirm);
		mPwdConfirmFragment.setHintPwd(getString(R.string.hint_confirm_pwd));
	}

	private void initListeners() {
		// 获取验证码
		mCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAuthCode();
			}
		});
		// 重置密码
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				findbackPwd();
			}
		});
	}

	/**
	 * 检查用户输入
	 * 
	 * @return 若所有输入有效，返回true，否则返回false
	 */
	private boolean checkFindback() {
		// Four checks run in order and stop at the first failure: the phone number, the code, the
		// new password, then that the password equals its confirmation.
		return CheckErrorUtil.checkPhoneNum(this, mPhoneNum.getText()
				.toString().trim(), true)
				&& CheckErrorUtil.checkCode(this, mCode.getText().toString().trim())
				&& CheckErrorUtil.checkPasswd(this, mPwdFragment.getPwd(), true)
				&& CheckErrorUtil.checkPasswdEqual(this, mPwdFragment.getPwd(),
						mPwdConfirmFragment.getPwd());
	}

	/**
	 * 重置密码
	 */
	private void findbackPwd() {
		LogUtil.i(TAG, "findbackPwd");
		if (checkFindback()) {
			// The fields are read again here and hold the same values checkFindback just accepted,
			// since both run in one click handler.
			mFindbackPwdRequest = new FindbackPwdRequest(this,
					mPhoneNum.getText().toString().trim(),
					mCode.getText().toString().trim(),
					PasswordUtil.Md5(mPwdFragment.getPwd()));
			mFindbackPwdRequest.get(mFindbackPwdListener);
			sendLoadingMsg();
		}
	}

	/**
	 * 密码已重置，回到登录页用新密码登录
	 */
	private void findbackSuccess() {
		ToastUtil.showToast(this, getString(R.string.toast_findback_success));
		finish();
	}

	private void findbackFailed(FindbackPwdResponse resp) {
		String code = errProc(resp);
		// "404" focuses the phone field and "403" the code field; any other code leaves focus
		// where it is.
		if ("404".equalsIgnoreCase(code)) {
			mPhoneNum.requestFocus();
		} else if ("403".equalsIgnoreCase(code)) {
			mCode.requestFocus();
		}
	}

	/**
	 * 获取找回密码验证码
	 */
	private void getAuthCode() {
		// Passes the number currently in the field; the base method checks it with checkPhoneNum
		// before any request is made.
		getAuthCode(mPhoneNum.getText().toString().trim(),
				VerificationCodeRequest.EFFECT_FORGET_PASSWD);
	}

}
