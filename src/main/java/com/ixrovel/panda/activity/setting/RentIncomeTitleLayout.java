package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.panda.R;
import com.ixrovel.panda.view.BaseTitleLayout;

public class RentIncomeTitleLayout extends BaseTitleLayout {

	public RentIncomeTitleLayout(Context context) {
		super(context);
	}

	public RentIncomeTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RentIncomeTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		mTitleText.setText("我的收入");
		// The right title button opens the withdraw instructions in RentIncomeExActivity.
		mRightBtn.setBackgroundColor(getResources().getColor(R.color.color_bg_rentright));
		mRightBtn.setText("提现");
	}

}
