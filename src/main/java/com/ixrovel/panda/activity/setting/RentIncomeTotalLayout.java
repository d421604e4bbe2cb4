/*
 * Money layout for the withdrawable amount, styled larger than the income layout with a 30sp
 * amount, a 19sp symbol and an 18sp description, with its own symbol colour.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ixrovel.panda.R;

public class RentIncomeTotalLayout extends BaseRentMoneyLayout{

	public RentIncomeTotalLayout(Context context) {
		super(context);
	}

	public RentIncomeTotalLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RentIncomeTotalLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void init(Context context) {
		super.init(context);
		mSymbolText.setTextColor(getResources().getColor(R.color.color_total_money_symbol));
		mSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		mMoneyText.setTextColor(getResources().getColor(R.color.color_total_money_symbol));
		mMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
		mDescriptionText.setText("可提现金额");
		mDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		
	}

	/**
	 * Sets the amount text directly without calling the base setMoney; the activity passes
	 * two-decimal yuan text such as 123.45.
	 */
	@Override
	public void setMoney(String money) {
		mMoneyText.setText(money);
	}
}
