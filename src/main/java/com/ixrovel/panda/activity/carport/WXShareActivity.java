/*
 * Shares a webpage link to WeChat, shown as a full-width panel at the bottom of the screen. The
 * title, description and URL come from the starting intent. Both buttons first check that the
 * WeChat app is installed, and the timeline button also needs a high enough SDK API level. Sending
 * needs a network connection and finishes the activity. A touch outside the content finishes it
 * with result code 200 and hands back the share extras.
 */
package com.ixrovel.panda.activity.carport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrovel.panda.R;
import com.ixrovel.panda.util.AppUtil;
import com.ixrovel.panda.util.DensityUtils;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.NetUtils;
import com.ixrovel.panda.util.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXShareActivity extends Activity {

	/**
	 * This hides the platform's RESULT_OK, so callers must compare against this constant to
	 * recognise the outside-touch close.
	 */
	public static final int RESULT_OK = 200;

	private static final String TAG = "WXShareActivity";
	private static final String SHARE_FRIEND = "sharefriend";
	private static final String SHARE_TIMELINE = "sharetimeline";

	/**
	 * Compared with getWXAppSupportAPI(); installed versions that report less cannot share to the
	 * timeline.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private IWXAPI mApi;

	private LinearLayout mLayout;
	private Button mBtnShareFriend;
	private Button mBtnShareTimeLine;

	private String mTitle;
	private String mDescription;
	private String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxshare);
		// The API object is created and registered before any button can call sendReq.
		mApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		mApi.registerApp("YOUR_WX_APP_ID");
		initShareData();
		initViews();

		initListeners();
	}

	private void initShareData() {
		Intent intent = getIntent();
		// Missing extras leave these fields null, and they are passed on as they are to the
		// message and the result intent.
		mTitle = intent.getStringExtra("sharetitle");
		mDescription = intent.getStringExtra("sharedescription");
		mUrl = intent.getStringExtra("shareurl");
	}

	private void initViews() {
		mLayout = (LinearLayout) findViewById(R.id.layout_wxshare);
		mBtnShareFriend = (Button) findViewById(R.id.button_share_friend);
		mBtnShareTimeLine = (Button) findViewById(R.id.button_share_timeline);

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 获取屏幕的高宽
		DisplayMetrics d = getResources().getDisplayMetrics(); // 获取屏幕分辨率
		// Full width together with bottom gravity lays the window out as a bottom panel.
		lp.width = d.widthPixels * 1; // 指定宽度为屏幕宽度

		// 设置Dialog靠屏幕下方显示
		lp.gravity = Gravity.BOTTOM;
		dialogWindow.setAttributes(lp);
	}

	private void initListeners() {
		// 消费内容区域的点击，避免触发onTouchEvent关闭页面
		mLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mBtnShareFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShareEnable()) {
					shareToFriends(SHARE_FRIEND);
				} else {
					ToastUtil.showToast(WXShareActivity.this,
							R.string.text_toast_no_wx);
				}
			}
		});

		mBtnShareTimeLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShareEnable()) {
					checkShareTimeLine();
				} else {
					ToastUtil.showToast(WXShareActivity.this,
							R.string.text_toast_no_wx);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private boolean isShareEnable() {
		// Looks for the WeChat package by name; the share buttons show a toast when it is not
		// installed.
		return AppUtil.checkApkExist(this, "com.tencent.mm");
	}

	private void checkShareTimeLine() {
		if (mApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			ToastUtil.showToast(this, "微信版本太低，不支持分享到朋友圈");
		} else {
			shareToFriends(SHARE_TIMELINE);
		}
	}

	private void shareToFriends(String flag) {
		// 判断是否有网络连接
		if (!NetUtils.isConnected(this)) {
			ToastUtil.showToast(this, "未检测到网络，请连接网络后重试");
		} else {
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = mUrl;
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = mTitle;
			msg.description = mDescription;
			Bitmap thumb = BitmapFactory.decodeResource(
					WXShareActivity.this.getResources(),
					R.drawable.icon_weixinshare);
			msg.thumbData = DensityUtils.bmpToByteArray(thumb, true);
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The transaction id is "webpage" followed by the current time in milliseconds, so
			// each request gets a different id.
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			// The flag chooses the chat or timeline scene; any other flag leaves the request's
			// default scene.
			if (TextUtils.equals(flag, SHARE_FRIEND)) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			}
			if (TextUtils.equals(flag, SHARE_TIMELINE)) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			mApi.sendReq(req);
			// Finishes right after sending, without waiting for the outcome of the share.
			finish();
		}
	}

	private String buildTransaction(final String type) {
		// A null type gives just the timestamp.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		LogUtil.i(TAG, "onTouchEvent");
		Intent intent = new Intent();
		intent.putExtra("sharetitle", mTitle);
		intent.putExtra("sharedescription", mDescription);
		intent.putExtra("shareurl", mUrl);
		WXShareActivity.this.setResult(RESULT_OK, intent);
		finish();
		return true;
	}
}
