package com.ixrovel.panda.activity.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.ChangePhoneRequest;
import com.ixrovel.panda.request.VerificationCodeRequest;
import com.ixrovel.panda.response.ChangePhoneResponse;
import com.ixrovel.panda.response.VerificationCodeResponse;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.ToastUtil;

/**
 * 更换手机号：新手机号 + 验证码
 */
public class ChangePhoneActivity extends BaseActivity {

	private static final String TAG = "ChangePhoneActivity";

	private Button mCodeBtn;
	private Button mConfirmBtn;
	private EditText mPhoneNum;
	private EditText mCode;

	private VerificationCodeRequest mCodeRequest;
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
				UserInfoModel.getInstance().setPhoneNum(ChangePhoneActivity.this,
						mPhoneNum.getText().toString().trim());
				ToastUtil.showToast(ChangePhoneActivity.this, getString(R.string.toast_change_phone_success));
				finish();
			} else {
				String code = errProc(response);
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
		String phoneNum = mPhoneNum.getText().toString().trim();
		if (CheckErrorUtil.checkPhoneNum(this, phoneNum, true)) {
			mCodeRequest = new VerificationCodeRequest(this, phoneNum,
					VerificationCodeRequest.EFFECT_CHANGE_PHONE_NUM);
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
