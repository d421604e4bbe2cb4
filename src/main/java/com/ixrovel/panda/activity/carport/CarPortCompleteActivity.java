/*
 * Builds a CarPortProofModel from the PaymentRequestResponse and the area, storey and share extras
 * in its intent, and shows it in a CarPortProofFragment. The fragment's share button opens
 * WXShareActivity for a result, and returned share texts replace the model's. Its close button,
 * like the back key, calls quitFlow(false).
 */
package com.ixrovel.panda.activity.carport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.dialog.ShareBonusDialog;
import com.ixrovel.panda.entity.ShareParkingContent;
import com.ixrovel.panda.response.PaymentRequestResponse;
import com.ixrovel.panda.util.LogUtil;

public class CarPortCompleteActivity extends BaseActivity {

	public static final String KEY_PAYMENTREQUEST_RESPONSE = "payment_request_response";
	public static final String KEY_AREAID = "area_id";
	public static final String KEY_STOREY = "storey";
    public static final String KEY_AREATYPE = "area_type";
    public static final String KEY_AREANAME = "area_name";
    public static final String KEY_SHARE_PARKING = "shareparking";
    public static final String KEY_SHARE_TITLE = "sharetitle";
	public static final String KEY_SHARE_DESCRIPTION = "sharedescription";
	public static final String KEY_SHARE_URL = "shareurl";
    public static final String FLAG_FIRST_SHOW = "flag_first_show";
	private static final String TAG = "CarPortComplete";
	private static final int REQUEST_CODE = 1;
	private boolean mFlagFirstShow =false;

	/**
	 * initFragment fills it, and the share handlers read and update its three share fields.
	 */
	CarPortProofModel mProofModel = new CarPortProofModel();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carport_complete);
		
		initFragment();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void initFragment() {
		Intent intent = getIntent();
		PaymentRequestResponse response = (PaymentRequestResponse) intent
				.getSerializableExtra(KEY_PAYMENTREQUEST_RESPONSE);
		// Without a payment response there is nothing to show, so the flow is left and no fragment
		// is added.
		if(response == null){
			quitFlow(false);
			return;
		}
        ShareParkingContent shareContent = (ShareParkingContent) intent.getSerializableExtra(KEY_SHARE_PARKING);
        // The share texts are copied only when all three are present and non-empty; otherwise the
        // model keeps its own share values.
        if (shareContent != null
                && !TextUtils.isEmpty(shareContent.title)
                && !TextUtils.isEmpty(shareContent.description)
                && !TextUtils.isEmpty(shareContent.url)) {
            mProofModel.setShareTitle(shareContent.title);
            mProofModel.setShareDescription(shareContent.description);
            mProofModel.setShareUrl(shareContent.url);
        }

        // Defaults to true when the caller did not set the flag.
        mFlagFirstShow = intent.getBooleanExtra(FLAG_FIRST_SHOW,true);
        mProofModel.setAreaName(intent.getStringExtra(KEY_AREANAME));
		mProofModel.setAreaCode(intent.getStringExtra(KEY_AREAID));
		mProofModel.setPlateNo(response.plateNo);
		mProofModel.setStartTime(response.startTime);
        mProofModel.setEndTime(response.endTime);
        mProofModel.setAreaType(intent.getStringExtra(KEY_AREATYPE));
        mProofModel.setStorey(intent.getStringExtra(KEY_STOREY));
        mProofModel.setMoney(response.money);
        mProofModel.setDuration(response.duration);

		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment_container);
		// After recreation the fragment manager restores the existing fragment. It is added only
		// on first creation so it is not duplicated; the restored one gets the model and listener
		// again.
		CarPortProofFragment carFragment = fragment != null ? (CarPortProofFragment) fragment
				: new CarPortProofFragment();
		// The listener's callbacks call methods of this activity instance, which is why a restored
		// fragment has them set again.
		carFragment.setProofModel(
				mProofModel, 
				new CarPortProofFragment.CarPortProofListener()
				{
					@Override
					public void onShareClicked()
					{
						gotoWXShareActivity();
					}

					@Override
					public void onCloseClicked()
					{
						quitFlow(false);
					}
				});
		if (fragment == null) {
			fm.beginTransaction().add(R.id.fragment_container, carFragment).commit();
		}
	}

    /**
     * Builds the dialog, which shows itself, and sets its listener.
     */
    private void showShareBonusDialog(){
        final ShareBonusDialog dialog = new ShareBonusDialog(this);
        dialog.setClicklistener(new ShareBonusDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Confirm opens the share screen before dismissing the dialog; cancel only
                // dismisses it.
                gotoWXShareActivity();
                dialog.dismiss();
            }

            @Override
            public void doCancel() {
                dialog.dismiss();
            }
        });
    }

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		// Back does not take the default path; it leaves through quitFlow, like the close button.
		quitFlow(false);
	}

	private void gotoWXShareActivity(){
		try {
			Intent intent = new Intent(this, WXShareActivity.class);
			// The share screen gets the model's current texts, which an earlier share round trip
			// may already have changed.
			intent.putExtra(KEY_SHARE_TITLE, mProofModel.getShareTitle());
			intent.putExtra(KEY_SHARE_DESCRIPTION, mProofModel.getShareDescription());
			intent.putExtra(KEY_SHARE_URL, mProofModel.getShareUrl());
			this.startActivityForResult(intent, REQUEST_CODE);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.i(TAG, "onActivityResult");
		// The request code is not checked. Any OK result overwrites the model's three share fields
		// from the returned keys, so the next share starts from those texts.
		if (resultCode == WXShareActivity.RESULT_OK) {
			mProofModel.setShareTitle(data.getStringExtra(KEY_SHARE_TITLE));
			mProofModel.setShareDescription(data.getStringExtra(KEY_SHARE_DESCRIPTION));
			mProofModel.setShareUrl(data.getStringExtra(KEY_SHARE_URL));
		}
	}
}
