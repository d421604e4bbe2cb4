/*
 * Shows the lock the user is currently using and lets them raise or drop it, rent it out, stop
 * renting it and reach the menu screens. Each onResume reloads mCurrentLockInfo from the
 * UserInfoModel singleton, draws it at once, then refreshes user info from the server.
 * showLockInfo picks one of four states (no rent, rentable, rented, overtime) and shows one
 * fragment from each of three preloaded groups. Requests report through IDataStatusChangedListener
 * callbacks; most successes reset UserInfoModel from the response and call updateCurrentLock to
 * redraw. A successful raise reported by bleOrderSent can lead to a reward query, then the
 * rent-out dialog, then MakeRentableRequest.
 */
package com.ixrovel.panda.activity.lock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.carport.CarPortProofExActivity;
import com.ixrovel.panda.activity.carport.MapActivity;
import com.ixrovel.panda.activity.carport.UnBillActivity;
import com.ixrovel.panda.activity.setting.RentHelpActivity;
import com.ixrovel.panda.activity.setting.UserCenterExActivity;
import com.ixrovel.panda.activity.user.FinishInfoActivity;
import com.ixrovel.panda.activity.user.LoginMapActivity;
import com.ixrovel.panda.activity.user.RentPlanSettingActivity;
import com.ixrovel.panda.dialog.BindAccountDialog;
import com.ixrovel.panda.dialog.EventDialog;
import com.ixrovel.panda.dialog.NetConnectDialog;
import com.ixrovel.panda.dialog.OfflineResponseDialog;
import com.ixrovel.panda.dialog.OverTimeStateDialog;
import com.ixrovel.panda.dialog.RentForbidDialog;
import com.ixrovel.panda.dialog.RentOutCancelDialog;
import com.ixrovel.panda.dialog.RentOutDialog;
import com.ixrovel.panda.dialog.RentOutStateDialog;
import com.ixrovel.panda.dialog.RentOutStopDialog;
import com.ixrovel.panda.entity.FeeRate;
import com.ixrovel.panda.entity.IncomeAccount;
import com.ixrovel.panda.entity.LockIdleRange;
import com.ixrovel.panda.entity.LockRentableStatus;
import com.ixrovel.panda.entity.RewardInfo;
import com.ixrovel.panda.fragment.LockStateNoRentFragment;
import com.ixrovel.panda.fragment.LockStateRentFragment;
import com.ixrovel.panda.fragment.OperNoRentFragment;
import com.ixrovel.panda.fragment.OperRentFragment;
import com.ixrovel.panda.fragment.OperRentableFragment;
import com.ixrovel.panda.fragment.OperTextNoRentFragment;
import com.ixrovel.panda.fragment.OperTextRentableFragment;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.OpModel;
import com.ixrovel.panda.model.RentIntroModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.ChangeIncomeAccountRequest;
import com.ixrovel.panda.request.MakeRentableRequest;
import com.ixrovel.panda.request.MakeUnRentableRequest;
import com.ixrovel.panda.request.ParkingRecordRequest;
import com.ixrovel.panda.request.QueryLockDinnerInfoRequest;
import com.ixrovel.panda.request.QueryPreferentialRequest;
import com.ixrovel.panda.request.QueryRewardInfoRequest;
import com.ixrovel.panda.request.QueryShareLockStateRequest;
import com.ixrovel.panda.request.RefreshUserInfoRequest;
import com.ixrovel.panda.response.ChangeIncomeAccountResponse;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.response.MakeRentableResponse;
import com.ixrovel.panda.response.ParkingRecordResponse;
import com.ixrovel.panda.response.QueryLockDinnerInfoResponse;
import com.ixrovel.panda.response.QueryPreferentialResponse;
import com.ixrovel.panda.response.QueryRewardInfoResponse;
import com.ixrovel.panda.response.QueryShareLockStateResponse;
import com.ixrovel.panda.util.DateTimePicker;
import com.ixrovel.panda.util.CheckErrorUtil;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.NetUtils;
import com.ixrovel.panda.util.PrefUtil;
import com.ixrovel.panda.util.StringUtil;
import com.ixrovel.panda.util.ToastUtil;
import com.ixrovel.panda.util.WebConfig;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the listener interfaces of the operation fragments: OperNoRentFragment delivers the
 * rise and drop clicks, OperRentableFragment delivers cancelRent, and the text fragments deliver
 * refresh; call and overtimeState are also overrides reached through these interfaces or the base
 * class.
 */
@SuppressLint("SimpleDateFormat")
public class OpLockActivity extends BaseOpLockActivity implements
		View.OnClickListener, OperNoRentFragment.OperNoRentListener,
		OperTextRentableFragment.OnRefreshImgClickListener,
		OperRentableFragment.OnCancelRentListener,
		OperTextNoRentFragment.OnRefreshImageClickListener {

	/**
	 * Non-null only while a reward query is in flight: queryRewardInfo sends nothing while it is
	 * set, and the callback clears it, so at most one query runs at a time.
	 */
	QueryRewardInfoRequest mRewardInfoRequest;

	private static final String TAG = "OpLockActivity";
	LinearLayout mRentIntroLayout;

	private LinearLayout mLayoutBody;
	private ImageView mSettings;
	private TextView mLockName;
	private ImageView mSwitchLock;

	/**
	 * Built anew by initPopupWindowView each time the settings refresh succeeds; dismissMenu tests
	 * it for null before use.
	 */
	private PopupWindow mPopupWindow;
	/**
	 * The FLAG_ constants select which listener refreshUserInfo attaches, so each caller of the
	 * same refresh request gets its own follow-up step.
	 */
	private static final String FLAG_SETPRESS = "setpress";
	private static final String FLAG_SWITCHPRESS = "switchpress";
	private static final String FLAG_RESUME = "resume";
	private static final String FLAG_UPDATEUI = "updateui";
	private static final String FLAG_BINDACCOUNT = "bindaccount";
    /**
     * Preference key holding the date on which the event dialog was last shown; queryPreferential
     * compares it with today's date.
     */
    private static final String PRE_DATE = "PREDATE";
	private RefreshUserInfoRequest mRefreshUserInfoRequest;

	private RentOutDialog mRentoutDialog;

	private MakeRentableRequest mMakeRentableRequest;

	private ParkingRecordRequest mParkingRecordRequest;

	private QueryPreferentialRequest mQueryPreferentialRequest;

	/**
	 * Recreated on every onResume and used by the preferential-query callback to post
	 * EVENT_MSG_SHOW to the main thread.
	 */
	private Handler handler;

	LockStateNoRentFragment mLockStateNoRentFragment;// 无租用界面

	LockStateRentFragment mLockStateRentFragment;// 有租用界面

	OperNoRentFragment mOperNoRentFragment;

	OperRentableFragment mOperRentableFragment;

	OperRentFragment mOperRentFragment;

	OperTextRentableFragment mOperTextRentableFragment;

	OperTextNoRentFragment mOperTextNoRentFragment;

	protected OfflineResponseDialog mOffilineResponseDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.i(TAG, "onCreate");
		setContentView(R.layout.activity_oplock);
		// initViews must run first, because initListeners and updateUI dereference the views and
		// fragments it looks up.
		initViews();
		initListeners();
		// updateUI sets the lock name from UserInfoModel's using lock, then calls showLockInfo,
		// which does nothing while mCurrentLockInfo is null.
		updateUI();
	}

	/**
	 * Searches the owned locks and then the credit locks, storing the first match in each list as
	 * the using lock. If the id appears in both lists, the credit entry wins because it is stored
	 * last; if it appears in neither, the using lock is left unchanged.
	 */
	private void initLockInfoModelById(String selectLockId) {
		LogUtil.i(TAG, "initLockInfoModelById");
		UserInfoModel uim = UserInfoModel.getInstance();
		List<LockInfoModel> list = uim.getLockInfos(this);
		if (list != null) {
			for (LockInfoModel lim : list) {
				if (TextUtils.equals(lim.getLockId(), selectLockId)) {
					uim.setUsingLockInfoModel(this, lim);
					break;
				}
			}
		}
		list = uim.getCreditLockInfos(this);
		if (list != null) {
			for (LockInfoModel lim : list) {
				if (TextUtils.equals(lim.getLockId(), selectLockId)) {
					uim.setUsingLockInfoModel(this, lim);
					break;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");

		// Reloaded on each resume, so a lock chosen or changed on another screen shows up here.
		mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(this);
		// Without a usable lock there is nothing to operate, so the user is sent to the login map
		// and this activity finishes.
		if (mCurrentLockInfo == null || mCurrentLockInfo.getLockId() == null) {
			goNextPage(LoginMapActivity.class);
			finish();
		}

		// Rebuilt once the current lock is known; onActivityResult repeats the call after a lock
		// switch, and operRiseClick shows mOpOtherLockDialog.
		initOpOtherLockDialog();

		handler = new EventHandler(this);
		// Sends at most one event query per day that an event is shown, using the PRE_DATE check.
		queryPreferential();

		// The settings button and the background upgrade check only come into play when a network
		// is connected.
		if (NetUtils.isConnected(this)) {
			mSettings.setVisibility(View.VISIBLE);
			appUpgradeBackground(false);
		}

		// The cached state is drawn first so the screen is filled at once. The refresh then
		// redraws it, and the loading indicator stays up until mRefreshWhenResume calls
		// hideLoading.
		showLockInfo();
		refreshUserInfo(FLAG_RESUME);
		sendLoadingMsg();
	}

	/**
	 * Static so the static EventHandler can read it; it holds the last URL from the latest
	 * successful preferential response.
	 */
	private static String eventUrl;

	/**
	 * 今天还没有显示过优惠活动时查询，每天最多显示一次
	 */
	private void queryPreferential() {
		// The request goes out only when the stored date differs from today. saveCurrentDate
		// writes the date only when the dialog is actually shown, so on a day with no event the
		// query repeats on every resume.
		String nowDate = DateUtil.getCurrentDate();
		String preDate = PrefUtil.getPreference(this, PRE_DATE);
		if (!nowDate.equals(preDate)) {
			mQueryPreferentialRequest = new QueryPreferentialRequest(this, "010");
			mQueryPreferentialRequest.get(mQueryPreferentialListener);
		}
	}

	private IDataStatusChangedListener<QueryPreferentialResponse> mQueryPreferentialListener = new IDataStatusChangedListener<QueryPreferentialResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<QueryPreferentialResponse> dataHull,
				QueryPreferentialResponse response, int status, Throwable error) {
			if (null != response && "200".equalsIgnoreCase(response.errNo)
					&& response.urls.size() > 0) {
				// The loop leaves eventUrl at the last entry; with urls [a, b] only b is shown.
				for (String url : response.urls) {
					LogUtil.i(TAG, url);
					eventUrl = url;
				}
				// EVENT_MSG_SHOW is only sent for a non-empty url; the handler turns it into
				// showEventDialog.
				if (!eventUrl.equals("")) {
					handler.sendEmptyMessage(WebConfig.EVENT_MSG_SHOW);
				}
			}
		}
	};


	private void showLockInfo() {
		LogUtil.i(TAG, "showLockInfo");
		LogUtil.i(TAG, "更新了UI界面");
		// Decision table: rentable with no renter shows rentable; rentable with a renter compares
		// idleEndTime with now, giving rented if the end is later and overtime if it is equal or
		// earlier. Not rentable with a renter shows overtime; not rentable with no renter shows no
		// rent. Example: end 18:00 and now 18:30 gives overtime with the time elapsed since 18:00.
		if(mCurrentLockInfo != null) { //有地锁

			//根据租用状态设置界面
			if (mCurrentLockInfo.getLockRentableStatus() != null
					&& mCurrentLockInfo.getLockRentableStatus().rentable != null
					&& mCurrentLockInfo.getLockRentableStatus().
					rentable.equalsIgnoreCase(LockRentableStatus.RENT_STATE.rentable.toString())) {
				LogUtil.i(TAG, "189..." + mCurrentLockInfo.getRenterInfo());
				if (mCurrentLockInfo.getRenterInfo() == null) {
					showRentableLock();//锁可租用未被租赁
				} else {
					Date now = new Date();   //当前时间

					// Stays null when idleEndTime is absent or fails to parse as "yyyy-MM-dd
					// HH:mm". In the rentable branch, neither following case then matches and the
					// state fragments keep what they showed before.
					Date endTime = null;  //出租结束时间
					try {
						if(mCurrentLockInfo.getLockRentableStatus().idleEndTime != null ) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							endTime = sdf.parse(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (null != endTime && endTime.after(now)) {
						// Starts as now, so if the renter's start time fails to parse, the elapsed
						// time is measured from now to now.
						Date startTime = new Date();
						try {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							startTime = sdf.parse(mCurrentLockInfo.getRenterInfo().startTime);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// The rented view gets the time since the renter started. Example: start
						// 16:00 and now 17:30 gives a 1.5-hour difference, formatted by
						// DateUtil.getDatePoor.
						showRentLock(DateUtil.getDatePoor(now, startTime),mCurrentLockInfo.getLockRentableStatus().idleEndTime);//地锁正在被租赁，未超时
					} else if (null != endTime && (endTime.before(now) || endTime.equals(now))){
						String formatTime = DateUtil.getDatePoor(now, endTime);
						showOverTimeLock(formatTime, mCurrentLockInfo
								.getLockRentableStatus().idleEndTime, mCurrentLockInfo
								.getRenterInfo().phoneNum);//地锁正在被租赁，已超时
					}
				}
			}else { //不可租用
				if(mCurrentLockInfo.getRenterInfo() != null) {
					Date now = new Date();  //当前时间
					Date endTime = null;  //出租结束时间
					try {
						if(mCurrentLockInfo.getLockRentableStatus().idleEndTime != null ) {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
							endTime = sdf.parse(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// In the not-rentable branch endTime may still be null here, when the rentable
					// status or its idleEndTime is absent or unparseable; the overtime is then shown
					// without its times.
					String formatTime = endTime == null ? "" : DateUtil.getDatePoor(now, endTime);
					showOverTimeLock(formatTime, endTime == null ? "" : mCurrentLockInfo.getLockRentableStatus().idleEndTime, mCurrentLockInfo.getRenterInfo().phoneNum);
				}else {
					showNoRentLock();   //无租用
				}
			}
			// Sent on every redraw to fetch the overtime fee rate; mDinnerResponse stores it in
			// mOverTimeRate for the overtime dialog.
			mDinnerRequest = new QueryLockDinnerInfoRequest(this,
					UserInfoModel.getInstance().getToken(),
					mCurrentLockInfo.getLockId(),
					FeeRate.FEE_RATE_TYPE.overtime);
			mDinnerRequest.get(mDinnerResponse);
		}

	}

	/*当前锁无租用（出租等状态）
	* */
	private void showNoRentLock() {
		//更新地锁状态
		getSupportFragmentManager().beginTransaction().hide(mLockStateNoRentFragment)
				.hide(mLockStateRentFragment)
				.show(mLockStateNoRentFragment)
				.commitAllowingStateLoss();
		// Each transaction hides every fragment of its group and then shows one, so exactly one
		// stays visible whatever the previous state was. commitAllowingStateLoss lets these
		// redraws run from network callbacks that may arrive after the state has been saved.
		LogUtil.i(getClass().toString(),
				"setLockState " + mCurrentLockInfo.getState().toString());
		// The lock is drawn as raised only when its state string equals the name of
		// LockState.rised; any other value, including null, draws it as dropped.
		mLockStateNoRentFragment.setLockState(LockInfoModel.LockState.rised
				.toString().equals(mCurrentLockInfo.getState()));

		//更新UI年操作界面数据
		getSupportFragmentManager().beginTransaction().hide(mOperRentFragment)// rent
				.hide(mOperNoRentFragment)// norent
				.hide(mOperRentableFragment)// rentable
				.show(mOperNoRentFragment)// norent
				.commitAllowingStateLoss();

		//更新文字数据
		getSupportFragmentManager().beginTransaction().hide(mOperTextNoRentFragment)// norent
				.hide(mOperTextRentableFragment)// rentable
				.show(mOperTextNoRentFragment)// norent
				.commitAllowingStateLoss();

		//出租界面
		Boolean needRentIntro = RentIntroModel.getRentIntro(this, mCurrentLockInfo.getLockId());
		if(!needRentIntro) {
			mRentIntroLayout.setVisibility(View.GONE);
		}else{
			Boolean couldRent = false;//可以出租
			List<LockIdleRange> list = mCurrentLockInfo.getIdleRanges();
			// All conditions must hold: the user owns the lock, its rentable flag is "Y", today
			// has an idle range whose effectiveFlag is "1", and an income account is bound.
			if(    isUsingOwnLock() //自己的锁
					&& TextUtils.equals(mCurrentLockInfo.getRentableFlag(), "Y")//可出租
					&& list != null && !list.isEmpty() //已设置出租时间
					&& getTodayLockIdleRange(list) != null //今天有出租时段
					&& TextUtils.equals("1", getTodayLockIdleRange(list).effectiveFlag)//有效
					&& UserInfoModel.getInstance().getIncomeAccount(this) != null//收入账户
					){
				couldRent = true;
			}

			if(couldRent) { //可以出租
				mRentIntroLayout.setVisibility(View.VISIBLE);
				RentIntroModel.setRentIntro(this, mCurrentLockInfo.getLockId(), false);
			}else {
				mRentIntroLayout.setVisibility(View.GONE);
			}
		}
	}

	/*当前锁可租用
	* */
	private void showRentableLock() {
		//更新UI地锁状态+已租赁时间数据
		getSupportFragmentManager().beginTransaction().hide(mLockStateNoRentFragment)// norent
				.hide(mLockStateRentFragment)// rent
				.show(mLockStateNoRentFragment)// norent
				.commitAllowingStateLoss();

		//更新UI文字数据
		mOperTextRentableFragment.setOvertimeEnable(false);
		// Reads getLockRentableStatus() without a null check; showLockInfo only calls this method
		// after confirming that status is non-null and rentable.
		mOperTextRentableFragment
				.setEndTime(mCurrentLockInfo.getLockRentableStatus().idleEndTime);
		getSupportFragmentManager().beginTransaction().hide(mOperTextNoRentFragment)// norent
				.hide(mOperTextRentableFragment)// rentable
				.show(mOperTextRentableFragment)// rentable
				.commitAllowingStateLoss();

		//更新UI年操作界面数据
		getSupportFragmentManager().beginTransaction().hide(mOperRentFragment)// rent
				.hide(mOperNoRentFragment)// norent
				.hide(mOperRentableFragment)// rentable
				.show(mOperRentableFragment)// rentable
				.commitAllowingStateLoss();
	}

	/*当前锁已被租用
	* */
	private void showRentLock(String rentTime,String idleEndTime) {
		// The rent time must be set before the rent fragment is shown so that it appears with the
		// new value.
		mLockStateRentFragment.setRentTime(rentTime);

		//更新UI地锁状态+已租赁时间数据
		getSupportFragmentManager().beginTransaction().hide(mLockStateNoRentFragment)// norent
				.hide(mLockStateRentFragment)// rent
				.show(mLockStateRentFragment)// rent
				.commitAllowingStateLoss();

		//更新UI文字数据
		mOperTextRentableFragment.setOvertimeEnable(false);
		mOperTextRentableFragment.setEndTime(idleEndTime);
		getSupportFragmentManager().beginTransaction().hide(mOperTextNoRentFragment)// norent
				.hide(mOperTextRentableFragment)// rentable
				.show(mOperTextRentableFragment)// rentable
				.commitAllowingStateLoss();

		//更新UI年操作界面数据
		getSupportFragmentManager().beginTransaction().hide(mOperRentFragment)// rent
				.hide(mOperNoRentFragment)// norent
				.hide(mOperRentableFragment)// rentable
				.show(mOperRentFragment)// rent
				.commitAllowingStateLoss();
	}

	/*当前锁租用时间超时
	* */
	private void showOverTimeLock(String formatTime,String idleEndTime ,String phoneNum) {
		// The overtime view shows the state fragment for renting but the operation fragment for no
		// rent, so the rise and drop controls stay available while the lock is overtime.
		mLockStateRentFragment.setOverTime(formatTime);
		//更新UI地锁状态+已租赁时间数据
		getSupportFragmentManager().beginTransaction().hide(mLockStateNoRentFragment)// norent
				.hide(mLockStateRentFragment)// rent
				.show(mLockStateRentFragment)// rent
				.commitAllowingStateLoss();

		//更新UI文字数据
		mOperTextRentableFragment.setOvertimeEnable(true);
		mOperTextRentableFragment.setEndTime(idleEndTime);
		mOperTextRentableFragment.setPhone(phoneNum);
		getSupportFragmentManager().beginTransaction().hide(mOperTextNoRentFragment)// norent
				.hide(mOperTextRentableFragment)// rentable
				.show(mOperTextRentableFragment)// rentable
				.commitAllowingStateLoss();

		//更新UI年操作界面数据
		getSupportFragmentManager().beginTransaction().hide(mOperRentFragment)// rent
				.hide(mOperNoRentFragment)// norent
				.hide(mOperRentableFragment)// rentable
				.show(mOperNoRentFragment)// norent
				.commitAllowingStateLoss();
	}

	/**
	 * Builds the title as HTML: area name, an optional storey text from
	 * StringUtil.setStoreyString, then the area id in red followed by the "号" suffix. Example:
	 * area "A", storey "2", id "15" gives "A" + storey text + "<font color =
	 * '#c14949'>15</font>号".
	 */
	private void updateUI() {
		LogUtil.i(TAG, "updateUI");

		if (UserInfoModel.getInstance().getUsingLockInfoModel(this) != null) { // 存在正在使用的地锁
			mLockName.setVisibility(View.VISIBLE);
			String areaName = UserInfoModel.getInstance()
					.getUsingLockInfoModel(this).getAreaName()
					+ "<font color = '#c14949'>"
					+ UserInfoModel.getInstance()
					.getUsingLockInfoModel(this).getAreaId()
					+ "</font>号";
			String floor = UserInfoModel.getInstance().getUsingLockInfoModel(this).getStorey();
			// A null or empty storey keeps the shorter title built above.
			if(!TextUtils.isEmpty(floor)){
				areaName = UserInfoModel.getInstance()
								.getUsingLockInfoModel(this).getAreaName()
								+ StringUtil.setStoreyString(floor)
								+ "<font color = '#c14949'>"
								+ UserInfoModel.getInstance()
								.getUsingLockInfoModel(this).getAreaId()
								+ "</font>号";
			}
			mLockName.setText(Html.fromHtml(areaName));
		} else { // 不存在正在使用的锁
			mLockName.setVisibility(View.INVISIBLE);
		}

		showLockInfo();
	}

	@Override
	protected void onPause() {
		LogUtil.i(TAG, "onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
		// 释放当前页出租弹窗
		mRentoutDialog = null;
	}

	/**
	 * The fragments are static ones declared in the layout and found by id; each operation and
	 * text fragment except mOperRentFragment gets this activity as its listener.
	 */
	private void initViews() {
		mLayoutBody = (LinearLayout) findViewById(R.id.layout_body);
		mSettings = (ImageView) findViewById(R.id.button_settings_op);
		mLockName = (TextView) findViewById(R.id.text_lock_name);
		mSwitchLock = (ImageView) findViewById(R.id.image_switch_lock);
		// 地锁状态
		mLockStateNoRentFragment = (LockStateNoRentFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_lockstate_norent);
		// 地锁状态
		mLockStateRentFragment = (LockStateRentFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_lockstate_rent);
		// 无租赁
		mOperNoRentFragment = (OperNoRentFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_oper_norent);
		mOperNoRentFragment.setListeners(this);
		// 可出租
		mOperRentableFragment = (OperRentableFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_oper_rentable);
		mOperRentableFragment.setListener(this);
		// 正在被租用
		mOperRentFragment = (OperRentFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_oper_rent);

		mOperTextNoRentFragment = (OperTextNoRentFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_opertext_norent);
		mOperTextNoRentFragment.setListener(this);
		// 可出租
		mOperTextRentableFragment = (OperTextRentableFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragment_opertext_rentable);
		mOperTextRentableFragment.setListener(this);
		//出租引导界面
		mRentIntroLayout = (LinearLayout) findViewById(R.id.layout_rent_intro);
	}

	private void initListeners() {
		// Tapping anywhere on the body closes the popup menu if it is open.
		mLayoutBody.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissMenu();
			}
		});
		mSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LogUtil.i(TAG, "goSetting");
				// If the menu was open, the click only closes it. Otherwise user info is refreshed
				// first, and mRefreshSetPressListener opens the menu from the fresh data.
				if (!dismissMenu()) {
					refreshUserInfo(FLAG_SETPRESS);
					sendLoadingMsg();
				}

			}
		});

		mSwitchLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismissMenu();
				switchLock();
			}
		});
	}

	/**
	 * 如果弹窗显示状态隐藏弹窗
	 * 
	 * @return 如果弹窗存在且正在显示返回true
	 */
	private boolean dismissMenu() {
		if (null != mPopupWindow && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			mSettings.setImageResource(R.drawable.menu_op);
			return true;
		}
		return false;
	}

	/**
	 * Anchors the menu below the settings button, shifted up by 10 pixels. The help entry is
	 * hidden, and the search entry gets a different label when the user has rented locks and no
	 * unpaid bill; gotoPark then opens OpRentLockActivity for the same case.
	 */
	@SuppressLint("InflateParams")
	public void initPopupWindowView() {
		// 获取自定义布局文件的视图
		View customView = getLayoutInflater().inflate(
				R.layout.window_op_popup, null);
		// 创建PopupWindow实例
		mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// 显示PopupWindow
		mPopupWindow.showAsDropDown(mSettings, 0, -10);
		TextView textSearch = (TextView) customView
				.findViewById(R.id.text_menu_search);
		TextView textUser = (TextView) customView
				.findViewById(R.id.text_menu_user);
		TextView textHelp = (TextView) customView
				.findViewById(R.id.text_menu_help);
		textHelp.setVisibility(View.GONE);
		TextView textOut = (TextView) customView
				.findViewById(R.id.text_menu_out);
		TextView textRent = (TextView) customView
				.findViewById(R.id.text_menu_rentout);
		textSearch.setOnClickListener(this);
		if(UserInfoModel.getInstance().getRentLockInfos(this) != null && !UserInfoModel.getInstance().getRentLockInfos(this).isEmpty()){
			if(!UserInfoModel.getInstance().checkUnBill()) {
				textSearch.setText("我的订单");
			}
		}
		textRent.setOnClickListener(this);
		textUser.setOnClickListener(this);
		textHelp.setOnClickListener(this);
		textOut.setOnClickListener(this);
		textRent.setOnClickListener(this);
		customView.findViewById(R.id.text_menu_setting).setOnClickListener(this);
	}

	/**
	 * 切换地锁，显示其他地锁列表
	 */
	private void switchLock() {
		// When online, the lock list is refreshed first and mRefreshSwitchPressListener opens the
		// selector. When offline, the cached list is used. Either way the selector needs at least
		// two locks, and request code 1 is what onActivityResult matches.
		if (NetUtils.isConnected(this)) {
			sendLoadingMsg();
			refreshUserInfo(FLAG_SWITCHPRESS);
		}else {
			if (UserInfoModel.getInstance().getAllLockInfoModelsOffLine(this) != null&& UserInfoModel.getInstance().getAllLockInfoModelsOffLine(this).size() >= 2) {
				startActivityForResult(new Intent(this,SelectLocksPopupWindow.class), 1);
			} else {
				ToastUtil.showToast(this, R.string.text_only_one_lock);
			}
		}
	}

	/**
	 * 更新用户信息
	 * 
	 */
	private void refreshUserInfo(String FLAG) {
		// A new request is built on every call. A flag that matches none of the constants builds
		// the request but never sends it.
		mRefreshUserInfoRequest = new RefreshUserInfoRequest(this);
		if (TextUtils.equals(FLAG, FLAG_SETPRESS)) {
			mRefreshUserInfoRequest.get(mRefreshSetPressListener);
		}
		if (TextUtils.equals(FLAG, FLAG_SWITCHPRESS)) {
			mRefreshUserInfoRequest.get(mRefreshSwitchPressListener);
		}
		if (TextUtils.equals(FLAG, FLAG_RESUME)) {
			mRefreshUserInfoRequest.get(mRefreshWhenResume);
		}
		if (TextUtils.equals(FLAG, FLAG_BINDACCOUNT)) {
			mRefreshUserInfoRequest.get(mRefreshBindAccountListener);
		}
		if (TextUtils.equals(FLAG, FLAG_UPDATEUI)) {
			mRefreshUserInfoRequest.get(mRefreshUpdateUIListener);
		}
	}

	private IDataStatusChangedListener<LoginResponse> mRefreshSetPressListener = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<LoginResponse> dataHull, LoginResponse response,
				int status, Throwable error) {
			hideLoading();
			// An offline error only shows a toast; the menu is not opened with stale data.
			if(isOfflineError(error)) {
				ToastUtil.showToast(OpLockActivity.this, R.string.unkownerr);
			}else if (null != response
					&& TextUtils.equals("200", response.errNo)) {
				UserInfoModel uim = UserInfoModel.getInstance();
				uim.resetInfos();
				uim.setWithLoginResp(OpLockActivity.this, response);
				// updateCurrentLock returns false only when the user has no locks left and the
				// activity is already finishing, so the menu is not built in that case.
				if (updateCurrentLock()) { // 如果lockid存在，更新lock信息
					// 显示setting
					mSettings.setImageResource(R.drawable.menu_pressed);
					initPopupWindowView();
				}
			} else {
				updateOverTimeOff();
				errProc(response);
			}

		}
	};

	private IDataStatusChangedListener<LoginResponse> mRefreshSwitchPressListener = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(BaseRequest<LoginResponse> data,
				LoginResponse response, int dataStatus, Throwable error) {
			hideLoading();
			if(isOfflineError(error)) {
				// When offline, this falls back to the cached lock list, the same as the offline
				// branch of switchLock.
				updateOverTimeOff();
				if((UserInfoModel.getInstance().getAllLockInfoModelsOffLine(OpLockActivity.this) != null
						&& UserInfoModel.getInstance().getAllLockInfoModelsOffLine(OpLockActivity.this).size() >= 2)){
					startActivityForResult(new Intent(OpLockActivity.this, SelectLocksPopupWindow.class), 1);
				} else {
					ToastUtil.showToast(OpLockActivity.this, R.string.text_only_one_lock);
				}
			}else if (null != response
					&& TextUtils.equals(response.errNo, "200")) {
				UserInfoModel uim = UserInfoModel.getInstance();
				uim.resetInfos();
				uim.setWithLoginResp(OpLockActivity.this, response);
				if (updateCurrentLock()) { // 如果lockid存在，更新lock信息
					if ((UserInfoModel.getInstance()
							.getAllLockInfoModels() != null&& UserInfoModel.getInstance()
							.getAllLockInfoModels().size() >= 2)) {
						startActivityForResult(new Intent(OpLockActivity.this,
								SelectLocksPopupWindow.class), 1);
					} else {
						ToastUtil.showToast(OpLockActivity.this,
								R.string.text_only_one_lock);
					}

				}
			} else {
				updateOverTimeOff();
				errProc(response);
			}

		}
	};

	private IDataStatusChangedListener<LoginResponse> mRefreshWhenResume = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<LoginResponse> dataHull, LoginResponse response,
				int status, Throwable error) {
			hideLoading();
			if(isOfflineError(error)){
				updateOverTimeOff();
			}else if (null != response
					&& TextUtils.equals("200", response.errNo)) {
				UserInfoModel uim = UserInfoModel.getInstance();
				uim.reset();
				uim.setWithLoginResp(OpLockActivity.this, response);
				// updateCurrentLock already redraws on its own paths, so showLockInfo runs a
				// second time here when it returns true.
				if (updateCurrentLock()) {
					showLockInfo();
				}
			} else {
				updateOverTimeOff();
				errProc(response);
			}

		}
	};

	private IDataStatusChangedListener<LoginResponse> mRefreshBindAccountListener = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<LoginResponse> dataHull, LoginResponse response,
				int status, Throwable error) {
			// This callback does not call hideLoading: mChangeIncomeAccountListener already hid
			// the indicator before this refresh, and no new indicator was started. On success it
			// opens the rent-plan screen, which completes the bind-then-rent flow that gotoRent
			// started.
			if(null == response){
				updateOverTimeOff();
			}else if (TextUtils.equals("200", response.errNo)) {
				ToastUtil.showToast(OpLockActivity.this, "绑定账户成功");
				UserInfoModel uim = UserInfoModel.getInstance();
				uim.reset();
				uim.setWithLoginResp(OpLockActivity.this, response);
				startActivity(new Intent(OpLockActivity.this,RentPlanSettingActivity.class));
			}

		}
	};

	private IDataStatusChangedListener<LoginResponse> mRefreshUpdateUIListener = new IDataStatusChangedListener<LoginResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<LoginResponse> dataHull, LoginResponse response,
				int status, Throwable error) {
			hideLoading();
			if(null == response){
				updateOverTimeOff();
				ToastUtil.showToast(OpLockActivity.this, "未检测到网络，请连接网络后重试");
			}else if (TextUtils.equals("200", response.errNo)) {
				ToastUtil.showToast(OpLockActivity.this, "状态已更新");
				UserInfoModel uim = UserInfoModel.getInstance();
				uim.reset();
				uim.setWithLoginResp(OpLockActivity.this, response);
				updateCurrentLock();
			} else {
				updateOverTimeOff();
				errProc(response);
			}

		}
	};

	/**
	 * 更改超时状态为不可请求
	 */
	void updateOverTimeOff(){
		// Exceptions from the fragment are swallowed so that a failed offline marker cannot break
		// the listener that called this method.
		try {
			mLockStateRentFragment.setOffline();
		} catch (Exception e) {
		}
	}

	/**
	 * 根据新更新用户信息更新当前地锁状态
	 */
	@Override
	protected boolean updateCurrentLock() {
		// Matches the lock by id, ignoring case, against the fresh list. It swaps in the new
		// object and redraws. If the lock is gone, it moves to the first remaining lock; if none
		// remain, it leaves through gotoNextFlow and returns false. With no current lock it does
		// nothing and returns true.
		if (mCurrentLockInfo != null) {
			List<LockInfoModel> list = UserInfoModel.getInstance()
					.getAllLockInfoModels();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getLockId()
						.equalsIgnoreCase(mCurrentLockInfo.getLockId())) {
					mCurrentLockInfo = list.get(i);
					LogUtil.i(TAG, "更新了lockinfo");
					showLockInfo();
					return true;
				}
			}
			if (list.size() == 0) {
				gotoNextFlow(false);
				finish();
				return false;
			}
			mCurrentLockInfo = list.get(0);
			showLockInfo();

		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		// Only the lock selector's result is handled: request code 1, result code 1, and a
		// "lockId" extra.
		if (requestCode == 1 && resultCode == 1
				&& data.getExtras().containsKey("lockId")) {
			String selectLockId = data.getExtras().getString("lockId");
			LogUtil.i(TAG, "selectLockId..." + selectLockId);
			initLockInfoModelById(selectLockId);
			mCurrentLockInfo = UserInfoModel.getInstance().getUsingLockInfoModel(this);
			initOpOtherLockDialog();
			// Closes the existing connection before the UI moves to the newly picked lock.
			// failedWhat then runs bleFailed, which ends any scan and pending operation.
			app.closeConnect();
			updateUI();
			handlerConnect.sendEmptyMessage(failedWhat);
		}
	}

	@Override
	protected void bleConnecting() {
		super.bleConnecting();
	}

	@Override
	protected void bleFailed() {
		super.bleFailed();
	}

	@Override
	protected void bleSucc() {
		super.bleSucc();
		LogUtil.i(TAG, "bleSucc...");
	}

	@Override
	protected void bleOrderSending(Message msg) {
		super.bleOrderSending(msg);
	}

	@Override
	protected void bleOrderSent(Message msg) {
		super.bleOrderSent(msg);
		// msg.obj carries the error code as an Integer, where 0 means success; arg1 holds the
		// rised or droped constant from the base class.
		int errCode = (Integer) msg.obj;
		if (errCode == 0) {
			if (msg.arg1 == rised) {
				LogUtil.i(TAG, "升地锁成功589");
				Log.i(TAG, "升地锁成功............" + new Date().getTime());
				// 升地锁成功
				mLockStateNoRentFragment.setLockState(true);

				// 根据出租条件，显示出租界面
				if(mRentIntroLayout.getVisibility() == View.VISIBLE ){
					mRentIntroLayout.setVisibility(View.GONE);
				}
				List<LockIdleRange> list = mCurrentLockInfo.getIdleRanges();
				if(list != null) {
					Log.i(TAG, "ranges............" + list);
					// Besides the intro conditions, the no-rent state fragment must be visible and
					// the current time must not have passed today's idle-range end time.
					// compareDate is read here as its first argument being later than its second,
					// as in sendRentRequest.
					if (isUsingOwnLock() //自己的锁
							&& list != null && !list.isEmpty() //已设置出租时间
							&& getTodayLockIdleRange(list) != null //今天有出租时段
							&& TextUtils.equals("1", getTodayLockIdleRange(list).effectiveFlag)//有效
							&& UserInfoModel.getInstance().getIncomeAccount(this) != null//收入账户
							&& mLockStateNoRentFragment.isVisible()//当前页显示
							&& !DateUtil.compareDate(DateUtil.getCurrentDateTime()
							, DateUtil.getCurrentDate() + " " +
							getTodayLockIdleRange(list).endTime)//未超过结束时间
							){
						queryRewardInfo(); //查询奖励金
					}
				}

			} else if (msg.arg1 == droped) {
				// 降地锁成功
				mLockStateNoRentFragment.setLockState(false);
			}
		}
	}

	void queryRewardInfo(){

		// Skips the call while a previous query is pending, so repeated raise results open only
		// one dialog.
		if(mRewardInfoRequest == null) {
			mRewardInfoRequest = new QueryRewardInfoRequest(this, UserInfoModel
					.getInstance().getToken(), mCurrentLockInfo.getLockId());
			mRewardInfoRequest.get(mRewardInfoResponse);
		}

	}

	IDataStatusChangedListener<QueryRewardInfoResponse> mRewardInfoResponse =
			new IDataStatusChangedListener<QueryRewardInfoResponse>() {
		@Override
		public void onDataStatusChanged(
				BaseRequest<QueryRewardInfoResponse> dataHull,
				QueryRewardInfoResponse response, int status, Throwable error) {
			// A failed reward query still opens the rent-out dialog, just without reward info.
			if (response != null && "200".equalsIgnoreCase(response.errNo)) {
				showRentoutDialog(response.rewardInfo);
			} else {
				showRentoutDialog(null);
			}
			mRewardInfoRequest = null;
		}
	};

	/**
	 * 出租对话框
	 */
	private void showRentoutDialog(RewardInfo rwi) {
		// Defaults to today's idle-range end time and to the first ten characters of DateUtil's
		// string for now, used as the date part; the user can change both through
		// showTimePickerDialog.
		mRentoutDialog = new RentOutDialog(this, rwi);
		mRentoutDialog.setRentoutTime(getRentoutTime());
		mRentoutDialog
				.setRentoutDate(DateUtil.getDateStringByDate(new Date())
						.substring(0, 10));
		mRentoutDialog.show();

		// 设置按键监听
		mRentoutDialog.setClicklistener(new RentOutDialog.ClickListenerInterface() {

			@Override
			public void doRentoutState() {
				LogUtil.i(TAG, "说明");
				showRentoutStateDialog();
			}

			@Override
			public void doRentoutChange() {
				LogUtil.i(TAG, "修改本次计划");
				showTimePickerDialog();
			}

			@Override
			public void doConfirm() {
				LogUtil.i(TAG, "出租");
				StatService.onEvent(OpLockActivity.this,"RentConfirm", DateUtil.getSimpleDateString() +
						"-" + mCurrentLockInfo.getLockId(), 1);
				sendRentRequest();
			}

			@Override
			public void doCancel() {
				LogUtil.i(TAG, "取消");
				StatService.onEvent(OpLockActivity.this,"RentCancel", DateUtil.getSimpleDateString() +
						"-" + mCurrentLockInfo.getLockId(), 1);
				// Cancelling asks for a second confirmation; only confirming it closes the
				// rent-out dialog as well.
				final RentOutCancelDialog cancelDialog = new RentOutCancelDialog(
						OpLockActivity.this);
				cancelDialog.show();
				cancelDialog
						.setClicklistener(new RentOutCancelDialog.ClickListenerInterface() {

							@Override
							public void doConfirm() {
								mRentoutDialog.dismiss();
								cancelDialog.dismiss();
							}

							@Override
							public void doCancel() {
								cancelDialog.dismiss();
							}
						});
			}

		});
	}

	private IDataStatusChangedListener<MakeRentableResponse> mMakeRentableListener = new IDataStatusChangedListener<MakeRentableResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<MakeRentableResponse> dataHull,
				MakeRentableResponse response, int status, Throwable error) {
			hideLoading();
			// A null response opens the net-connect dialog, whose cancel button retries
			// sendRentRequest.
			if (null == response) {
				showNetConnectDialog();
			} else if (TextUtils.equals("200", response.errNo)) {
				// The dialog may already be null if the activity was destroyed while the request
				// was in flight.
				if (mRentoutDialog != null) {
					mRentoutDialog.dismiss();
				}
				ToastUtil.showToast(OpLockActivity.this, "出租成功");
				// 更新订单状态
				UserInfoModel uim = UserInfoModel.getInstance();
				uim.reset();
				uim.setWithRentoutResp(OpLockActivity.this, response);
				updateCurrentLock();// 更新信息
			} else if (TextUtils.equals("446", response.errNo)) {
				ToastUtil.showToast(OpLockActivity.this, "地锁出租中，无权操作");
			} else if(TextUtils.equals("451", response.errNo)){
				ToastUtil.showToast(OpLockActivity.this,"时间格式错误");
			}else {
				errProc(response);
			}

		}
	};

	private void sendRentRequest() {
		// The start is the first 11 characters of now (the date and a space) plus today's
		// idle-range startTime. Example: startTime "08:00" gives today's date followed by 08:00.
		// This relies on today's range existing, which the raise path checked before opening the
		// dialog.
		String startTime = DateUtil.getDateStringByDate(new Date()).substring(0, 11) + getTodayLockIdleRange(mCurrentLockInfo.getIdleRanges()).startTime;
		// The request is sent only if the chosen end is later than now; otherwise a toast is shown
		// and the dialog stays open.
		if (DateUtil.compareDate(mRentoutDialog.getRentoutDateTime(),
				DateUtil.getCurrentDateTime())) {
			mMakeRentableRequest = new MakeRentableRequest(OpLockActivity.this,
					mCurrentLockInfo.getLockId(), startTime, mRentoutDialog.getRentoutDateTime());
			mMakeRentableRequest.get(mMakeRentableListener);
			sendLoadingMsg();
		} else {
			ToastUtil.showToast(OpLockActivity.this, "出租截止时间不可小于当前时间");
		}
	}

	/**
	 * 网络连接提示框
	 */
	private void showNetConnectDialog() {
		final NetConnectDialog mDialog = new NetConnectDialog(this);
		// The dialog shows itself when built; the listener is attached right after.
		mDialog.setClicklistener(new NetConnectDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				mDialog.dismiss();
			}

			@Override
			public void doCancel() {
				sendRentRequest();
				mDialog.dismiss();
			}

		});
	}

	/**
	 * 获取当天出租的结束时间
	 * @return
	 */
	private String getRentoutTime() {
		// Returns "" when today has no idle range, so the dialog shows an empty time.
		LockIdleRange lir = getTodayLockIdleRange(mCurrentLockInfo
				.getIdleRanges());
		LogUtil.i(TAG, "lockIdleRange............." + lir);
		if (lir != null) {
			return lir.endTime;
		} else {
			return "";
		}
	}

	/**
	 * Date.getDay counts Sunday as 0 and Saturday as 6, while ranges store Monday to Sunday as "1"
	 * to "7". Sunday is therefore mapped to "7"; for example, Wednesday gives 3 and matches "3".
	 * The first matching entry is returned, or null if none matches.
	 */
	private LockIdleRange getTodayLockIdleRange(List<LockIdleRange> list) {
		Date date = new Date();
		for (LockIdleRange lir : list) {
			LogUtil.i(TAG, "date.getDay()..." + date.getDay());
			if (date.getDay() == 0) {
				if (TextUtils.equals(lir.day, "7")) {
					return lir;
				}
			} else {
				if (TextUtils.equals(lir.day, date.getDay() + "")) {
					return lir;
				}
			}
		}

		return null;
	}

	/**
	 * 显示出租说明dialog
	 */
	private void showRentoutStateDialog() {
		final RentOutStateDialog dialog = new RentOutStateDialog(this);
		dialog.show();
		dialog.setClicklistener(new RentOutStateDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back does not return to a previous screen; quitApp handles it.
		quitApp();
	}

	// 未缴费检查
	boolean unBillProc() {
		UserInfoModel uim = UserInfoModel.getInstance();
		if (uim.checkUnBill()) {
			showUnBillAlert();

			return false;
		}
		return true;
	}

	void showUnBillAlert() {
		UnBillOpAlertDialog dialog = new UnBillOpAlertDialog(this);
		dialog.setListener(new UnBillOpAlertDialog.UnBillOpAlertListener() {

			@Override
			public void gotoBill() {
				Intent intent = new Intent(OpLockActivity.this,
						UnBillActivity.class);
				startActivity(intent);
			}
		});
		dialog.show();
	}

	// 禁租原因检查
	boolean backListProc() {
		UserInfoModel uim = UserInfoModel.getInstance();
		// A false result from checkLogin is treated as a rental ban: the forbid dialog is shown
		// and the caller stops.
		if (!uim.checkLogin(this)) {
			showUseForbidDialog();
			return false;
		}
		return true;
	}

	private void showUseForbidDialog() {
		final RentForbidDialog dialog = new RentForbidDialog(this);
		// The dialog shows itself when built; the listener is attached right after.
		dialog.setClicklistener(new RentForbidDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				dialog.dismiss();
			}

			@Override
			public void callNumber() {
				// 这里使用的是系统的Intent
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ "4000000000"));
				startActivity(intent);
			}
		});

	}

	/**
	 * Unpaid bills and bans stop the flow before any navigation. A user with rented locks goes to
	 * OpRentLockActivity and others go to the map; this activity finishes in both cases.
	 */
	public void gotoPark() {
		if (!unBillProc()) {
			return;
		}
		if (!backListProc()) {
			return;
		}

		if (UserInfoModel.getInstance().getRentLockInfos(this) != null
				&& !UserInfoModel.getInstance().getRentLockInfos(this)
				.isEmpty()) {
			startActivity(new Intent(this, OpRentLockActivity.class));
		} else {
			startActivity(new Intent(this, MapActivity.class));
		}
		finish();
	}

	/**
	 * 获取出门凭证
	 */
	private void getParkingRecord() {
		mParkingRecordRequest = new ParkingRecordRequest(this);
		// Offset "0" and count "1" ask for a single record starting at the first one, and the
		// listener uses only element 0.
		mParkingRecordRequest.offset = "0";
		mParkingRecordRequest.count = "1";
		mParkingRecordRequest.orderType = "0";
		mParkingRecordRequest.get(mParkingRecordRequestListener);
		sendLoadingMsg();
	}

	private IDataStatusChangedListener<ParkingRecordResponse> mParkingRecordRequestListener = new IDataStatusChangedListener<ParkingRecordResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<ParkingRecordResponse> dataHull,
				ParkingRecordResponse response, int status, Throwable error) {
			LogUtil.i(TAG, "response..." + response);
			hideLoading();
			if (null != response
					&& "200".equalsIgnoreCase(response.errNo)) {
				// A successful but empty list opens nothing and shows no message.
				if (response.parkingRecords.isEmpty()) {
					return;
				}
				Intent intent = new Intent(OpLockActivity.this,
						CarPortProofExActivity.class);
				intent.putExtra(
						"com.ixrovel.ddtc.activity.carport.CarPortProofExActivity.ParkingRecord",
						response.parkingRecords.get(0));
				startActivity(intent);
			} else {
				errProc(response);
			}
		}
	};

	QueryLockDinnerInfoRequest mDinnerRequest;

	/**
	 * Overtime rate passed to OverTimeStateDialog. It keeps this starting value until a dinner
	 * query succeeds.
	 */
	String mOverTimeRate = "3000";
	IDataStatusChangedListener<QueryLockDinnerInfoResponse> mDinnerResponse = new IDataStatusChangedListener<QueryLockDinnerInfoResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<QueryLockDinnerInfoResponse> dataHull,
				QueryLockDinnerInfoResponse response, int status, Throwable error) {
			if (null != response && "200".equalsIgnoreCase(response.errNo)) {
				// The catch covers an empty or null feeRates list, which leaves the previous rate
				// in place.
				try {
					mOverTimeRate = response.feeRates.get(0).feeRate;
				} catch (Exception ex){
				}
			}
		}
	};
	QueryShareLockStateRequest mQueryShareLockRequest;
	IDataStatusChangedListener<QueryShareLockStateResponse> mQueryShareLockStateResponse = new IDataStatusChangedListener<QueryShareLockStateResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<QueryShareLockStateResponse> dataHull,
				QueryShareLockStateResponse response, int status, Throwable error) {
			hideLoading();
			// Codes 610, 611 and 613 open FinishInfoActivity with the whole response; 200 and 612
			// do nothing; any other result, including a null response, goes to errProc.
			if (null != response && "200".equalsIgnoreCase(response.errNo)) {
				// 200 不做处理
			} else if (response != null
					&& "613".equalsIgnoreCase(response.errNo)) {
				queryShareLockStateSuccess(response);
			} else if (response != null
					&& "610".equalsIgnoreCase(response.errNo)) {
				queryShareLockStateSuccess(response);
			} else if (response != null
					&& "612".equalsIgnoreCase(response.errNo)) {
				// 612 不做处理
			} else if (response != null
					&& "611".equalsIgnoreCase(response.errNo)) {
				queryShareLockStateSuccess(response);
			} else {
				errProc(response);
			}
		}
	};

	void queryShareLockStateSuccess(QueryShareLockStateResponse resp) {
		Intent intent = new Intent(this, FinishInfoActivity.class);

		Bundle bundle = new Bundle();

		bundle.putSerializable("key_share_state", resp);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Every menu action closes the popup before it runs.
		switch (v.getId()) {
			case R.id.text_menu_user:
				LogUtil.i(TAG, "用户中心");
				dismissMenu();
				startActivity(new Intent(this, UserCenterExActivity.class));
				break;
			case R.id.text_menu_help:
				LogUtil.i(TAG, "使用说明");
				dismissMenu();
				gotoRentHelp();
			break;
			case R.id.text_menu_out:
				LogUtil.i(TAG, "出门凭证");
				dismissMenu();
				getParkingRecord();
				break;
			case R.id.text_menu_search:
				LogUtil.i(TAG, "搜索停车位");
				dismissMenu();
				gotoPark();
				break;
			case R.id.text_menu_rentout:
				LogUtil.i(TAG, "出租车位");
				dismissMenu();
				gotoRent();
				break;
			case R.id.text_menu_setting:
				LogUtil.i(TAG, "地锁设置");
				dismissMenu();
				startActivity(new Intent(this, LockSettingActivity.class));
				break;
			default:
				break;
		}
	}

	private void gotoRentHelp() {
		Intent intent = new Intent(this,RentHelpActivity.class);
		startActivity(intent);
	}

	private boolean isUsingOwnLock() {
		UserInfoModel uim = UserInfoModel.getInstance();
		// TextUtils.equals treats two nulls as equal, so a missing user id matches a lock with no
		// owner id.
		return TextUtils.equals(uim.getUserId(this),mCurrentLockInfo.getUserid());
	}

	private boolean isCurrentLockRentable() {
		return TextUtils.equals(mCurrentLockInfo.getRentableFlag(), "Y");
	}

	// 前往租用
	private void gotoRent() {
		//判断锁所有权
		//本人锁
		if (isUsingOwnLock()) {
			if (isCurrentLockRentable()) {
				// 出租前须先绑定收入账户，绑定成功后经 FLAG_BINDACCOUNT 刷新进入出租计划
				if (UserInfoModel.getInstance().getIncomeAccount(this) == null) {
					showBindAccountDialog();
				} else {
					startActivity(new Intent(this, RentPlanSettingActivity.class));
				}
			} else {
				gotoFinishInfo();
			}
		} else {
			ToastUtil.showToast(this, "非本人拥有地锁，不可出租");
		}
	}

	/**
	 * 绑定收入账户对话框
	 */
	private void showBindAccountDialog() {
		final BindAccountDialog dialog = new BindAccountDialog(this);
		dialog.setClicklistener(new BindAccountDialog.ClickListenerInterface() {

			@Override
			public void doConfirm(String accountName, String accountType) {
				// Validates with the WeChat checker when the type is "weixin" and with the Alipay
				// checker otherwise; invalid input returns early and leaves the dialog open for
				// correction.
				boolean valid = TextUtils.equals(accountType, "weixin")
						? CheckErrorUtil.checkWXAccount(OpLockActivity.this, accountName)
						: CheckErrorUtil.checkAlipayAccount(OpLockActivity.this, accountName);
				if (!valid) {
					return;
				}
				dialog.dismiss();
				IncomeAccount account = new IncomeAccount();
				account.incomeAccountId = accountName;
				account.incomeAccountType = accountType;
				// 应用只保存密码的MD5，与登录时发送的相同
				new ChangeIncomeAccountRequest(OpLockActivity.this, account,
						UserInfoModel.getInstance().getPasswd(OpLockActivity.this))
						.get(mChangeIncomeAccountListener);
				sendLoadingMsg();
			}

			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private IDataStatusChangedListener<ChangeIncomeAccountResponse> mChangeIncomeAccountListener = new IDataStatusChangedListener<ChangeIncomeAccountResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<ChangeIncomeAccountResponse> dataHull,
				ChangeIncomeAccountResponse response, int status, Throwable error) {
			hideLoading();
			// A bound account is followed by a refresh with FLAG_BINDACCOUNT, so the rent-plan
			// screen opens with the new account already in UserInfoModel.
			if (null != response && TextUtils.equals("200", response.errNo)) {
				refreshUserInfo(FLAG_BINDACCOUNT);
			} else {
				errProc(response);
			}
		}
	};

	// 查询可租赁情况
	void gotoFinishInfo() {
		mQueryShareLockRequest = new QueryShareLockStateRequest(
				OpLockActivity.this, UserInfoModel.getInstance().getToken(),
				mCurrentLockInfo.getLockId());
		mQueryShareLockRequest.get(mQueryShareLockStateResponse);
		sendLoadingMsg();
	}

	/**
	 * 显示时间滚轴
	 */
	public void showTimePickerDialog() {
		DateTimePicker picker = new DateTimePicker(OpLockActivity.this,
				new DateTimePicker.ICustomDateTimeListener() {
					@Override
					public void onSet(Calendar calendarSelected,
									  Date dateSelected, int year,
									  String monthFullName, String monthShortName,
									  int monthNumber, int date, String weekDayFullName,
									  String weekDayShortName, int hour24, int hour12,
									  int min, int sec, String AM_PM) {
						changeIdleRanges(dateSelected);
					}

					@Override
					public void onCancel() {
						Log.i(TAG, "canceled");
					}


				}, DateTimePicker.getPx());
		picker.set24HourFormat(true);
		Calendar calendar = Calendar.getInstance();
		String currentTime = DateUtil.getDateStringByDate(new Date());
		// The picker starts at today's date combined with the current rent-out end time from
		// today's idle range.
		Date defaultDate = DateUtil.getDateByString(currentTime.substring(0, 10) + " " + getRentoutTime());
		calendar.setTime(defaultDate);
		picker.setDate(calendar);
		picker.showDialog();
	}

	/**
	 * 获取时间滚轴修改值
	 * 
	 * @param date
	 */
	private void changeIdleRanges(Date date) {
		// Changes take effect only while the rent-out dialog exists. The formatted date is split
		// at index 10: the first ten characters become the date and the rest becomes the time.
		if (mRentoutDialog != null) {
			String dateString = DateUtil.getDateStringByDate(date);
			mRentoutDialog.setRentoutTime(dateString.substring(10,
					dateString.length()));
			mRentoutDialog.setRentoutDate(dateString.substring(0, 10));
		}
	}

	@Override
	public void operRiseClick() {
		// 点击升锁时，先关闭弹出菜单
		dismissMenu();
		Log.i(TAG, "单击升");
		Log.i(TAG, "rise click......" + new Date().getTime());
		// Raises directly when OpModel.isNoMore() is true or the user has exactly one lock;
		// otherwise mOpOtherLockDialog is shown instead.
		if (OpModel.isNoMore() || UserInfoModel.getInstance().getAllLockInfoModels().size() == 1) {
			operLock(OPER.rise, METHOD.ble);
		} else {
			mOpOtherLockDialog.show();
		}
	}

	@Override
	public void operDropClick() {
		dismissMenu();
		Log.i(TAG, "单击降");
		operLock(OPER.drop, METHOD.ble);
	}

	@Override
	public void refresh() {
		LogUtil.i(TAG, "更新状态");
		// Uses mRefreshUpdateUIListener, which shows a toast and then redraws through
		// updateCurrentLock.
		refreshUserInfo(FLAG_UPDATEUI);
		sendLoadingMsg();
	}

	@Override
	public void cancelRent() {
		LogUtil.i(TAG, "停止出租");
		showStopRentDialog();
	}

	/**
	 * 下架对话框
	 */
	private void showStopRentDialog() {
		final RentOutStopDialog mDialog = new RentOutStopDialog(OpLockActivity.this);
		mDialog.setClicklistener(new RentOutStopDialog.ClickListenerInterface() {

			@Override
			public void doConfirm() {
				// The unrent request is sent only after the user confirms in the dialog.
				mMakeUnRentableRequest = new MakeUnRentableRequest(
						OpLockActivity.this, mCurrentLockInfo.getLockId());
				mMakeUnRentableRequest.get(mMakeUnRentalbeListener);
				mDialog.dismiss();
				sendLoadingMsg();
			}

			@Override
			public void doCancel() {
				mDialog.dismiss();
			}
		});
	}

	private MakeUnRentableRequest mMakeUnRentableRequest;
	private IDataStatusChangedListener<MakeRentableResponse> mMakeUnRentalbeListener = new IDataStatusChangedListener<MakeRentableResponse>() {

		@Override
		public void onDataStatusChanged(
				BaseRequest<MakeRentableResponse> dataHull,
				MakeRentableResponse response, int status, Throwable error) {
			hideLoading();
			if (null == response) {
				errProc(null);
			} else if (TextUtils.equals("200", response.errNo)) {
				unRentableSucc(response);
			} else if (TextUtils.equals("408", response.errNo)) {
				ToastUtil.showToast(OpLockActivity.this, "无权操作地锁");
			} else if (TextUtils.equals("446", response.errNo)) {
				ToastUtil.showToast(OpLockActivity.this, "地锁出租中，无权操作");
				// A 446 response means the lock's state has changed on the server, so the user
				// info is reloaded and redrawn through the resume listener.
				refreshUserInfo(FLAG_RESUME);
				sendLoadingMsg();
			} else {
				errProc(response);
			}

		}
	};

	void unRentableSucc(MakeRentableResponse resp) {
		ToastUtil.showToast(OpLockActivity.this, "下架成功");

		// The local model is replaced from the response before redrawing, so the lock moves out of
		// the rentable state.
		UserInfoModel uim = UserInfoModel.getInstance();
		uim.reset();
		uim.setWithRentoutResp(OpLockActivity.this, resp);

		updateCurrentLock();// 更新信息

		// The reward dialog opens only when a reward record exists and its money is neither empty
		// nor "0".
		if(resp.rewardRecord != null && !TextUtils.isEmpty(resp.rewardRecord.money) && !resp.rewardRecord.money.equalsIgnoreCase("0")) {
			new RentRewardDialog(OpLockActivity.this, resp.rewardRecord.money).show();
		}

	}

	/**
	 * 拨打租户电话
	 */
	@Override
	public void call(String phone) {
		LogUtil.i(TAG, "拨打电话：" + phone);
		// Dials the renter number held in mCurrentLockInfo; the phone argument is only logged.
		if(mCurrentLockInfo != null && mCurrentLockInfo.getRenterInfo() != null &&
				mCurrentLockInfo.getRenterInfo().phoneNum != null) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mCurrentLockInfo.getRenterInfo().phoneNum));
			startActivity(intent);
		}

	}

	/**
	 * 显示超时说明dialog
	 */
	@Override
	public void overtimeState() {
		// Shows the rate last stored by mDinnerResponse, or the starting value if no dinner query
		// has succeeded.
		final OverTimeStateDialog dialog = new OverTimeStateDialog(this, mOverTimeRate);
		dialog.show();
		dialog.setClicklistener(new OverTimeStateDialog.ClickListenerInterface() {
						@Override
						public void doConfirm() {
							dialog.dismiss();
						}
					});
	}


	/**
	 * Posts the event dialog from EVENT_MSG_SHOW. The activity is held only through a WeakReference,
	 * and get() is dereferenced without a null check.
	 */
	private static class EventHandler extends Handler {
		WeakReference<OpLockActivity> mActivity;
		EventHandler(OpLockActivity activity){
			mActivity = new WeakReference<OpLockActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case WebConfig.EVENT_MSG_SHOW:
					// The dialog reads the static eventUrl, as last set by the preferential-query
					// callback.
					mActivity.get().showEventDialog(eventUrl);
					break;
				default:
					break;
			}
		}
	}

	private void showEventDialog(String url) {
		final EventDialog dialog = new EventDialog(OpLockActivity.this, url);
		dialog.show();
		dialog.setClicklistener(new EventDialog.ClickListenerInterface() {
			@Override
			public void doCancel() {
				dialog.dismiss();
			}
		});
		// Stores today's date so that queryPreferential sends nothing for the rest of the day.
		saveCurrentDate();
	}

    private void saveCurrentDate() {
        String nowDate = DateUtil.getCurrentDate();
        PrefUtil.setPreferences(OpLockActivity.this,PRE_DATE,nowDate);
    }

	/*以下测试界面*/
	public void testNormalUI(View view) {
		showNoRentLock();
	}
	public void testRentableUI(View view) {
		showRentableLock();
	}
	public void testRentedUI(View view) {
		showRentLock("2015-05-01 11:11","2015-05-01 12:11");
	}
	public void testOvertimeUI(View view) {
		showOverTimeLock("1小时8分", "2015-06-02 18:22","13900000000");
	}


}
