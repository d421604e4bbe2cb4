/*
 * Shows a swipeable pager of area map images, one AreaMapFragment per MapUrlEntity passed in the
 * intent. A circle indicator tracks the page, and the title bar's left button goes back. onCreate
 * reads the list before building the adapter, because the adapter's count and items come from
 * mMapUrls.
 */
package com.ixrovel.panda.activity.carport;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.BaseTitleLayout;
import com.ixrovel.panda.activity.PhotoViewPager;
import com.ixrovel.panda.entity.MapUrlEntity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class AreaMapsExActivity extends BaseActivity
{
	public static final String KEY_MAPS 
		= "com.ixrovel.ddtc.activity.AreaMapsExActivity.keymaps";
	
	List<MapUrlEntity> mMapUrls;
	
	AreaMapsTitleLayout mTitleLayout;
	PhotoViewPager mAreaMapPager;
	CirclePageIndicator mAreaMapIndicator;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_areamaps_ex);
		
		initValues();
		initViews();
		initListeners();
		initFragments();
	}
	
	
	@SuppressWarnings("unchecked")
	void initValues()
	{
		Intent intent = getIntent();
		
		// The extra must be a serializable List of MapUrlEntity. If it is absent, mMapUrls is null
		// and getCount throws.
		mMapUrls = (List<MapUrlEntity>) intent.getSerializableExtra(KEY_MAPS);
	}

	void initViews()
	{
		mTitleLayout = (AreaMapsTitleLayout) findViewById(R.id.layout_title);
		
		mAreaMapPager = (PhotoViewPager) findViewById(R.id.viewpager_areamap);
		mAreaMapIndicator = (CirclePageIndicator) findViewById(R.id.indicator_areamap);
		
		// Indicator sizes are set in dp and scaled to pixels: on a density 3.0 screen the radius
		// is 15 px and the stroke 6 px.
		float density = getResources().getDisplayMetrics().density;
		
		mAreaMapIndicator.setBackgroundColor(0);
		mAreaMapIndicator.setRadius(5.0f * density);
		mAreaMapIndicator.setPageColor(0x1E808080);
		mAreaMapIndicator.setFillColor(getResources().getColor(R.color.color_text_area_map_name)); 
		mAreaMapIndicator.setStrokeColor(0x1E808080);
		mAreaMapIndicator.setStrokeWidth(2 * density);
	}

	void initListeners()
	{
		mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener()
		{
			@Override
			public void onRightClick()
			{
			}
			@Override
			public void onLeftClick()
			{
				// Left click acts like the back key; the right click does nothing.
				AreaMapsExActivity.this.onBackPressed();
			}
		});
	}
	
	
	void initFragments()
	{
		FragmentManager fm = getSupportFragmentManager();
		
		mAreaMapPager.setAdapter(new FragmentStatePagerAdapter(fm)
		{
			@Override
			public int getCount()
			{
				return mMapUrls.size();
			}
			@Override
			public Fragment getItem(int position)
			{
				// The state adapter may destroy and recreate pages. setEntity stores the entity in
				// the fragment's arguments, so a recreated page still has it.
				AreaMapFragment fg = new AreaMapFragment();
				fg.setEntity(mMapUrls.get(position));
				return fg;
			}
		});
		
		// Called after setAdapter because the indicator takes its page count from the pager's
		// adapter.
		mAreaMapIndicator.setViewPager(mAreaMapPager);
	}
}
