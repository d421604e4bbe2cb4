/*
 * Registration screen. It asks for an SMS code for the entered phone number, then sends phone,
 * code and hashed password as a register request. A code request that succeeds disables the code
 * button and starts a 60-second countdown through mCodeHandler. That countdown is cancelled in
 * onDestroy and onPanelClosed. On success the shared UserInfoModel is rebuilt from the server's
 * response. On failure, errProc reports the error and the focus moves to the field that the
 * returned code points to.
 */
package com.ixrovel.panda.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.setting.ProtocolActivity;
import com.ixrovel.panda.fragment.PasswordFragmentClear;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.RegisterRequest;
import com.ixrovel.panda.request.VerificationCodeRequest;
import com.ixrovel.panda.response.RegisterResponse;
import com.ixrovel.panda.response.VerificationCodeResponse;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.PasswordUtil;
import com.ixrovel.panda.util.ToastUtil;

public class RegisterActivity extends LoginRegBaseActivity {

	private static final String TAG = "RegisterActivity";

	private Button mCodeBtn;
	private Button mRegBtn;
	private EditText mPhoneNum;
	private EditText mCode;
	private PasswordFragmentClear mPwdFragment;

	private VerificationCodeRequest mCodeRequest;
	private RegisterRequest mRegisterRequest;
	
	private TextView mTextProtocol;
	
	/**验证码用途：注册*/
	static final String CODE_EFFECT_REGISTER = "register";

	/** 注册结果回调 */
	private IDataStatusChangedListener<RegisterResponse> mRegisterListener = new IDataStatusChangedListener<RegisterResponse>() {
		@Override
		public void onDataStatusChanged(
				BaseRequest<RegisterResponse> data, RegisterResponse response,
				int dataStatus, Throwable error) {
			// Each request calls sendLoadingMsg after it is sent, so every callback hides the
			// loading view first, whatever the result.
			hideLoading();
			LogUtil.i(TAG, "response..." + response);
			if (response == null) {
				registerFailed(null);
			} else if ("200".equalsIgnoreCase(response.errNo)) {
				registerSuccess(response);
			} else {
				registerFailed(response);
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initViews();
		initListeners();
		mNeedCheckToken = false;
	}

	@Override
	public void onPanelClosed(int featureId,  Menu menu) {
		super.onPanelClosed(featureId, menu);
		// Drops any pending countdown messages, so the button stops counting down.
		mCodeHandler.removeCallbacksAndMessages(null);
	}
	
	@Override
	protected void onDestroy() {
		// Removing the queued countdown messages stops delayed handler calls from touching
		// mCodeBtn after the activity is gone.
		mCodeHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	
	private void initViews() {
		mCodeBtn = (Button) findViewById(R.id.button_code);
		mRegBtn = (Button) findViewById(R.id.button_register);
		mPhoneNum = (EditText) findViewById(R.id.edit_phonenum);
		mCode = (EditText) findViewById(R.id.edit_code);
		mPwdFragment = (PasswordFragmentClear) getFragmentManager()
				.findFragmentById(R.id.fragment_pwd);
		mTextProtocol =(TextView) findViewById(R.id.text_protocol_title);
		//下划线
		mTextProtocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
	}

	private void initListeners() {
		// 获取验证码
		mCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAuthCode();
			}
		});
		// 注册
		mRegBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				register();
			}
		});
		// 服务协议
		mTextProtocol.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(
						RegisterActivity.this, ProtocolActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void goBack(View view){
		onBackPressed();
	}
	
	/**
	 * 检查用户输入
	 * 
	 * @return 若所有输入有效，返回true，否则返回false
	 */
	private boolean checkRegister() {
		// The checks short-circuit in order: phone, then code, then password. The first invalid
		// field stops the chain, so at most one error is reported.
		return CheckErrorUtil.checkPhoneNum(RegisterActivity.this, mPhoneNum.getText()
				.toString().trim(), true)
				&& CheckErrorUtil.checkCode(RegisterActivity.this, 
						mCode.getText().toString().trim())
				&& CheckErrorUtil.checkPasswd(RegisterActivity.this, mPwdFragment.getPwd(),
						true);
	}

	/**
	 * 注册
	 */
	private void register() {
		LogUtil.i(TAG, "register");
		if (checkRegister()) {
			// 保存用户信息
			UserInfoModel userInfo = UserInfoModel.getInstance();
			userInfo.reset();
			//注册手机号拼上M
			userInfo.setUserId(RegisterActivity.this, mPhoneNum.getText().toString().trim()+"M");
			userInfo.setPhoneNum(RegisterActivity.this, mPhoneNum.getText().toString().trim());
			userInfo.setPasswd(RegisterActivity.this, PasswordUtil.Md5(mPwdFragment.getPwd()));

			// 发送注册请求
			mRegisterRequest = new RegisterRequest(RegisterActivity.this, userInfo,
					mCode.getText().toString().trim());
			mRegisterRequest.get(mRegisterListener);
			sendLoadingMsg();
		}
	}

	/**
	 * 处理注册成功响应
	 * 
	 * @param resp
	 */
	private void registerSuccess(RegisterResponse resp) {
		// 保存用户信息
		UserInfoModel userInfo = UserInfoModel.getInstance();
		// Clears the values that register() stored before filling the model from the server
		// response.
		userInfo.reset();
		userInfo.setWithRegisterResp(RegisterActivity.this, resp);
		quitFlow(false);
	}

	/**
	 * 处理注册失败响应
	 * 
	 * @param resp
	 */
	private void registerFailed(RegisterResponse resp) {
		String code = errProc(resp);
		// A null code or "400" only gets the errProc handling. "405" moves the focus to the phone
		// field and "403" to the code field.
		if (code != null && !"400".equalsIgnoreCase(code)) {
			if ("405".equalsIgnoreCase(code)) {
				mPhoneNum.requestFocus();
			} else if ("403".equalsIgnoreCase(code)) {
				mCode.requestFocus();
			}
		}
	}
	
	private boolean checkAuthCode() {
		// Checks the phone text without trimming, while getAuthCode trims it before sending.
		return CheckErrorUtil.checkPhoneNum(this, mPhoneNum.getText()
				.toString(), true);
	}

	/**
	 * 获取注册验证码
	 */
	private void getAuthCode() {
		if (checkAuthCode()) {
			String phoneNum = mPhoneNum.getText().toString().trim();
			mCodeRequest = new VerificationCodeRequest(this, phoneNum, CODE_EFFECT_REGISTER);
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
			if (response == null) {
				errProc(null);
			} else if ("200".equalsIgnoreCase(response.errNo)) {
				getCodeSuccess(response);
			} else if("405".equalsIgnoreCase(response.errNo)){
				ToastUtil.showToast(RegisterActivity.this, "手机号已存在");
			} else {
				getCodeFailed(response);
			}
		}
	};

	private static final int MSG_COUNT_DOWN_ING = 8000;
	private static final int MSG_COUNT_DOWN_DONE = 8001;

	/**
	 * Length of the countdown in seconds; it is the first value shown on the code button.
	 */
	private static final int COUNT_TIME = 60;

	/**
	 * 处理获取验证码的成功响应
	 * 
	 * @param resp
	 */
	private void getCodeSuccess(VerificationCodeResponse resp) {
		ToastUtil.showToast(this,
				getResources().getString(R.string.toast_code_success));
		mCodeBtn.setEnabled(false);
		mCodeBtn.setBackground(getResources().getDrawable(
				R.drawable.button_grey));
		mCodeBtn.setTextColor(getResources().getColor(R.color.code_sent_text));
		// 计时
		Message message = new Message();
		message.what = MSG_COUNT_DOWN_ING;
		// The remaining seconds travel in msg.obj as an Integer, which handleMessage decrements.
		message.obj = COUNT_TIME;
		mCodeHandler.sendMessage(message);
	}

	/**
	 * 处理获取验证码的失败响应
	 * 
	 * @param resp
	 */
	private void getCodeFailed(VerificationCodeResponse resp) {
		errProc(resp);
	}

	@SuppressLint("HandlerLeak")
	Handler mCodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_COUNT_DOWN_ING:
				// Each message shows its count and then posts count-1 one second later. Starting
				// at 60, the button shows 60 down to 0, and at 0 the DONE message is sent right
				// away, about 60 seconds after the start.
				Integer count = (Integer) msg.obj;
				mCodeBtn.setText("已发送（" + count + "秒）");
				if (count == 0) {
					mCodeHandler.sendEmptyMessage(MSG_COUNT_DOWN_DONE);
				} else {
					Message message = new Message();
					message.what = MSG_COUNT_DOWN_ING;
					message.obj = count-1;
					LogUtil.i(TAG, "Message之前count..." + message.obj);
					mCodeHandler.sendMessageDelayed(message, 1000);
				}
				break;
			case MSG_COUNT_DOWN_DONE:
				// Restores the button's enabled state, label, colour and background so a new code
				// can be requested.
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
