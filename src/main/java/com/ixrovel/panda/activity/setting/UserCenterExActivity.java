/*
 * Hosts UserCenterFragment and refreshes the user's withdrawable income each time the screen
 * returns to the foreground. onCreate attaches or reuses the fragment. onResume calls getIncome,
 * which sends a rent money query with the current token and shows a loading indicator, and the
 * success callback hands the result to the fragment through getAndSetData.
 */
package com.ixrovel.panda.activity.setting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.model.UserInfoModel;
import com.ixrovel.panda.net.http.response.BaseResponse;

public class UserCenterExActivity extends BaseActivity {
	RentRecordMoneyUtil.RentMoneyOut mRentMoney;
	UserCenterFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center_ex);

		initFragment();// 加载设置界面
	}
	/**
	 * Looks in the container first so that a recreated activity keeps the fragment the
	 * FragmentManager restored instead of adding a second one.
	 */
	private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(R.id.fragment_container);
		if (f == null) {
			mFragment = new UserCenterFragment();
			fm.beginTransaction().add(R.id.fragment_container, mFragment).commit();
		}
		else if (f instanceof UserCenterFragment) {
			// 界面重建时复用已存在的 fragment
			mFragment = (UserCenterFragment) f;
		}
	}
	@Override
	protected void onResume() {
		super.onResume();

		getIncome();
	}
	/**
	 * A new util and listener are made on every resume. Both callbacks hide the loading indicator
	 * that is requested right after the query is sent.
	 */
	private void getIncome() {
		RentRecordMoneyUtil rentMoneyUtil = new RentRecordMoneyUtil();
		rentMoneyUtil.mListener = new RentRecordMoneyUtil.RentRecordMoneyListener() {
			@Override
			public void onRentRecordMoneySuccess(RentRecordMoneyUtil.RentMoneyOut rentInfo) {
				hideLoading();

				getAndSetData(rentInfo);
			}
			@Override
			public void onRentRecordMoneyFailed(BaseResponse response) {
				hideLoading();

				errProc(response);
			}
		};
		rentMoneyUtil.queryRentMoney(this, UserInfoModel.getInstance().getToken(), null);
		sendLoadingMsg();
   }
   private void getAndSetData(RentRecordMoneyUtil.RentMoneyOut rentMoney) {
      this.mRentMoney = rentMoney;
      // The fragment is updated only when the withdrawable money is non-empty, while the result is
      // stored in mRentMoney either way.
      if (!TextUtils.isEmpty(mRentMoney.mWithDrawableMoney)) {
         // 获取收益数据成功，需要更新界面
         mFragment.updateIncomeMoney(mRentMoney);
      }
   }
}
