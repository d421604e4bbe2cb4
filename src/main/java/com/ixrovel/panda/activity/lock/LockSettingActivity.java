/*
 * Settings screen that connects over Bluetooth to the user's current lock, reads two stored switch
 * states from it, and sends a command string whenever a switch is toggled or restart is tapped.
 * Every command is the lock's instruction prefix followed by a fixed suffix, and nothing is sent
 * when UserInfoModel has no lock in use. onResume registers this activity as scan listener and
 * starts app, and onReceive then follows the connection. Once reading is enabled, initUI runs
 * readFlash1, and its reply leads updateButtons to request ReadFLASH@4. A disconnect closes the
 * connection and shows a LockSettingDialog.
 */
package com.ixrovel.panda.activity.lock;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.bluetooth.IBLE;
import com.ixrovel.panda.dialog.LockSettingDialog;
import com.ixrovel.panda.model.LockInfoModel;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.StringUtil;
import com.ixrovel.panda.util.ToastUtil;

public class LockSettingActivity extends BaseActivity implements IBLE{
	private static final String TAG = "LockSettingActivity" ;
	private CompoundButton mButtonRing,mButtonAutoBack,mButtonOpBack;
	private RelativeLayout mLayoutRestart;
	private LockSettingDialog mDialog;
	private static final String RING_ON = ":BEEon";
	private static final String RING_OFF = ":BEEoff";
	private static final String AUTO_BACK_ON = ":HoldLOCKon";
	private static final String AUTO_BACK_OFF = ":HoldLOCKoff";
	private static final String ALARM_ON = ":ALARMon";
	private static final String ALARM_OFF = ":ALARMoff";
	private static final String RESET = ":Reset";
	/**
	 * Progress of the read chain: -1 means idle, 0 means waiting for the ReadFLASH@1 reply, and 1
	 * means waiting for the ReadFLASH@4 reply.
	 */
	private int mReadStep = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.i(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setting);
		initView();
		initListeners();
	}
	
	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume");
		super.onResume();
		// When app.isNull() holds, a LockSettingDialog is shown with mClickListener and the
		// switches are left as laid out; otherwise the switches are enabled and reading begins at
		// once. In both cases the scan listener is registered before start is called.
		if(app.isNull()){
			mDialog = new LockSettingDialog(this);
			mDialog.setClicklistener(mClickListener);
		}else {
			initUI();
		}
		app.setScanListener(this);
		app.start(this, this);
	}

	private void initUI() {
		mButtonRing.setEnabled(true);
		mButtonAutoBack.setEnabled(true);
		mButtonOpBack.setEnabled(true);
		readFlash1();
	}
	
	private void initView(){
		mButtonRing = (CompoundButton) findViewById(R.id.switch_ring);
		mButtonAutoBack = (CompoundButton) findViewById(R.id.switch_autoback);
		mButtonOpBack = (CompoundButton) findViewById(R.id.switch_op_back);
		mLayoutRestart = (RelativeLayout) findViewById(R.id.layout_lock_setting_restart);
	}
	
	private void initListeners(){
		// In all three switch listeners a checked switch sends the off suffix and an unchecked one
		// sends the on suffix. This matches updateButtonByState, which checks a switch for state
		// 0. This switch sends the ALARM commands, and mButtonOpBack sends the BEE ones.
		mButtonRing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("LockSettingActivity", "报警："+isChecked);
				if(null != UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this)){
					String order = UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this).getInstructionPrefix();
					if (isChecked) {
						order += ALARM_OFF;//:ALARMoff
					}else {
						order += ALARM_ON;//:ALARMon
					}
					IBLE.app.sendOrder(order);
				}
				
			}
		});
		mButtonAutoBack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("LockSettingActivity", "自动复位："+isChecked);
				if(null != UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this)){
					String order = UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this).getInstructionPrefix();
					if (isChecked) {
						order += AUTO_BACK_OFF;//:HoldLOCKoff
					}else {
						order += AUTO_BACK_ON;//:HoldLOCKon
					}
					IBLE.app.sendOrder(order);
				}	
			}
		});
		mButtonOpBack.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Log.i("LockSettingActivity", "操作反馈："+isChecked);
				if(null != UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this)){
					String order = UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this).getInstructionPrefix();
					if (isChecked) {
						order += RING_OFF;//:BEEoff
					}else {
						order += RING_ON;//:BEEon
					}
					IBLE.app.sendOrder(order);
				}
			}
		});
		mLayoutRestart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Log.i("LockSettingActivity", "重新启动：");
				if(null != UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this)){
					// Restart carries no state, so the order is just the prefix followed by
					// :Reset.
					String order = UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this).getInstructionPrefix() + RESET;
					IBLE.app.sendOrder(order);
				}
			}
		});

	}

	@Override
	public void goBack(View view){
		onBackPressed();
	}
	
	public void readFlash0(View view){
		if(null != UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this)){
			String order = UserInfoModel.getInstance().getUsingLockInfoModel(this).getInstructionPrefix() + ":ReadFLASH@0";
			app.sendOrder(order);
		}
	}
	
	// Starts reading the switch states; replies are handled in updateButtons
	public void readFlash1(){
		if (null != UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this)) {
			// Setting 0 here restarts the chain even if an earlier read is still waiting for its
			// reply.
			mReadStep = 0;
			String order = UserInfoModel.getInstance().getUsingLockInfoModel(this).getInstructionPrefix() + ":ReadFLASH@1";
			app.sendOrder(order);
		}
	}
	
	public void readFlash4(){
		if (null != UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this)) {
			String order = UserInfoModel.getInstance().getUsingLockInfoModel(this).getInstructionPrefix() + ":ReadFLASH@4";
			app.sendOrder(order);
		}
	}
	
	@Override
	public void RFstarBLEManageListener(BluetoothDevice device, int rssi,
			byte[] scanRecord) {
		Log.i(TAG, "扫描到设备..."+device.getAddress());
		LockInfoModel usingLock = UserInfoModel.getInstance().getUsingLockInfoModel(LockSettingActivity.this);
		if (usingLock == null) {
			return;
		}
		// The first two characters of the lock id are dropped and the rest is formatted as a MAC.
		// Only a device whose address matches it exactly triggers a connect, and any existing
		// connection is closed first.
		String mac = usingLock.getLockId().substring(2);
		Log.i(TAG, "目标..."+StringUtil.getFormatMac(mac));
		if (TextUtils.equals(StringUtil.getFormatMac(mac), device.getAddress())){
			IBLE.app.closeConnect();
			IBLE.app.connectToDevice(device, this);
		}

		
	}
	@Override
	public void RFstarBLEManageStartScan() {
		//正在扫描设备中
		Log.i(TAG, "开始扫描设备");
		
	}
	@Override
	public void RFstarBLEManageStopScan() {
		Log.i(TAG, "扫描设备结束");
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent, String mac, String type) {
		String action = intent.getAction();
		Log.i(TAG, "onReceive  action..."+action);
		
		if (TextUtils.equals("com.rfstar.kevin.service.ACTION_DATA_AVAILABLE", action)) {
			byte[] data = intent.getByteArrayExtra("com.rfstar.kevin.service.EXTRA_DATA");
			String dataString = new String(data);
			Log.i(TAG, "onReceive  dataString..."+dataString);
			// Only replies starting with ReadFLASH: are used, and only their last character is
			// taken as the state. For example, a reply ending in 1 passes "1", which unchecks the
			// switch for the current mReadStep.
			if (dataString.startsWith("ReadFLASH:")){
				String state = dataString.substring(dataString.length()-1);
				updateButtons(state);
			}
		} else if (TextUtils.equals("com.rfstar.kevin.service.ACTION_GATT_SERVICES_DISCOVERED", action)) {
			// Discovery only enables receiving; the switches are enabled and the reads are sent
			// later, on ACTION_READ_ENABLE.
			app.enableReceived(true);
		} else if (TextUtils.equals("com.rfstar.kevin.service.ACTION_READ_ENABLE", action)) {
			LogUtil.i(TAG, "onReceive"+"已连接");
			app.stopScan();
			// mDialog is set only in onResume or on a disconnect, and it is never cleared here. So
			// once a dialog exists, every later connection dismisses it and shows the success
			// toast.
			if(mDialog != null){
				mDialog.dismiss();
				ToastUtil.showToast(this, R.string.title_dialog_connect_succ);
			}
			initUI();

		} else if (TextUtils.equals("com.rfstar.kevin.service.ACTION_GATT_DISCONNECTED", action)) {
			LogUtil.i(TAG, "onReceive"+"断开连接");
			app.closeConnect();
			// The new dialog shows itself when built; doConfirm restarts the connection and
			// doCancel closes the screen.
			mDialog = new LockSettingDialog(this);
			mDialog.setClicklistener(mClickListener);

		}
	}
	
	/**
	 * Chains the reads: the first reply sets mButtonRing and requests ReadFLASH@4, the second sets
	 * mButtonAutoBack and ends the sequence. Replies arriving while mReadStep is -1 change nothing.
	 */
	private void updateButtons(String state) {
		LogUtil.i(TAG, "updateButtons...state..."+state);
		LogUtil.i(TAG, "updateButtons...flag..."+mReadStep);
		// Case 0 bumps mReadStep before calling readFlash4 so that the @4 reply lands in case 1.
		switch (mReadStep) {
	        case 0:
	        	updateButtonByState(mButtonRing, state);
	        	mReadStep++;
	        	readFlash4();
	        	break;
			case 1:
				updateButtonByState(mButtonAutoBack, state);
				mReadStep = -1;
				break;
			default:
				break;
        }
	}

	private void updateButtonByState(CompoundButton button, String state){
		// Only "0" and "1" change the button; any other character leaves it unchanged. setChecked
		// fires the listener from initListeners when the checked state actually changes, so a read
		// value that differs from the switch is also sent to the lock as the matching command.
		if ("0".equals(state)){
			button.setChecked(true);
		}else if ("1".equals(state)){
			button.setChecked(false);
		}
	}
	
	private LockSettingDialog.ClickListenerInterface mClickListener = new LockSettingDialog.ClickListenerInterface() {
		
		@Override
		public void doConfirm() {
			LogUtil.i(TAG, "doConfirm");
			IBLE.app.start(LockSettingActivity.this,LockSettingActivity.this);
		}

		@Override
		public void doCancel() {
			LogUtil.i(TAG, "doCancel");
			finish();
		}
	};
}
