/*
 * A centred alert with the same window setup as the other carport alert, but cancelable and with
 * two buttons. Each button dismisses the dialog and then calls its own listener method, if a
 * listener is set.
 */
package com.ixrovel.panda.activity.carport;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ixrovel.panda.R;

public class UnCoopAlertDialog extends Dialog {

	UnCoopAlertInterface mListener;
	Button mCancelBtn;
	Button mConfirmBtn;

	public UnCoopAlertInterface getListener() {
		return mListener;
	}

	public void setListener(UnCoopAlertInterface listener) {
		mListener = listener;
	}

	public UnCoopAlertDialog(Context context) {
		super(context);
	}

	public UnCoopAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public UnCoopAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Cancelable, so back or an outside touch closes the dialog without calling either
		// listener method.
		setCancelable(true);
		initViews();
		initListeners();
	}

	void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_uncoop_alert, null);
		this.setContentView(view);
		mCancelBtn = (Button)view.findViewById(R.id.button_cancel);
		mConfirmBtn = (Button) view.findViewById(R.id.button_confirm);

		// 获取Dialog对应的Window所关联的属性
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 获取屏幕的高宽
		DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕分辨率
		// For example, a screen 720 pixels wide gives a dialog 576 pixels wide.
		lp.width = (int) (d.widthPixels * 0.8); // 指定宽度为屏幕宽度的0.8

		// 设置Dialog居中显示
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		dialogWindow.setAttributes(lp);

		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	void initListeners() {
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The dialog closes first, so the listener runs after the dialog is gone.
				UnCoopAlertDialog.this.dismiss();
				if (mListener != null) {
					mListener.cancelRentUnCoop();
				}
			}
		});
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UnCoopAlertDialog.this.dismiss();
				if (mListener != null) {
					mListener.confirmRentUnCoop();
				}
			}
		});
	}

	/**
	 * Package-private, so only classes in this package can implement it.
	 */
	interface UnCoopAlertInterface {
		void cancelRentUnCoop();
		void confirmRentUnCoop();
	}
}
