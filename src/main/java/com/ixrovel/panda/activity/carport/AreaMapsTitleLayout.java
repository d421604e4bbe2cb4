/*
 * Title bar for the area maps screen. It sets the title from a string resource, hides the right
 * view and keeps the base class's empty left hook. Both overrides run from the base constructor.
 */
package com.ixrovel.panda.activity.carport;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseTitleLayout;

public class AreaMapsTitleLayout extends BaseTitleLayout
{
	public AreaMapsTitleLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public AreaMapsTitleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public AreaMapsTitleLayout(Context context)
	{
		super(context);
	}
	
	@Override
	protected void initTitleText()
	{
		String title = getContext().getString(R.string.text_title_area_maps);
		mTitleText.setText(title);
	}

	@Override
	protected void initRightImage()
	{
		mRightImage.setVisibility(View.GONE);
	}
}
