/*
 * A centred confirm dialog that the user cannot cancel and that spans 80% of the screen width; its
 * single button closes the dialog and then calls gotoBill on the listener, if one is set.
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

public class UnBillAlertDialog extends Dialog {

	Button mConfirmBtn;
	
	UnBillAlertInterface mListener;
	
	public UnBillAlertInterface getListener() {
		return mListener;
	}
	
	public void setListener(UnBillAlertInterface listener) {
		mListener = listener;
	}

	public UnBillAlertDialog(Context context) {
		super(context);
	}

	public UnBillAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public UnBillAlertDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView in initViews, because the window feature cannot be
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Back and outside touches cannot close the dialog, so the confirm button is the only way
		// out.
		setCancelable(false);
		initViews();
		initListeners();
	}

	void initViews() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_unbill_alert, null);
		this.setContentView(view);
		mConfirmBtn = (Button)view.findViewById(R.id.button_confirm);
		
		// 获取Dialog对应的Window所关联的属性
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 获取屏幕的高宽
		DisplayMetrics d = getContext().getResources().getDisplayMetrics(); // 获取屏幕分辨率
		// For example, a screen 1080 pixels wide gives a dialog 864 pixels wide.
		lp.width = (int) (d.widthPixels * 0.8); // 指定宽度为屏幕宽度的0.8

		// 设置Dialog居中显示
		lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		dialogWindow.setAttributes(lp);

		// A transparent window background lets the inflated layout's own background and shape
		// show.
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
	}

	void initListeners() {
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				UnBillAlertDialog.this.dismiss();
				// The dialog closes whether or not a listener is set; without one, confirm only
				// dismisses it.
				if (mListener != null) {
					mListener.gotoBill();
				}
			}
		});
	}
	
	public interface UnBillAlertInterface {
		void gotoBill();
	}
}
