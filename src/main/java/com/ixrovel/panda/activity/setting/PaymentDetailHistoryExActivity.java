/*
 * Reuses the payment detail screen to show a past parking record. Its initValues override reads a
 * ParkingRecord from the Intent and fills the area, fee and payment layouts from it.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Intent;

import com.ixrovel.panda.activity.pay.PaymentDetailExActivity;
import com.ixrovel.panda.entity.ParkingRecord;
import com.ixrovel.panda.util.StringUtil;

public class PaymentDetailHistoryExActivity extends PaymentDetailExActivity
{
	public static final String              KEY_AREANAME                       = "areaName";
	public static final String              KEY_RECORD                         = "record";
	
	@Override
	protected void initValues()
	{
		Intent intent										= getIntent();
		try
                {
                    ParkingRecord record					= (ParkingRecord) intent.getSerializableExtra(KEY_RECORD);
                    String storey							= StringUtil.setStoreyString(record.storey);
                    // The shown area name joins the record's area name, the storey text built by
                    // StringUtil and the area code, in that order.
                    String areaName							= record.areaName + storey + record.areaCode;
                    mPayAreaInfoLayout.setValuesByParkingRecord(record, areaName);
                    mPayFeeInfoLayout.initByParkingRecord(record);
                    // Any exception, such as a missing record, stops the filling at that step and
                    // is swallowed, so the layouts after it stay unfilled.
                    mPayInfoLayout.setByParkingRecord(record);
                }
                catch(Exception e)
                {}
	}
}
