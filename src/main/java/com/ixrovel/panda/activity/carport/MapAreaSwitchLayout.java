/*
 * Three-button switch that chooses which kind of area the map queries. The layout is inflated into
 * this view at construction, and the host must then call initViews to find the buttons and attach
 * their handlers. A click on an unselected button highlights it, stores a matching area type and
 * usage pair, and tells the listener. The host then reads getAreaType and getUsage to build its
 * query.
 */
package com.ixrovel.panda.activity.carport;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixrovel.panda.R;
import com.ixrovel.panda.request.FindLockAreasRequest;

/**
 * 地图区域类型切换：合作停车场、非合作停车场、充电桩。
 * The selected button decides the area type and usage that the map queries. Until one is chosen
 * none is selected and every area shows, as on the signed-out map (MapActivity keeps this switch
 * hidden). The area types are MapActivity's constants themselves, so comparing them with == holds.
 */
public class MapAreaSwitchLayout extends LinearLayout {
	public static interface MapAreaSwitchListener {
		void onCoopAreaSelected();
		void onUnCoopAreaSelected();
		void onElecAreaSelected();
	}

	MapAreaSwitchListener mListener;
	Button mCoopBtn;
	Button mUnCoopBtn;
	Button mElecBtn;
	/**
	 * This pair, all types with all usages, holds until a button is first chosen.
	 */
	String mAreaType = MapActivity.AREA_TYPE_ALL;
	String mUsage = FindLockAreasRequest.USAGE_ALL;

	public MapAreaSwitchLayout(Context context) {
		super(context);
		init(context);
	}

	public MapAreaSwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_map_area_switch, this, true);
	}

	public void initViews(FragmentManager fm) {
		mCoopBtn = (Button) findViewById(R.id.button_area_coop);
		mUnCoopBtn = (Button) findViewById(R.id.button_area_uncoop);
		mElecBtn = (Button) findViewById(R.id.button_area_elec);
		// Starts with no button highlighted.
		select(null);

		mCoopBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Clicking the button that is already selected does nothing, so the listener is
				// not told twice.
				if (!mCoopBtn.isSelected()) {
					select(mCoopBtn);
					mAreaType = MapActivity.AREA_TYPE_COOP;
					mUsage = FindLockAreasRequest.USAGE_NORMAL;
					if (mListener != null) {
						mListener.onCoopAreaSelected();
					}
				}
			}
		});
		mUnCoopBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!mUnCoopBtn.isSelected()) {
					select(mUnCoopBtn);
					mAreaType = MapActivity.AREA_TYPE_NOCOOP;
					mUsage = FindLockAreasRequest.USAGE_NORMAL;
					if (mListener != null) {
						mListener.onUnCoopAreaSelected();
					}
				}
			}
		});
		mElecBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!mElecBtn.isSelected()) {
					select(mElecBtn);
					// Charging keeps the area type at "all" and narrows only the usage.
					mAreaType = MapActivity.AREA_TYPE_ALL;
					mUsage = FindLockAreasRequest.USAGE_CHARGE;
					if (mListener != null) {
						mListener.onElecAreaSelected();
					}
				}
			}
		});
	}

	/**
	 * Selected and unselected buttons use the record-type tab drawables and colours.
	 */
	void select(Button button) {
		// Depends on initViews having found all three buttons.
		for (Button b : new Button[] { mCoopBtn, mUnCoopBtn, mElecBtn }) {
			b.setSelected(b == button);
			b.setBackgroundResource(b == button ? R.drawable.button_bg_rent_record_type_pressed
					: R.drawable.button_bg_rent_record_type_normal);
			b.setTextColor(getResources().getColor(b == button ? R.color.color_text_type_select
					: R.color.color_french_grey));
		}
	}

	public String getAreaType() {
		return mAreaType;
	}

	public String getUsage() {
		return mUsage;
	}

	public void setListener(MapAreaSwitchListener listener) {
		mListener = listener;
	}
}
