/*
 * Shows short or long system toasts from text or a string resource, plus a custom toast that
 * inflates a layout, sets its text and a success or error icon, and places it near the bottom of
 * the screen.
 */
package com.ixrovel.panda.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrovel.panda.R;

/**
 * @描述：Toast
 */

public class ToastUtil {

	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	public static void showToastLong(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
	
	//自定Toast布局
	public static void showCustomToast(Context context, String content,
			boolean isOk) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast_custom,
				null);
		
		// Alpha runs from 0 to 255, so 100 leaves the background about 40 percent opaque.
		layout.getBackground().setAlpha(100);
		
		ImageView mImgFlag = (ImageView) layout.findViewById(R.id.image_flag);
		TextView mTextCustom = (TextView) layout.findViewById(R.id.text_custom);
		mTextCustom.setText(content);
		
		if (isOk) {
			mImgFlag.setImageResource(R.drawable.ok);
		} else {
			mImgFlag.setImageResource(R.drawable.err);
		}
		Toast toast = new Toast(context);
		
		// Raises the toast from the bottom edge by a fifth of the screen height, e.g. 400 pixels
		// on a 2000-pixel-tall screen.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
				0, (int)(ScreenUtils.getScreenHeight(context) * 0.2));
		
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}
}
