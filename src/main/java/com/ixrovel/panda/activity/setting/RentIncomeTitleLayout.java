/*
 * Title bar for the income screen: sets the title text and turns the right element into a coloured
 * text button labelled for withdrawal. The activity routes that button's click to its withdraw
 * instruction dialog.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseTitleLayout;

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
	protected void init() {
		super.init();
		mTitleText.setText("我的收入");
		mRightImage.setBackgroundColor(getResources().getColor(R.color.color_bg_rentright));
		mRightImage.setText("提现");
	}

}
