package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ixrovel.panda.R;

public class RentOutLayout extends BaseRentMoneyLayout {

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
		mSymbolText.setTextColor(getResources().getColor(R.color.color_dark_grey));
		mSymbolText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mMoneyText.setTextColor(getResources().getColor(R.color.color_dark_grey));
		mMoneyText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mDescriptionText.setTextColor(getResources().getColor(R.color.color_french_grey));
		mDescriptionText.setText("支出总额");
		mDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

}
