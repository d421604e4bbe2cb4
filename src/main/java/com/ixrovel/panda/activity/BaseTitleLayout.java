/*
 * Builds a three-part title bar by inflating a layout into this view and keeping its title, left
 * and right views. Clicks on the left and right views go to one TitleLayoutListener. Subclasses
 * customise the bar by overriding the three init hooks, which every constructor runs once the
 * views are found.
 */
package com.ixrovel.panda.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.panda.R;

public class BaseTitleLayout extends RelativeLayout
{

	protected TextView mTitleText;
	protected ImageView mLeftImage;
	protected TextView mRightImage;
	
	/**
	 * May stay null. Both click handlers check it when clicked, so setListener can be called any
	 * time after construction.
	 */
	TitleLayoutListener mListener;
	
	public BaseTitleLayout(Context context)
	{
		super(context);
		init();
	}
	
	public BaseTitleLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public BaseTitleLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	
	protected void initTitleText()
	{
		String title = "title";
		if (mTitleText != null)
		{
			mTitleText.setText(title);
		}
	}
	
	protected void initLeftImage()
	{
		
	}
	protected void initRightImage()
	{
		
	}
	
	
	/**
	 * Runs inside the superclass constructor, so subclass overrides of the hooks execute before
	 * the subclass's own field initializers. They should rely only on the protected view fields
	 * set here.
	 */
	protected void init()
	{
		final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		// Passing attachToRoot as true puts the inflated views under this layout, so the
		// findViewById calls below find them.
		layoutInflater.inflate(R.layout.view_title_three_part, this, true);
		
		mTitleText = (TextView)findViewById(R.id.titlebar_text_title);
		mLeftImage = (ImageView)findViewById(R.id.titlbar_img_back);
		mRightImage = (TextView)findViewById(R.id.title_bar_right);
		
		mLeftImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onLeftClick();
				}
			}
		});
		
		mRightImage.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.onRightClick();
				}
			}
		});
		
		initTitleText();
		initLeftImage();
		initRightImage();
	}

	
	public TitleLayoutListener getListener()
	{
		return mListener;
	}
	public void setListener(TitleLayoutListener listener)
	{
		mListener = listener;
	}



	public interface TitleLayoutListener
	{
		void onLeftClick();
		void onRightClick();
	}
}
