/*
 * Styles the base money layout as the income total: a grey symbol and amount at 18sp and a lighter
 * 14sp description whose text is set here. The activity fills the amount with reward plus rent
 * income.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ixrovel.panda.R;

public class RentIncomeLayout extends BaseRentMoneyLayout {

	public RentIncomeLayout(Context context) {
		super(context);
	}

	public RentIncomeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RentIncomeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	/**
	 * Runs the base init first, then restyles the symbol, amount and description views.
	 */
	@Override
	protected void init(Context context) {
		super.init(context);
		mSymbolText.setTextColor(getResources().getColor(R.color.color_dark_grey));
		mSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mMoneyText.setTextColor(getResources().getColor(R.color.color_dark_grey));
		mMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		mDescriptionText.setTextColor(getResources().getColor(R.color.color_french_grey));
		mDescriptionText.setText("收入总额");
		mDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

}
