package com.ixrovel.panda.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ixrovel.panda.response.VerificationCodeResponse;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.PasswordUtil;
import com.ixrovel.panda.util.ToastUtil;

/**
 * 找回密码：手机号 + 验证码 + 新密码
 */
public class ForgetPwdActivity extends LoginRegBaseActivity {

	private static final String TAG = "ForgetPwdActivity";

	private Button mCodeBtn;
	private Button mConfirmBtn;
	private EditText mPhoneNum;
	private EditText mCode;
	private PasswordFragmentClear mPwdFragment;
	private PasswordFragmentClear mPwdConfirmFragment;

	private VerificationCodeRequest mCodeRequest;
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
		mNeedCheckToken = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mCodeHandler.removeCallbacksAndMessages(null);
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
		if (CheckErrorUtil.checkPhoneNum(this, mPhoneNum.getText()
				.toString().trim(), true)) {
			String phoneNum = mPhoneNum.getText().toString().trim();
			mCodeRequest = new VerificationCodeRequest(this, phoneNum,
					VerificationCodeRequest.EFFECT_FORGET_PASSWD);
			mCodeRequest.get(mCodeListener);
			sendLoadingMsg();
		}
	}

	/** 获取验证码结果回调 */
	private IDataStatusChangedListener<VerificationCodeResponse> mCodeListener = new IDataStatusChangedListener<VerificationCodeResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<VerificationCodeResponse> data,
				VerificationCodeResponse response, int dataStatus, Throwable error) {
			hideLoading();
			LogUtil.i(TAG, "onResposne..." + response);
			if (response != null && "200".equalsIgnoreCase(response.errNo)) {
				getCodeSuccess();
			} else {
				errProc(response);
			}
		}
	};

	private static final int MSG_COUNT_DOWN_ING = 8000;
	private static final int MSG_COUNT_DOWN_DONE = 8001;

	private static final int COUNT_TIME = 60;

	/**
	 * 验证码已发送，开始60秒倒计时
	 */
	private void getCodeSuccess() {
		ToastUtil.showToast(this,
				getResources().getString(R.string.toast_code_success));
		mCodeBtn.setEnabled(false);
		mCodeBtn.setBackground(getResources().getDrawable(
				R.drawable.button_grey));
		mCodeBtn.setTextColor(getResources().getColor(R.color.code_sent_text));
		// 计时
		Message message = new Message();
		message.what = MSG_COUNT_DOWN_ING;
		message.obj = COUNT_TIME;
		mCodeHandler.sendMessage(message);
	}

	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COUNT_DOWN_ING:
				Integer count = (Integer) msg.obj;
				mCodeBtn.setText("已发送（" + count + "秒）");
				if (count == 0) {
					mCodeHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
				} else {
					Message message = new Message();
					message.what = MSG_COUNT_DOWN_ING;
					message.obj = count - 1;
					mCodeHandler.sendMessageDelayed(message, 1000);
				}
				break;
			case MSG_COUNT_DOWN_DONE:
				mCodeBtn.setEnabled(true);
				mCodeBtn.setText(R.string.button_code);
				mCodeBtn.setTextColor(getResources().getColor(R.color.color_white));
				mCodeBtn.setBackground(getResources().getDrawable(
						R.drawable.button_blue_selector));
				break;
			default:
				break;
			}
		}

	};

}
