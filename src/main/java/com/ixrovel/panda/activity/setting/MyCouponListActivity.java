/*
 * Shows a list of coupons handed in through the launching Intent, one row per coupon, under a
 * title bar whose left button goes back and whose right button opens CouponQuestionActivity.
 * onCreate sets the layout, then initViews finds the views and calls initValues, which reads the
 * list and attaches the adapter. The adapter reads mCouponList on every call, so the list must be
 * set before the adapter is attached. Each row shows the usage text, expiry, amount and an
 * optional threshold, and rows whose status is not "unused" are drawn in the disabled color.
 */
package com.ixrovel.panda.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.activity.BaseActivity;
import com.ixrovel.panda.activity.BaseTitleLayout;
import com.ixrovel.panda.entity.Coupon;
import com.ixrovel.panda.entity.CouponUsage;
import com.ixrovel.panda.util.DateUtil;

import java.util.List;

public class MyCouponListActivity extends BaseActivity{
	/**
	 * Extras key under which the caller puts the coupon list as a Serializable List of Coupon;
	 * initValues reads only this key.
	 */
	public static String KEY_COUPON_LIST							= "com.ixrovel.ddtc.activity.user.MyShareParkingListActivity.CouponList";
	public static String KEY_COUPON_SELECTED						= "com.ixrovel.ddtc.activity.user.MyShareParkingListActivity.CouponSelected"; 

	protected MyCouponListTitleLayout mTitleLayout;
	protected ListView mCouponListView;
	protected MyCouponListAdapter mCouponListAdapter;
	protected List<Coupon> mCouponList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// The layout must hold a MyCouponListTitleLayout with id layout_title and a ListView with
		// id listview_shareparking, because initViews casts both.
		setContentView(R.layout.activity_my_share_parking);

		initViews();
		initListeners();
	}

	protected void initViews()
	{
		mTitleLayout						= (MyCouponListTitleLayout) findViewById(R.id.layout_title);
		mCouponListView				= (ListView)findViewById(R.id.listview_shareparking);
		
		// Runs only after both views are found, since initValues attaches the adapter to
		// mCouponListView.
		initValues();
	}
	
	protected void initValues()
	{
		Intent intent						= getIntent();
		Bundle bundle						= intent.getExtras();
		// The list is kept as passed and used directly by the adapter for its size, its items and
		// each row's contents.
		mCouponList					= (List<Coupon>) bundle.getSerializable(KEY_COUPON_LIST);

		mCouponListAdapter			= new MyCouponListAdapter();
		mCouponListView.setAdapter(mCouponListAdapter);
	}
	
	protected void initListeners()
	{
		mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(MyCouponListActivity.this, CouponQuestionActivity.class);
                startActivity(intent);
            }
            
            @Override
            public void onLeftClick()
            {
                MyCouponListActivity.this.onBackPressed();
            }
        });
		
		initCouponListViewListener(); // 这是一个空函数
	}

	protected void initCouponListViewListener()
	{}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * Does nothing here; it is called last for every row with that row's position and background
	 * layout, so a subclass can override it to style rows.
	 */
	protected void setCouponItemBackground(int position, LinearLayout backgroundLayout)
	{
	}
	
	public class MyCouponListAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return mCouponList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return mCouponList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The row id is just the position.
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Each row is inflated fresh and convertView is ignored, so the colors and visibility
			// set for one coupon never carry over to another row.
			convertView						= LayoutInflater.from(MyCouponListActivity.this).inflate(R.layout.view_shareparking_item, parent, false);

			initViews(convertView, position);

			return convertView;
		}
		
		protected void initViews(View convertView, int position)
		{
			TextView typeText			= (TextView) convertView.findViewById(R.id.textview_type);
			TextView validityText		= (TextView) convertView.findViewById(R.id.textview_validity);
			TextView feeText			= (TextView) convertView.findViewById(R.id.textview_fee);
			TextView restrictText		= (TextView) convertView.findViewById(R.id.textview_restrict);
			
			Coupon coupon				= mCouponList.get(position);
			typeText.setText(getUsageText(coupon.usage));
			validityText.setText(getValidityText(coupon.expTime));
			feeText.setText(getAmount(coupon.amount));
			// The restriction line is filled and shown only for a non-null threshold other than
			// "0" (compared ignoring case); otherwise it keeps the state it has in the layout.
			if(coupon.feeThreshold != null && (!coupon.feeThreshold.equalsIgnoreCase("0")))
			{
				restrictText.setText(getThresHold(coupon.feeThreshold));
				restrictText.setVisibility(View.VISIBLE);
			}
			
			ImageView stateImage		= (ImageView) convertView.findViewById(R.id.image_state);
			// setState returns true only for an unused coupon, so every other status, including an
			// unknown one, greys out all the texts and swaps the money background.
			if(!setState(coupon.status, stateImage))
			{
				int disableColor		= getResources().getColor(R.color.color_coupon_disable);
				typeText.setTextColor(disableColor);
				validityText.setTextColor(disableColor);
				feeText.setTextColor(disableColor);
				restrictText.setTextColor(disableColor);
				
				TextView titleText			= (TextView) convertView.findViewById(R.id.textview_title);
				titleText.setTextColor(disableColor);
				
				TextView symbolText			= (TextView) convertView.findViewById(R.id.textview_money_symbol);
				symbolText.setTextColor(disableColor);
				
				LinearLayout moneyLayout	= (LinearLayout) convertView.findViewById(R.id.layout_money);
				moneyLayout.setBackground(getResources().getDrawable(R.drawable.coupon_bg_invalid));
			}
			LinearLayout backgroundLayout = (LinearLayout) convertView.findViewById(R.id.layout_coupon_background);
			setCouponItemBackground(position, backgroundLayout);
		}
		
		String getUsageText(CouponUsage usage)
		{
			return usage.explanation;
		}
		
		String getValidityText(String expTimeStr)
		{
			// Starts with a fixed prefix; if DateUtil throws, the prefix alone is returned.
			String validityText				= "有效期至";
			try
			{
				String expDateStr			= DateUtil.getCouponExpDate(expTimeStr);
				validityText				+= expDateStr;
			}
			catch(Exception e)
			{}
			
			return validityText;
		}
		
		String getAmount(String amountStr)
		{
			String amountText				= "";
			try
			{
				// The string is read as hundredths and shown with two decimals, so "1250" becomes
				// 12.50; an unparsable string yields an empty string.
				float amount				= Float.valueOf(amountStr);
				amountText					+= String.format("%.2f", amount / 100.0);
			}
			catch(Exception e)
			{}
			
			return amountText;
		}
		
		String getThresHold(String thresholdStr)
		{
			String thresholdText			= "满";
			try
			{
				// Same scaling as getAmount, so "2000" gives 20.00 between the fixed prefix and
				// suffix; on a parse failure only the prefix and suffix remain.
				float threshold				= Float.valueOf(thresholdStr);
				thresholdText				+= String.format("%.2f", threshold / 100.0);
			}
			catch(Exception e)
			{}
			
			thresholdText					+= "元使用";
			
			return thresholdText;
		}
		
		Boolean setState(String state, ImageView stateImage)
		{
			Boolean normalViewFlag		= false;
			
			// Matching ignores case: "invalid" or "used" shows the matching stamp and returns
			// false, "unused" hides the image and returns true, and any other value leaves the
			// image as laid out and returns false.
			if(state.equalsIgnoreCase("invalid"))
			{
				stateImage.setImageDrawable(getResources().getDrawable(R.drawable.coupon_invalid));
			}
			else if(state.equalsIgnoreCase("used"))
			{
				stateImage.setImageDrawable(getResources().getDrawable(R.drawable.coupon_used));
			}
			else if(state.equalsIgnoreCase("unused"))
			{
				stateImage.setVisibility(View.INVISIBLE);
				normalViewFlag		= true;
			}
			
			return normalViewFlag;
		}
	}
}
