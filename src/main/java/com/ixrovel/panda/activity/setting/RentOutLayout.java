package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;

public class RentOutLayout extends RentIncomeLayout {

	public RentOutLayout(Context context) {
		super(context);
	}

	public RentOutLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RentOutLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Styled like the income total beside it, with the description of the money paid out.
	 */
	@Override
	protected void init(Context context) {
		super.init(context);
		mDescriptionText.setText("支出总额");
	}

}
