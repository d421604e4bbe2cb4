/*
 * Changes the account phone number using an SMS code, reusing the code request and button
 * countdown from VerifyCodeActivity. The code button asks for a code sent to the number typed in
 * mPhoneNum. The confirm button validates the number and code, sends ChangePhoneRequest and
 * signals loading. On errNo "200" the listener stores the number in UserInfoModel and closes the
 * page. Otherwise errProc reports the failure, and the code it returns decides which field gets
 * focus.
 */
package com.ixrovel.panda.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrovel.panda.R;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.ChangePhoneRequest;
import com.ixrovel.panda.request.VerificationCodeRequest;
import com.ixrovel.panda.response.ChangePhoneResponse;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.ToastUtil;

/**
 * 更换手机号：新手机号 + 验证码
 */
public class ChangePhoneActivity extends VerifyCodeActivity {

	private static final String TAG = "ChangePhoneActivity";

	private Button mConfirmBtn;
	private EditText mPhoneNum;
	private EditText mCode;

	private ChangePhoneRequest mChangePhoneRequest;

	/** 更换手机号结果回调 */
	private IDataStatusChangedListener<ChangePhoneResponse> mChangePhoneListener = new IDataStatusChangedListener<ChangePhoneResponse>() {
		@Override
		public void onDataStatusChanged(
				BaseRequest<ChangePhoneResponse> data, ChangePhoneResponse response,
				int dataStatus, Throwable error) {
			hideLoading();
			LogUtil.i(TAG, "response..." + response);
			if (response != null && "200".equalsIgnoreCase(response.errNo)) {
				// The number is read from the field again when the reply arrives; it is not taken
				// from the request.
				UserInfoModel.getInstance().setPhoneNum(ChangePhoneActivity.this,
						mPhoneNum.getText().toString().trim());
				ToastUtil.showToast(ChangePhoneActivity.this, getString(R.string.toast_change_phone_success));
				finish();
			} else {
				String code = errProc(response);
				// "405" moves focus to the phone field and "403" to the code field. Any other code
				// leaves focus where it is.
				if ("405".equalsIgnoreCase(code)) {
					mPhoneNum.requestFocus();
				} else if ("403".equalsIgnoreCase(code)) {
					mCode.requestFocus();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		initViews();
		initListeners();
	}

	private void initViews() {
		// mCodeBtn is the inherited field that the countdown handler updates, so it must be
		// assigned before any code reply arrives.
		mCodeBtn = (Button) findViewById(R.id.button_code);
		mConfirmBtn = (Button) findViewById(R.id.button_confirm);
		mPhoneNum = (EditText) findViewById(R.id.edit_phonenum);
		mCode = (EditText) findViewById(R.id.edit_code);
	}

	private void initListeners() {
		// 获取验证码
		mCodeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAuthCode();
			}
		});
		// 确认更换
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePhone();
			}
		});
	}

	private void changePhone() {
		String phoneNum = mPhoneNum.getText().toString().trim();
		String code = mCode.getText().toString().trim();
		// The && stops at the first failing check, so the user sees at most one error: the phone
		// number first, then the code.
		if (CheckErrorUtil.checkPhoneNum(this, phoneNum, true)
				&& CheckErrorUtil.checkCode(this, code)) {
			mChangePhoneRequest = new ChangePhoneRequest(this, phoneNum, code);
			mChangePhoneRequest.get(mChangePhoneListener);
			sendLoadingMsg();
		}
	}

	/**
	 * 获取更换手机号验证码，验证码发往新手机号
	 */
	private void getAuthCode() {
		getAuthCode(mPhoneNum.getText().toString().trim(),
				VerificationCodeRequest.EFFECT_CHANGE_PHONE_NUM);
	}

}
