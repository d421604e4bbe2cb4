/*
 * Lets the user switch two reminders on or off: the offline-connection response prompt kept by
 * OfflineModel and the lock-raise prompt kept by OpModel. Each switch's listener writes its new
 * checked state straight to its model. updateUI reads both stored values into the switches on
 * every resume, so values changed elsewhere appear whenever the screen returns.
 */
package com.ixrovel.panda.activity.setting;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.model.OfflineModel;
import com.ixrovel.panda.model.OpModel;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.view.SwitchButton;

public class RemindSettingActivity extends BaseActivity {

	private static final String TAG = "RemindSettingActivity";
	
	private SwitchButton mOfflineConnectRemind;
	private SwitchButton mUpLockRemind;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_remind_setting);

		// Views are found before the listeners are attached, because initListeners uses both
		// switch fields.
		initViews();

		initListeners();
	}

	@Override
	protected void onResume() {
		LogUtil.i(TAG, "onResume");
		super.onResume();
		// Runs after super.onResume and on every return to the screen, not only on the first
		// creation.
		updateUI();
	}

	private void initViews() {
		TextView titleText = (TextView) findViewById(R.id.titlebar_text_title);
		titleText.setText(R.string.text_remind_setting);	
		mOfflineConnectRemind = (SwitchButton) findViewById(R.id.switch_remind_offline_connect);
		mUpLockRemind = (SwitchButton) findViewById(R.id.switch_remind_up_lock);
	}

	private void initListeners() {

		mOfflineConnectRemind
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean closed) {
						LogUtil.i(TAG, "mOfflineConnectRemind..closed.." + closed);
						// A checked switch is stored as true, meaning this prompt is not to be
						// shown again.
						OfflineModel.saveResponse(closed);
					}
				});
		
		mUpLockRemind
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean closed) {
						LogUtil.i(TAG, "mUpLockRemind...closed..." + closed);
						OpModel.save(closed);
					}
				});
	}

	private void updateUI() {
		LogUtil.i(TAG, "updateUI");
		
		LogUtil.i(TAG, "是否显示地锁响应的离线模式：" + OfflineModel.isNoMoreResponse());
		// The checked state mirrors the stored "no more" flag, the same value the listener writes.
		mOfflineConnectRemind.setChecked(OfflineModel.isNoMoreResponse());
		
		LogUtil.i(TAG, "是否显示升起地锁的提醒：" + OpModel.isNoMore());
		mUpLockRemind.setChecked(OpModel.isNoMore());
	}

}
