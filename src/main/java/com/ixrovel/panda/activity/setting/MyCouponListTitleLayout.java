/*
 * Gives the coupon list screen its title bar by overriding two BaseTitleLayout hooks: one sets the
 * title text, the other clears the right-hand control's text and shows an image background
 * instead. The constructors only pass through to the base class.
 */
package com.ixrovel.panda.activity.setting;

import android.content.Context;
import android.util.AttributeSet;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseTitleLayout;

public class MyCouponListTitleLayout extends BaseTitleLayout
{
	public MyCouponListTitleLayout(Context context)
	{
		super(context);
	}

	public MyCouponListTitleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MyCouponListTitleLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	protected void initTitleText()
	{
		mTitleText.setText("我的停车券");
	}
	
	protected void initRightImage()
	{
		mRightImage.setText("");
		mRightImage.setBackgroundResource(R.drawable.coupon_question);
	}
}
