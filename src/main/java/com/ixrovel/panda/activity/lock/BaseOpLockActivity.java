/*
 * Raises or lowers a lock over Bluetooth LE, with a server round trip before and after each move.
 * operLock asks the server for permission, and mOrderLockListener then calls bleOp. bleOp either
 * writes the order at once or starts a connection, and handlerConnect polls that connection until
 * it succeeds, fails or times out. onReceive turns the lock's reply into bleOpSuc, which calls
 * reportLock, and mReportLockListener then drives the "sent" steps of the dialog through
 * handlerConnect. mCurrentOper, count and the pending handler messages are shared by every step.
 * onResume must run before operLock, because it creates mOrderSendingDialog and registers the scan
 * listener and the battery receiver, which onPause later unregisters.
 */
package com.ixrovel.panda.activity.lock;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.bluetooth.IBLE;
import com.ixrovel.panda.dialog.OpOtherLockDialog;
import com.ixrovel.panda.dialog.OpenBluetoothDialog;
import com.ixrovel.panda.dialog.OrderSendingDialog;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.OpModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.model.BaseRequest;
import com.ixrovel.panda.net.http.model.IDataStatusChangedListener;
import com.ixrovel.panda.request.OrderLockRequest;
import com.ixrovel.panda.request.RefreshUserInfoRequest;
import com.ixrovel.panda.request.ReportLockRequest;
import com.ixrovel.panda.response.LoginResponse;
import com.ixrovel.panda.response.OrderLockResponse;
import com.ixrovel.panda.response.ReportLockResponse;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.LockUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.StringUtil;
import com.ixrovel.panda.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class BaseOpLockActivity extends BaseActivity implements IBLE {

	protected static final String TAG = "BaseOpLockActivity";

	/**
	 * Static and shared by every instance; bleFailed sets it to "drop" or "rise" just before
	 * reporting a failed move.
	 */
	public static String			operType		= ""; ;

	/**
	 * Battery string parsed from the lock's last reply; bleOpSuc sets it, reportLock reads it, and
	 * it is passed on to sendOrderSentMsg.
	 */
	protected String				mCurrentDataString;

	/**
	 * The constant names go to the server through toString and are read back with OPER.valueOf in
	 * mOrderLockListener, so renaming a constant changes the request values.
	 */
	protected enum OPER {
		rise, drop, unkown
	}

	protected enum METHOD {
		ble
	}

	/**
	 * Message codes for handlerConnect; orderSending and orderSent are declared further down.
	 */
	protected static final int	unkown		= 0;
	protected static final int	connectingWhat	= 0;
	protected static final int	failedWhat	= 1;
	protected static final int	succWhat		= 2;
	/**
	 * lockResult values sent by reportLock and compared again in mReportLockListener.
	 */
	protected static final String BLESUC = "bleSuc";
	protected static final String BLEFAILED = "bleLockMoveErr";

	/**
	 * Both limits are in milliseconds and are compared with count*countTime in checkTimeOut; with
	 * countTime at 300, the 5000 limit is reached at count 17 (5100) and the 30000 limit at count
	 * 100.
	 */
	private static final int	CHECK_MAX_CNT					= 5000;									// 5
																								// seconds
	static final int			OP_CHECK_MAX_CNT				= 30000;									// 30
																								// seconds
	protected static final int	countTime						= 300;									// 0.3
																												// second

	// handler的msg参数 isReport
	protected static final int	rised								= 1;
	/**
	 * rised and droped travel in arg1 of the orderSent message built by sendOrderSentMsg.
	 */
	protected static final int	droped							= 2;
	protected static final int	dismiss = 3;
	
	/**
	 * Reset to "0" in onResume and set only when the scan callback finds the target lock; it is
	 * sent with every report.
	 */
	protected String				mRssi								= "0";

	/**
	 * Phone battery level taken from ACTION_BATTERY_CHANGED; it stays null until the first
	 * broadcast, and reportLock then sends "0".
	 */
	protected String				mMobileBattery;

	/**
	 * Number of 300 ms polls made while waiting for the current connection; success, failure and
	 * timeout all reset it to 0.
	 */
	protected int					count								= 0;

	protected LockInfoModel		mCurrentLockInfo;
	// 在线模式指令请求
	protected OrderLockRequest	mOrderLockRequest;
	// 订单发送进度条
	protected OrderSendingDialog	mOrderSendingDialog;
	// 当前的操作
	OPER							mCurrentOper					= OPER.unkown;

	protected OpOtherLockDialog	mOpOtherLockDialog;
	// 在线模式指令返回监听
	protected IDataStatusChangedListener<OrderLockResponse>	mOrderLockListener			= new IDataStatusChangedListener<OrderLockResponse>() {
																								@Override
																																							public void onDataStatusChanged(BaseRequest<OrderLockResponse> data,
																																									OrderLockResponse response, int dataStatus,
																																									Throwable error) {
																																								LogUtil.i(TAG, "onResponse..." + response);
																																								// 在线模式请求指令失败
																																								if (isOfflineError(error)) {
																																									UserInfoModel userInfo = UserInfoModel.getInstance();
																																									// The operation is rebuilt from the request's
																																									// string; OPER.valueOf throws
																																									// IllegalArgumentException for a name that is not a
																																									// constant.
																																									if(!orderLockOfflineProc(userInfo,OPER.valueOf(((OrderLockRequest)data).
																																											getOper()), METHOD.ble)){
																																										// 离线模式不可用时
																																										mOrderSendingDialog.dismiss();

																																										ToastUtil.showToast(getApplicationContext(),
																																												"未检测到网络，请连接网络后重试");
																																									}else {
																																										// 离线模式可用时
																																										bleOp(OPER
																																												.valueOf(((OrderLockRequest)data).getOper()));
																																									}
																																								} else if (response == null || response.errNo == null) {
																																									// A missing response or missing errNo is treated as
																																									// a failed order.
																																									orderLockFailed(response);
																																								}
																																								else {
																																									if ("200".equalsIgnoreCase(response.errNo)) {
																																										// 在线模式可用的时候
																																										// 蓝牙实现开关锁
																																										LogUtil.i(TAG,"mOper..."+((OrderLockRequest)data).getOper());
																																										bleOp(OPER
																																												.valueOf(((OrderLockRequest)data).
																																														getOper()));
																																									}
																																									else {
																																										// Codes 416, 446, 408 and 444 trigger
																																										// refreshUserInfo instead of orderLockFailed; the
																																										// refresh listener then dismisses the sending
																																										// dialog.
																																										if ("416".equalsIgnoreCase(response.errNo)) {
																																											refreshUserInfo();
																																										} else if ("446".equalsIgnoreCase(response.errNo)) {
																																											refreshUserInfo();
																																										}
																																										else if ("408".equalsIgnoreCase(response.errNo)) {
																																											refreshUserInfo();
																																										}
																																										else if ("444".equalsIgnoreCase(response.errNo)) {
																																											refreshUserInfo();
																																										}
																																										else {
																																											
																																											
																																											LogUtil.i(TAG,"dropFaildropFaildropFaildropFaildropFail");
																																											orderLockFailed(response);
																																										}
																																									}
																																								}
																																							}
																																							
																																							
																																							
																								
																							};
	private RefreshUserInfoRequest mRefreshUserInfoRequest;

	/**
	 * Dismisses the sending dialog on every reply. On a network error it does nothing more; on
	 * "200" it rebuilds UserInfoModel from the response and calls the updateCurrentLock hook; any
	 * other reply goes to errProc.
	 */
	private IDataStatusChangedListener<LoginResponse> mRefreshUserInfoListener = new IDataStatusChangedListener<LoginResponse>() {
																					
																					@Override
																					public void onDataStatusChanged(BaseRequest<LoginResponse> data,
																							LoginResponse response, int dataStatus, Throwable e) {
																						mOrderSendingDialog.dismiss();
																						if(!isOfflineError(e)){
																							
																							// 我的界面数据请求成功
																							if (response != null && "200".equalsIgnoreCase(response.errNo)) {
																								
																								
																								// 更新数据
																								UserInfoModel mUserInfoModel = UserInfoModel.getInstance();
																								mUserInfoModel.reset();
																								
																								mUserInfoModel.setWithLoginResp(BaseOpLockActivity.this, response);
																								// 更新全局中当前锁
																								updateCurrentLock();
																								
																								
																								
																							} else {// 请求失败
																								
																								errProc(response);
																								
																							}
																						}
																						
																					
																						
																					}
																				};

	private ReportLockRequest mReportLockRequest;
	/**
	 * Handles the server's answer to reportLock. Whether or not a response came back, a bleSuc
	 * result still advances the dialog to its sent state, and any other result clears mCurrentOper
	 * and shows the distance toast.
	 */
	private IDataStatusChangedListener<ReportLockResponse>	mReportLockListener				= new IDataStatusChangedListener<ReportLockResponse>() {

																										@Override
																										public void onDataStatusChanged(
																												BaseRequest<ReportLockResponse> data,
																												ReportLockResponse response, int dataStatus,
																												Throwable error) {
																											LogUtil.i(TAG, "onDataStatusChanged..."
																													+ response);
																											// 上报失败时打点并提示
																											if (response == null) {
																												// With no response, a statistics event is recorded
																												// with a label shaped like date-lockId-rise-bleSuc.
																												ReportLockRequest reportLockRequest = mReportLockRequest;
																												String label = DateUtil.getSimpleDateString()
																														+ "-"
																														+ mCurrentLockInfo.getLockId()
																														+ "-"
																														+ reportLockRequest.getOper()
																														+ "-";
																												if (reportLockRequest.getLockResult().equalsIgnoreCase(
																														BLESUC)) {
																													sendOrderSentMsg(mCurrentDataString);
																													
																													label = label + BLESUC;
																												}else {
																													label = label + BLEFAILED;
																													mCurrentOper = OPER.unkown;
																													ToastUtil.showToast(getApplicationContext(), "距离太远，请重试");
																												}
																												StatService.onEvent(BaseOpLockActivity.this,
																														"OfflineReport", label, 1);
																											} else {
																												// 发送订单成功的更新
																												
																												if (mReportLockRequest != null && mReportLockRequest.getLockResult().equalsIgnoreCase(BLESUC))
																													sendOrderSentMsg(mCurrentDataString);
																												else {
																													// A failed move ends the operation, so a later
																													// connect success will not send the order again.
																													mCurrentOper = OPER.unkown;
																													ToastUtil.showToast(getApplicationContext(), "距离太远，请重试");
																												}
																											}
																										}
																									};
	@SuppressLint("HandlerLeak")
	// 不加这个注解有警告
	protected Handler				handlerConnect	= new Handler() {
																																											@Override
																																											public void handleMessage(Message msg) {
																																												LogUtil.i(TAG,
																																														"handleMessage..." + msg.what);
																																												switch (msg.what) {
																																												// 连接中
																																												case connectingWhat:
																																													bleConnecting();
																																													break;
																																												case failedWhat:
																																													bleFailed();
																																													break;
																																												case succWhat:
																																													bleSucc();
																																													break;
																																												case orderSending:
																																													bleOrderSending(msg);
																																													break;
																																												case orderSent:
																																													bleOrderSent(msg);
																																													break;
																																												default:
																																													break;
																																												}
																																											};
																																										};

	/**
	 * An orderSending message carries the seconds left in obj. Starting at orderSendingCount 10
	 * and reposting every 1000 ms, failedWhat follows after about 10 s unless the countdown is
	 * removed first.
	 */
	protected static final int	orderSending					= 3;																	// 指令发送中

	private static final int	orderSendingCount				= 10;

	protected static final int	orderSent						= 4;

	/**
	 * Keeps mMobileBattery current from the "level" extra, which defaults to 0 when missing.
	 */
	private BroadcastReceiver	mBroadcastReceiver	= new BroadcastReceiver() {
																														@Override
																														public void onReceive(Context context, Intent intent) {
																															
																															if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
			
																																// 获取当前电量
																																int level = intent.getIntExtra("level", 0);
																																mMobileBattery = String.valueOf(level);
																															}
																														}
																													};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Stops scanning, closes the connection and drops every pending handler message, so no timeout
	 * or countdown fires while paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		// 不进行扫描设备
		app.stopScan();
		// 关闭连接，不断开的话扫描还是不了
		app.closeConnect();
		handlerConnect.removeCallbacksAndMessages(null);
		if (mOrderSendingDialog != null)
			mOrderSendingDialog.dismiss();
		
		// Pairs with the registration made in onResume.
		unregisterReceiver(mBroadcastReceiver);

	}

	/**
	 * A new sending dialog is built on every resume, and the receiver is registered again because
	 * onPause unregistered it.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mRssi = "0";
		mOrderSendingDialog = new OrderSendingDialog(this);
		initBLE();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(mBroadcastReceiver, filter);
	}

	private void initBLE() {
		app.setScanListener(this);
	}

	@SuppressLint("SimpleDateFormat")
	boolean orderLockOfflineProc(UserInfoModel userInfo,OPER oper, METHOD method) {
		boolean ret = false;
		if(mCurrentLockInfo == null)
			return ret;
		
		List<LockInfoModel> lockInfoList = userInfo.getAllLockInfoModels();
		if ((LockUtil.isOfflineEnable(lockInfoList)) 	// 开启离线模式数量为1，且该锁开启离线模式
				|| (!LockUtil.isLockOwnerOrCredit(mCurrentLockInfo.getLockId(),
						lockInfoList))) {// 非自己的锁
			// 离线模式可用
			ret = true;
		}
		

		return ret;
	}
	
	@SuppressLint("SimpleDateFormat")
	protected void operLock(OPER oper, METHOD method) {
		LogUtil.i(TAG, "operLock");
		mOrderSendingDialog.show();
		LogUtil.i(TAG, "在线模式...bleOp...oper..." + oper);
		LogUtil.i(TAG, "在线模式...bleOp...methos...." + method);
		LogUtil.i(TAG, "在线模式...bleOp...lockid..." + mCurrentLockInfo.getLockId());
		mOrderLockRequest = new OrderLockRequest(this, oper.toString(), method.toString(),
				mCurrentLockInfo.getLockId(), "online", DateUtil.getSimpleDateString());
		LogUtil.i(TAG, "在线模式  mOrderLockRequest..." + mOrderLockRequest);
		mOrderLockRequest.setTimeOut(5000);
		mOrderLockRequest.get(mOrderLockListener);
	}

	//刷新数据
	private void refreshUserInfo() {
		// 刷新用户信息的网络请求
		mRefreshUserInfoRequest= new RefreshUserInfoRequest(this);
		// 发送请求
		mRefreshUserInfoRequest.get(mRefreshUserInfoListener);
	}

	//更新当前锁
	protected boolean updateCurrentLock(){
		// The base version updates nothing and returns false; subclasses override it to refresh
		// their selected lock.
		return false;
		
	}
	/**
	 * 订单请求失败
	 * 
	 * @param resp
	 */
	protected void orderLockFailed(OrderLockResponse resp) {
		// Clears the connect poll and the order countdown together, so neither can post failedWhat
		// afterwards.
		handlerConnect.removeCallbacksAndMessages(null); // 移除超时的定时
		if(mOrderSendingDialog != null)
			mOrderSendingDialog.dismiss();
		errProc(resp);
	}

	
	/**
	 * doCancel turns Bluetooth on through app and shows a toast, and doConfirm only closes the
	 * dialog.
	 */
	private void showOpenBluetoothDialog(){
		final OpenBluetoothDialog	dialog	= new OpenBluetoothDialog(this);
		dialog.setClicklistener(new OpenBluetoothDialog.ClickListenerInterface() {
			
			@Override
			public void doConfirm() {
				dialog.dismiss();
			}

			@Override
			public void doCancel() {
				IBLE.app.openBluetooth();
				ToastUtil.showCustomToast(BaseOpLockActivity.this, "成功打开蓝牙", true);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 利用蓝牙升降锁
	 * 
	 * @param oper 升降操作
	 */
	private void bleOp(OPER oper) {

		// With Bluetooth off, mCurrentOper is left unchanged, so later connect callbacks do not
		// send an order.
		if(!app.isBluetoothOpen()){
			mOrderSendingDialog.dismiss();
			showOpenBluetoothDialog();
		}else {
			// 更新当前锁的状态
			mCurrentOper = oper;
			// mCurrentOper is set before connecting so that bleSucc can send the order once the
			// link is ready.
			switch (oper) {
			case rise:
				Log.i(TAG, "bleOp   OPER_RISE");

				// If already connected the order goes out at once; otherwise checkLockConnect
				// starts connecting, and bleSucc sends the order later.
				if (checkLockConnect(true))
					sendOrder(mCurrentLockInfo.getInstructionPrefix() + ":100100110α");
				break;

			case drop:
				Log.i(TAG, "bleOp   OPER_DROP");

				if (checkLockConnect(true))
					sendOrder(mCurrentLockInfo.getInstructionPrefix() + ":100100101α");
				break;
			default:
				break;
			}
		}
		
	}

	/**
	 * app.isNull() means no connection is open. With connectAuto set, it starts a connection and a
	 * fresh poll loop and returns false; it returns true only when a connection already exists.
	 */
	private boolean checkLockConnect(boolean connectAuto) {
		boolean ret = false;
		if (app.isNull()) {
			if (connectAuto) {
				app.start(this,this);
				// 每次连接前先移除消息
				handlerConnect.removeCallbacksAndMessages(null);
				handlerConnect.sendEmptyMessage(connectingWhat);
			}
		} else
			ret = true;

		return ret;
	}

	/**
	 * 发送指令
	 * 
	 * @param order
	 */
	private void sendOrder(String order) {
		// Starts the 10-step orderSending countdown before writing, so an order the lock never
		// answers ends in bleFailed; bleOpSuc and sendOrderSentMsg remove that countdown.
		LogUtil.i(TAG, "sendOrder..." + order);
		Log.i(TAG, "发送指令....." + new Date().getTime());
		mOrderSendingDialog.show();
		Message message = new Message();
		message.what = orderSending;
		message.obj = orderSendingCount;
		handlerConnect.sendMessage(message);
		app.sendOrder(order);

	}

	/**
	 * 扫描到设备的回调
	 */
	@Override
	public void RFstarBLEManageListener(BluetoothDevice device, int rssi, byte[] scanRecord) {
		
		// The lock id minus its first two characters is formatted as a MAC address and compared
		// with the scanned device's address.
		Log.i(TAG, "扫描到设备..." + device.getAddress());
		String mac = mCurrentLockInfo.getLockId().substring(2);
		Log.i(TAG, "目标..." + StringUtil.getFormatMac(mac));
		// 判断扫描到的蓝牙设备地址是否与当前锁mac一致
		if (TextUtils.equals(StringUtil.getFormatMac(mac), device.getAddress())) {
			// 记录rssi
			mRssi = String.valueOf(rssi);
			// Connects to the matching device and stops scanning; other devices are ignored.
			app.connectToDevice(device,this);
			// 找到目标设备后停止扫描
			app.stopScan();
			return;
		}
	
	}

	@Override
	public void RFstarBLEManageStartScan() {
		// Each new scan restarts the connect poll from a clean queue.
		Log.i(TAG, "开始扫描设备");
		// 每次连接前先移除消息
		handlerConnect.removeCallbacksAndMessages(null);
		handlerConnect.sendEmptyMessage(connectingWhat);
	}

	@Override
	public void RFstarBLEManageStopScan() {
		Log.i(TAG, "扫描结束.............." + new Date().getTime());
		Log.i(TAG, "扫描设备结束");
		if (app.isNull()) {
			handlerConnect.removeCallbacksAndMessages(null);
			handlerConnect.sendEmptyMessage(failedWhat);
		}
	
	}

	@Override
	public void onReceive(Context context, Intent intent, String macData, String uuid) {
		String action = intent.getAction();
		Log.i("onReceive", "action..." + action);
		if (TextUtils.equals("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED_DISCOVER", action)) {
			StatService.onEvent(this, "DisconnectWhenDiscover", mCurrentLockInfo.getLockId(), 1);
		}else if (TextUtils.equals("com.rfstar.kevin.service.ACTION_GATT_SERVICES_INCOMPLETE", action)) {

			// Statistics label: date-lockId-uuid-release-model.
			String command = DateUtil.getSimpleDateString() + "-";
			command = command + mCurrentLockInfo.getLockId() + "-";
			command = command + uuid + "-";
			command = command + Build.VERSION.RELEASE + "-";
			command = command + Build.MODEL;
			
			StatService.onEvent(this, "MissingBleService", command, 1);
		}else {
			
			// Once services are discovered, receiving is enabled so the lock's replies can arrive.
			if(TextUtils.equals("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED", action)){
				app.enableReceived(true);
			}
			
			// A read-enable broadcast counts as a finished connection and posts succWhat with no
			// delay.
			if (TextUtils.equals("com.rfstar.kevin.service.ACTION_READ_ENABLE", action)) {
				handlerConnect.removeCallbacksAndMessages(null);
				LogUtil.i(TAG, "连接成功succWhat");
				Log.i(TAG, "连接成功............." + new Date().getTime());
				handlerConnect.sendEmptyMessageDelayed(succWhat, 0);
			}

			// 此处不做可读用处，仅做为判断使用
			if (uuid != null) {
				// Long.toHexString drops leading zeros, so a UUID starting 0000ffc2-0000-1000
				// gives the digits ffc200001000, and the first four are ffc2.
				long mostSigBits = UUID.fromString(uuid).getMostSignificantBits();
				String characterUUID = Long.toHexString(mostSigBits).substring(0, 4);

				String dataString = null;
				// EXTRA_DATA内部是byte数组形式
				byte[] tByte = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
				// Data is only decoded when the extra holds more than one byte.
				if (tByte != null && tByte.length > 1)
					dataString = new String(intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA"));
				

				// An ffc2 broadcast without data is also treated as a finished connection.
				if (TextUtils.equals("ffc2", characterUUID)) {
					app.enableReceived(true);
					if (dataString == null) {
						handlerConnect.removeCallbacksAndMessages(null);
						LogUtil.i(TAG, "连接成功succWhat");
						handlerConnect.sendEmptyMessage(succWhat);
					}
				}
			}

			// A reply starting "Lock:ing" counts as a rise and one starting "UnLock:ing" as a
			// drop; the battery value is the text after the first '-'.
			if (TextUtils.equals("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE", action)) {
				String dataString = new String(intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA"));
				Log.i("onReceive", "dataString..." + dataString);
				Log.i("onReceive", "dataString....." + new Date().getTime());
				if (dataString.startsWith("Lock:ing")) {
					bleOpSuc(OPER.rise,getFormatBattery(dataString));
				} else if (dataString.startsWith("UnLock:ing")) {

					bleOpSuc(OPER.drop, getFormatBattery(dataString));
				}
			} else if (TextUtils.equals("com.rfstar.kevin.service.ACTION_GATT_CONNECTED", action)) {
				// 已连接时无需处理
			} else if (TextUtils.equals("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED", action)) {
				// A disconnect outside discovery ends the operation through bleFailed.
				LogUtil.i(TAG, "onReceive断开连接");
				handlerConnect.removeCallbacksAndMessages(null);
				handlerConnect.sendEmptyMessage(failedWhat);
			}
		}
		
	}

	
	
	/**
	 * 订单发送完成界面处理
	 * 
	 * @param dataString
	 */
	private void sendOrderSentMsg(String dataString) {
		// 移除订单发送中的Msgs
		handlerConnect.removeMessages(orderSending);
		// obj set to 1 gives one sent-state step: bleOrderSent shows the sent state and reposts
		// obj 0 a second later, and that message closes the dialog.
		Message msg = new Message();
		msg.what = orderSent;
		msg.obj = 1;
		msg.arg1 = 0;
		msg.arg2 = 0;
		// 上升
		if (mCurrentOper == OPER.rise)
			msg.arg1 = rised;
		// 下降
		else if (mCurrentOper == OPER.drop)
			msg.arg1 = droped;
		// 更新连接dialog字样
		handlerConnect.sendMessage(msg);
	}

	/**
	 * 提取下位机返回电量值
	 * 
	 * @param originString
	 *            下位机返回的原始字符串
	 * @return 格式化后的电量值，解析失败时为"10"
	 */
	private String getFormatBattery(String originString) {
		// Any parse failure returns "10". For example "Lock:ing-3.7" gives "3.700", while a string
		// without '-' is parsed whole, fails, and returns "10".
		String batteryString = "10";
		try {
			String batteryValue = originString.substring(originString.indexOf("-") + 1);
			DecimalFormat df2 = new DecimalFormat("###.000");
			batteryValue = df2.format(Double.valueOf(batteryValue));
			batteryString = batteryValue;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return batteryString;
	}

	/**
	 * 操作成功处理
	 * 
	 * @param batteryValue
	 *            电量值
	 */
	private void bleOpSuc(OPER oper, String batteryValue) {
		// Stores the battery value, removes the order countdown so it cannot fail the operation
		// after the reply, and reports a bleSuc result.
		String tempLockState = "";

		if (oper.equals(OPER.rise)) {
			tempLockState = BLESUC;
		} else {
			tempLockState = BLESUC;
		}
		mCurrentDataString = batteryValue;
		// 移除订单超时的状态（订单超时，举升锁成功的情况）
		handlerConnect.removeMessages(orderSending);
		// 提交服务器升降锁结果
		reportLock(METHOD.ble, oper, tempLockState);
	}

	@SuppressLint("SimpleDateFormat")
	private void reportLock(METHOD method, OPER oper, String lockResult) {
		if(mCurrentLockInfo == null)
			return;
		
		// 汇报
		if (mMobileBattery == null)
			mMobileBattery = "0";

		String batteryString = "0";
		// 本地模式 蓝牙成功
		if (lockResult.equalsIgnoreCase(BLESUC)) {
			// The "10" fallback is passed on unchanged; any other value is formatted again, which
			// leaves "3.700" as "3.700".
			if (mCurrentDataString.equals("10"))
				batteryString = "10";
			else
				batteryString = getFormatBattery(mCurrentDataString);
		}
		// The time is sent as yyyyMMddHHmmss, together with the lock battery, the phone battery
		// and the RSSI from the scan.
		mReportLockRequest = new ReportLockRequest(BaseOpLockActivity.this, mCurrentLockInfo.getLockId(), oper.toString(),
				method.toString(), lockResult, batteryString,
				"online", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()), mMobileBattery, mRssi);
		mReportLockRequest.get(mReportLockListener);
	}

	
	/**
	 * Confirming saves the no-more choice, checks Bluetooth and starts a rise through operLock;
	 * cancelling only saves the choice and closes the dialog.
	 */
	protected void initOpOtherLockDialog(){
		mOpOtherLockDialog = new OpOtherLockDialog(this, mCurrentLockInfo);
		mOpOtherLockDialog.setClicklistener(new OpOtherLockDialog.ClickListenerInterface() {
			
			@Override
			public void doConfirm() {
				LogUtil.i(TAG, "doConfirm");
				OpModel.save(mOpOtherLockDialog.isNoMore());
				mOpOtherLockDialog.dismiss();
				// 检查蓝牙
				IBLE.app.checkBluetoothState();
				operLock(OPER.rise, METHOD.ble);
			}
			
			@Override
			public void doCancel() {
				LogUtil.i(TAG, "doCancel");
				OpModel.save(mOpOtherLockDialog.isNoMore());
				mOpOtherLockDialog.dismiss();
			}
		});
	}
	
	/**
	 * Uses the 5 s limit while only connecting and the 30 s limit while an operation is pending;
	 * it returns true and posts failedWhat once the limit is reached, and otherwise counts one
	 * more poll.
	 */
	private boolean checkTimeOut(){
		boolean timeOut = true;
		LogUtil.i(TAG, "checkTimeOut..." + count*countTime);
		// 根据不同操作选择不同的超时时间
		int maxcnt = CHECK_MAX_CNT;
		if(mCurrentOper != OPER.unkown)
			maxcnt = OP_CHECK_MAX_CNT;

			if (count * countTime >= maxcnt) {
				// 超时
				// 关闭蓝牙连接
				count = 0;
				handlerConnect.removeCallbacksAndMessages(null);
				handlerConnect.sendEmptyMessage(failedWhat);
				return timeOut;
			} else {
				
				count++;
				timeOut = false;
			}
		
		return timeOut;
	}
	
	/**
	 * Reposts itself every 300 ms until checkTimeOut reports a timeout; clearing the handler's
	 * messages also ends the loop.
	 */
	protected void bleConnecting() {
			// 每300ms检查一次连接情况
			if (!checkTimeOut()) {
				handlerConnect.sendEmptyMessageDelayed(connectingWhat, countTime);
			}
	}

	/**
	 * Ends the operation: it closes the dialogs, records a ScanTimeout event, drops the connection
	 * and, if a move was pending, reports BLEFAILED so that the report listener shows the distance
	 * toast.
	 */
	protected void bleFailed() {
		OPER oper = mCurrentOper;
		// 定时置为进行状态
		count = 0;
		handlerConnect.removeMessages(orderSending);
		if (mOrderSendingDialog != null)
			mOrderSendingDialog.dismiss();
		if (mOpOtherLockDialog != null)
			mOpOtherLockDialog.dismiss();
		// 打点：操作失败后的断开，并打印lockid，以及失败的情况
		String command = DateUtil.getSimpleDateString() + "-";
		command = command + mCurrentLockInfo.getLockId() + "-";
		command = command + Build.VERSION.RELEASE + "-";
		command = command + Build.MODEL;

		StatService.onEvent(this, "ScanTimeout", command, 1);

		// 不进行扫描设备
		app.stopScan();
		// 关闭连接
		app.closeConnect();

		// 本地模式 蓝牙失败
		if (oper != OPER.unkown) {
			// 上升，下降
			if (oper == OPER.drop)
				operType = "drop";
			if (oper == OPER.rise)
				operType = "rise";
			// 提交服务器升降锁结果
			reportLock(METHOD.ble, oper, BLEFAILED);

		}
		// Cleared last, so that reportLock above still receives the pending operation.
		mCurrentOper = OPER.unkown;

	}
	
	/**
	 * Called once a connection is ready; it sends the order that bleOp could not send yet, and
	 * does nothing when no operation is pending.
	 */
	protected void bleSucc() {
		count = 0;
		// 只有当有操作的时候的，再恢复
		if (mCurrentOper == OPER.unkown)
			return;

		// 上升
		if (mCurrentOper == OPER.rise)
			sendOrder(mCurrentLockInfo.getInstructionPrefix() + ":100100110α");
		// 下降
		else if (mCurrentOper == OPER.drop)
			sendOrder(mCurrentLockInfo.getInstructionPrefix() + ":100100101α");
	}
	
	/**
	 * This local count shadows the field. Each step reposts count-1 after one second, and reaching
	 * 0 fails the operation; starting from 10, failedWhat is posted about 10 s after the order was
	 * sent.
	 */
	protected void bleOrderSending(Message msg ) {
		int count = (Integer) msg.obj;
		LogUtil.i(TAG, "425 指令发送...count..." + count);
		if (count == 0) {
			handlerConnect.removeMessages(orderSending);

			handlerConnect.sendEmptyMessage(failedWhat);
		} else {
			Message message = new Message();
			message.what = orderSending;
			message.obj = count - 1;
			LogUtil.i(TAG, "433Message之前count..." + message.obj);
			handlerConnect.sendMessageDelayed(message, 1000);
		}
	}

	/**
	 * Clears mCurrentOper first; a null or zero obj closes the dialog, and a positive obj shows
	 * the sent state and reposts count-1 after one second.
	 */
	protected void bleOrderSent(Message msg) {

		Message message;
		// 订单发送完成,更新锁状态
		mCurrentOper = OPER.unkown;
		if (msg.obj == null) {
			if (mOrderSendingDialog != null) {
				mOrderSendingDialog.goSendingState();
				mOrderSendingDialog.dismiss();
			}
		} else {

			int count = (Integer) msg.obj;

			if (count == 0) {
				if (mOrderSendingDialog != null) {
					mOrderSendingDialog.goSendingState();
					mOrderSendingDialog.dismiss();
				}
			} else {
				// 显示发送完成界面，一秒后再次处理
				mOrderSendingDialog.goSentState();

				message = new Message();
				message.what = orderSent;
				message.obj = count - 1;
				message.arg1 = msg.arg1;
				message.arg2 = 3;
				handlerConnect.sendMessageDelayed(message, 1000);
			}
		}
	}
}
