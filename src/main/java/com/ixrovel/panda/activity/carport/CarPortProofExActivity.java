/*
 * Shows a parking proof for a ParkingRecord from the intent, turning it into a CarPortProofModel
 * shown in a CarPortProofFragment with this activity as listener. Close calls onBackPressed. Share
 * opens WXShareActivity with the model's share texts under CarPortCompleteActivity's keys.
 */
package com.ixrovel.panda.activity.carport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.entity.ParkingRecord;

public class CarPortProofExActivity extends BaseActivity
	implements CarPortProofFragment.CarPortProofListener
{
	public static final String KEY_PARKING_RECORD
		= "com.ixrovel.ddtc.activity.carport.CarPortProofExActivity.ParkingRecord";
	
	CarPortProofModel mProofModel;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carport_proof);
		
		initValues();
		initFragment();
	}
	
	
	void initValues()
	{
		Intent intent = getIntent();
		
		ParkingRecord record = (ParkingRecord) intent.getSerializableExtra
				(KEY_PARKING_RECORD);
		mProofModel = new CarPortProofModel(record);
	}
	
	void initFragment()
	{
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment_container);
		
		// The fragment is created and given its model only on first creation; a fragment restored
		// by the fragment manager is left as it is.
		if(fragment == null)
		{
			CarPortProofFragment carFragment = new CarPortProofFragment();
			carFragment.setProofModel(mProofModel, this);
			fm.beginTransaction().add(R.id.fragment_container, carFragment).commit();
		}
	}

	@Override
	public void onCloseClicked()
	{
		onBackPressed();
	}
	@Override
	public void onShareClicked()
	{
		Intent intent = new Intent(this, WXShareActivity.class);
		intent.putExtra(CarPortCompleteActivity.KEY_SHARE_TITLE, mProofModel.getShareTitle());
		intent.putExtra(CarPortCompleteActivity.KEY_SHARE_DESCRIPTION, mProofModel.getShareDescription());
		intent.putExtra(CarPortCompleteActivity.KEY_SHARE_URL, mProofModel.getShareUrl());
		// Started without a result, so share texts changed on the share screen are not copied back
		// here, unlike in CarPortCompleteActivity.
		startActivity(intent);
	}
}
