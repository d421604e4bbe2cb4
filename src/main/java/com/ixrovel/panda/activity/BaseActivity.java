/*
 * Base for the app's activities, providing shared behaviour on top of FragmentActivity. It shows a
 * delayed loading dialog through the LoadingHandler callback. Each time the activity resumes, it
 * re-checks the saved token. It turns error responses into toasts and signs the user out on token
 * errors. It routes the user to the screen that fits the saved UserInfoModel state, on a cleared
 * task. It offers offline mode and checks for a new version at most once a day. The UserInfoModel
 * singleton is the state shared by all of these paths, and onCreate must run before
 * sendLoadingMsg.
 */
package com.ixrovel.panda.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.activity.lock.OpLockActivity;
import com.ixrovel.panda.activity.lock.OpRentLockActivity;
import com.ixrovel.panda.activity.user.LoginMapActivity;
import com.ixrovel.panda.bluetooth.App;
import com.ixrovel.panda.dialog.OfflineResponseDialog;
import com.ixrovel.panda.model.OfflineModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.net.http.response.BaseResponse;
import com.ixrovel.panda.request.AppUpgradeRequest;
import com.ixrovel.panda.request.RefreshUserInfoRequest;
import com.ixrovel.panda.response.AppUpgradeResponse;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.util.ErrorCode;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.NetUtils;
import com.ixrovel.panda.util.ToastUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

/**
 * 所有界面的基类：加载提示、错误处理、离线模式、版本升级和流程跳转
 */
public class BaseActivity extends FragmentActivity implements LoadingHandler.LoadingHandlerListener
{
	private static final String TAG = "BaseActivity";

	/**
	 * 是否在onResume中检查token，登录注册等未登录界面置为false
	 */
	protected boolean mNeedCheckToken = true;

	/**
	 * Created in onCreate; sendLoadingMsg uses it without a null check, while hideLoading
	 * tolerates null.
	 */
	private LoadingHandler mLoadingHandler;
	/**
	 * Created on the first onLoadingShow and reused after that. It is not cancelable, so only
	 * hideLoading dismisses it.
	 */
	private ProgressDialog mLoadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mLoadingHandler = new LoadingHandler();
		// Registering this activity lets LoadingHandler call onLoadingShow once the delay passes.
		mLoadingHandler.setListener(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// 只有保存了token时才检查，未登录的界面不会被跳转
		if (mNeedCheckToken && !TextUtils.isEmpty(UserInfoModel.getInstance().getToken()))
		{
			// The reply goes to mCheckTokenListener, which reacts only to the two token error
			// codes; other failures are ignored here.
			new RefreshUserInfoRequest(this).get(mCheckTokenListener);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Cancels any pending loading message and dismisses the dialog before the window is torn
		// down.
		hideLoading();
		super.onDestroy();
	}

	private IDataStatusChangedListener<LoginResponse> mCheckTokenListener = new IDataStatusChangedListener<LoginResponse>() {
		@Override
		public void onDataStatusChanged(BaseRequest<LoginResponse> request, LoginResponse response, int status, Throwable e)
		{
			if (response != null && (ErrorCode.TOKEN_ERR.equals(response.errNo)
					|| ErrorCode.USER_ALREADY_LOGIN.equals(response.errNo)))
			{
				// errProc shows the message, clears the user and reopens the login map on a
				// cleared task.
				errProc(response);
			}
		}
	};

	// ================= 加载提示 =================

	/**
	 * 500ms后仍未hideLoading才显示加载框
	 */
	public void sendLoadingMsg()
	{
		mLoadingHandler.sendLoadingMsg();
	}

	public void hideLoading()
	{
		if (mLoadingHandler != null)
		{
			mLoadingHandler.cancelLoadingMsg();
		}
		if (mLoadingDialog != null && mLoadingDialog.isShowing())
		{
			mLoadingDialog.dismiss();
		}
	}

	@Override
	public void onLoadingShow()
	{
		// The delayed message can arrive while the activity is closing; no dialog is shown then.
		if (isFinishing())
		{
			return;
		}
		if (mLoadingDialog == null)
		{
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setMessage(getString(R.string.text_loading));
			mLoadingDialog.setCancelable(false);
		}
		mLoadingDialog.show();
	}

	// ================= 错误处理 =================

	/**
	 * 统一的错误处理：提示错误信息，token失效(410)或在别处登录(406)时退出登录
	 * @return 错误码，无响应时为null
	 */
	public String errProc(BaseResponse resp)
	{
		if (resp == null)
		{
			ToastUtil.showToast(this, "未检测到网络，请连接网络后重试");
			return null;
		}
		LogUtil.i(TAG, "errProc..." + resp.errNo);
		String msg = ErrorCode.getErrMessage(this, resp.errNo);
		// The local ErrorCode text wins; the server's errMessage is the fallback, and if both are
		// empty no toast is shown.
		if (TextUtils.isEmpty(msg))
		{
			msg = resp.errMessage;
		}
		if (!TextUtils.isEmpty(msg))
		{
			ToastUtil.showToast(this, msg);
		}
		if (ErrorCode.TOKEN_ERR.equals(resp.errNo) || ErrorCode.USER_ALREADY_LOGIN.equals(resp.errNo))
		{
			// The user is reset before the jump, so the login screen starts with no token.
			UserInfoModel.getInstance().resetWhenLogout();
			goNextPage(LoginMapActivity.class);
		}
		return resp.errNo;
	}

	/**
	 * 请求是否因为没有网络而失败，e为null时不是
	 */
	protected boolean isOfflineError(Throwable e)
	{
		// Any IOException counts as offline; other errors count only when NetUtils reports no
		// connection.
		return e != null && (e instanceof IOException || !NetUtils.isConnected(this));
	}

	/**
	 * 是网络错误时提示并返回true，调用者不再处理响应
	 */
	protected boolean offlineProc(Throwable e)
	{
		if (isOfflineError(e))
		{
			ToastUtil.showToast(this, "未检测到网络，请连接网络后重试");
			return true;
		}
		return false;
	}

	// ================= 流程跳转 =================

	/**
	 * 结束当前流程，进入用户当前状态对应的界面
	 */
	protected void quitFlow(boolean offline)
	{
		gotoNextFlow(offline);
		// gotoNextFlow already opens the target on a cleared task; finish also ends this activity
		// explicitly.
		finish();
	}

	/**
	 * 按保存的用户信息选择下一个界面：未登录→登录地图；租用的锁→租用锁操作；自有或授信锁→锁操作；否则→地图。
	 * 离线模式下没有锁可用时进入登录地图
	 */
	protected void gotoNextFlow(boolean offline)
	{
		UserInfoModel userInfo = UserInfoModel.getInstance();
		if (TextUtils.isEmpty(userInfo.getToken()))
		{
			goNextPage(LoginMapActivity.class);
		}
		else if (!userInfo.getRentLockInfos(this).isEmpty())
		{
			goNextPage(OpRentLockActivity.class);
		}
		else if (userInfo.isLockOwner(this))
		{
			goNextPage(OpLockActivity.class);
		}
		else if (offline)
		{
			goNextPage(LoginMapActivity.class);
		}
		else
		{
			goNextPage(MapActivity.class);
		}
	}

	/**
	 * 以新任务打开界面，之前的界面全部关闭
	 */
	protected void goNextPage(Class<?> cls)
	{
		Intent intent = new Intent(this, cls);
		// CLEAR_TASK with NEW_TASK empties the back stack, so pressing back on the target does not
		// return here.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
	}

	protected void quitApp()
	{
		// Finishes this activity and every activity below it with the same affinity.
		finishAffinity();
	}

	/**
	 * 标题栏返回按钮 android:onClick="goBack"
	 */
	public void goBack(View view)
	{
		finish();
	}

	// ================= 离线模式 =================

	protected void goOfflineMode()
	{
		gotoNextFlow(true);
	}

	/**
	 * 在线模式不可用时确认是否使用离线模式；选择了不再提醒则直接进入离线模式
	 */
	protected void showOfflineDialog(Context context)
	{
		if (OfflineModel.isNoMoreResponse())
		{
			goOfflineMode();
			return;
		}
		final OfflineResponseDialog dialog = new OfflineResponseDialog(context);
		dialog.setClicklistener(new OfflineResponseDialog.ClickListenerInterface() {
			@Override
			public void doConfirm()
			{
				// The "no more" choice is saved whichever button is pressed.
				OfflineModel.saveResponse(dialog.isNoMore());
				dialog.dismiss();
				goOfflineMode();
			}

			@Override
			public void doCancel()
			{
				OfflineModel.saveResponse(dialog.isNoMore());
				dialog.dismiss();
				goNextPage(LoginMapActivity.class);
			}
		});
		dialog.show();
	}

	// ================= 版本升级 =================

	/**
	 * 每天最多检查一次新版本，有新版本时提示升级
	 * @param force 是否强制升级
	 */
	protected void appUpgradeBackground(final boolean force)
	{
		UserInfoModel userInfo = UserInfoModel.getInstance();
		Date last = userInfo.getUpgradeReqDate(this);
		Calendar today = Calendar.getInstance();
		if (last != null)
		{
			Calendar lastDay = Calendar.getInstance();
			lastDay.setTime(last);
			// Compares calendar year and day of year in local time. For example, a last check at
			// 23:50 and a call at 00:10 the next day fall on different days, so the check runs
			// again.
			if (lastDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& lastDay.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
			{
				return;
			}
		}
		// The date is saved before the request is sent, so a failed request still uses up today's
		// check.
		userInfo.setUpgradeDate(this, today.getTime());
		new AppUpgradeRequest(this).get(new IDataStatusChangedListener<AppUpgradeResponse>() {
			@Override
			public void onDataStatusChanged(BaseRequest<AppUpgradeResponse> request, AppUpgradeResponse response, int status, Throwable e)
			{
				// checkVersion returns false for a null or failed response; isFinishing keeps the
				// dialog off a closing activity.
				if (checkVersion(response) && !isFinishing())
				{
					showUpgradeDialog(response.url, force);
				}
			}
		});
	}

	/**
	 * 服务器版本是否比当前版本新，response可为null
	 */
	protected boolean checkVersion(AppUpgradeResponse response)
	{
		if (response == null || !ErrorCode.OK.equals(response.errNo) || TextUtils.isEmpty(response.version))
		{
			return false;
		}
		// Only the server's parts are walked, and a missing current part counts as 0. For example,
		// "1.10" against "1.9" gives 10 > 9, so true. "2.0" against "2" compares 0 with 0, so
		// false. "1.2" against "1.2.1" runs out of server parts, so false.
		String[] newer = response.version.split("\\.");
		// String.valueOf turns a null version name into "null", whose parts parse as 0.
		String[] current = String.valueOf(App.getAppVersionName()).split("\\.");
		for (int i = 0; i < newer.length; i++)
		{
			int n = parseVersionPart(newer[i]);
			int c = i < current.length ? parseVersionPart(current[i]) : 0;
			if (n != c)
			{
				return n > c;
			}
		}
		return false;
	}

	private static int parseVersionPart(String part)
	{
		try
		{
			// Trimmed so " 3" parses as 3; a non-numeric part becomes 0.
			return Integer.parseInt(part.trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	/**
	 * @param force 强制升级时不能取消，取消则退出应用
	 */
	protected void showUpgradeDialog(final String url, final boolean force)
	{
		new AlertDialog.Builder(this)
				.setTitle(R.string.text_upgrade_title)
				.setMessage(R.string.text_upgrade_message)
				.setCancelable(!force)
				.setPositiveButton(R.string.text_upgrade_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						// The dialog is dismissed even when the url is empty; in that case no
						// browser is opened.
						if (!TextUtils.isEmpty(url))
						{
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						}
					}
				})
				.setNegativeButton(R.string.text_upgrade_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
						if (force)
						{
							quitApp();
						}
					}
				})
				.show();
	}
}
