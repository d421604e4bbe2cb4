/*
 * Base activity for pages that request an SMS verification code. getAuthCode validates the number
 * and sends VerificationCodeRequest. On errNo "200" the listener disables and greys out mCodeBtn
 * and posts the first countdown message to mCodeHandler. The handler rewrites the button text each
 * second and restores the button when the count reaches zero. Subclasses must assign mCodeBtn
 * before a code reply arrives, and onDestroy drops any pending countdown messages.
 */
package com.ixrovel.panda.activity.user;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.VerificationCodeRequest;
import com.ixrovel.panda.response.VerificationCodeResponse;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.ToastUtil;

/**
 * 找回密码、更换手机号共用：获取短信验证码，发送成功后验证码按钮倒计时60秒
 */
public class VerifyCodeActivity extends BaseActivity {

	private static final String TAG = "VerifyCodeActivity";

	protected Button mCodeBtn;

	private VerificationCodeRequest mCodeRequest;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes every pending countdown message, so the handler stops touching mCodeBtn once the
		// activity is destroyed.
		mCodeHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 获取验证码
	 * 
	 * @param phoneNum 接收验证码的手机号
	 * @param effect 验证码用途
	 */
	protected void getAuthCode(String phoneNum, String effect) {
		if (CheckErrorUtil.checkPhoneNum(this, phoneNum, true)) {
			mCodeRequest = new VerificationCodeRequest(this, phoneNum, effect);
			mCodeRequest.get(mCodeListener);
			// Loading is signalled after the request starts; mCodeListener hides it on any reply.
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

	/**
	 * Starting count of the countdown, in seconds.
	 */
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
		// The count travels as a boxed Integer in msg.obj and is cast back in handleMessage.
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
				// The first message is handled at once and each later one a second after the last.
				// The button shows 60, 59 and so on down to 0, reaching "0秒" about 60 seconds
				// after the send, and then DONE is posted.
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
				// Restores the enabled state, label, white text and blue selector background that
				// getCodeSuccess changed.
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
