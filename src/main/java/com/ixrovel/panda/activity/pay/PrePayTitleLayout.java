/*
 * Title bar for the prepayment screen. It overrides BaseTitleLayout's init hooks to set the title
 * text, give the right button white text and a pay-button background, and make the left button
 * invisible; it is made INVISIBLE rather than GONE, so it still keeps its space. PrePayFragment
 * connects the right button to cancelling the rental.
 */
package com.ixrovel.panda.activity.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseTitleLayout;

public class PrePayTitleLayout extends BaseTitleLayout{

	public PrePayTitleLayout(Context context) {
		super(context);
	}
	
	public PrePayTitleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public PrePayTitleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void initTitleText() {
		String title= getContext().getString(R.string.text_pay_advance);
		mTitleText.setText(title);
	}

	@Override
	protected void initRightImage() {
		mRightImage.setTextColor(getContext().getResources().getColor(R.color.color_white));
		mRightImage.setBackgroundResource(R.drawable.button_pay_selector);
	}

	@Override
	protected void initLeftImage() {
		mLeftImage.setVisibility(View.INVISIBLE);
	}
}
