/*
 * Shows one list row per RentLockInfo: a parking icon chosen by usage and storey, the storey with
 * the area code, day and night fees with a smaller unit suffix, and until when the spot can be
 * rented. getView reuses recycled rows, and initViews rebinds every field.
 */
package com.ixrovel.panda.activity.carport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.RentLockInfo;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.LogUtil;
import com.ixrovel.panda.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint({"ViewHolder", "InflateParams", "SimpleDateFormat"})
public class BuyLockAdapter extends BaseAdapter
{
	private Context mContext;
	private List<RentLockInfo> mLockRentInfos;
	// Compared case-insensitively with "charge" in initParkingImageView, where a match takes
	// priority over storey.
	String mUsage; //地锁类型
	
	int mFeeSize = 0;
	int mFeeUnitSize = 0;
	
	static final String FEERATE = "元/小时"; 
	
	public BuyLockAdapter(Context context, List<RentLockInfo> list, String usage)
	{
		mContext = context;
		mLockRentInfos = list;
		mUsage = usage;
		
		float den = mContext.getResources().getDisplayMetrics().density;
		// Converts dp to pixels, rounding down at exact halves. At density 1.5 the fee is 25.5 +
		// 0.49 = 25.99, so 25 px, and the unit is 15 px; at density 2.0 they are 34 and 20.
		mFeeSize = (int)(17*den+0.49f);
		mFeeUnitSize = (int)(10*den+0.49f);
	}

	@Override
	public int getCount()
	{
		return mLockRentInfos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mLockRentInfos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final View view;
		if (convertView == null)
		{
			final LayoutInflater inflater = LayoutInflater.from(mContext);
			view = inflater.inflate(R.layout.listitem_buy_lock, parent, false);
		}
		else
		{
			view = convertView;
		}

		initViews(view, position);
		
		return view;
	}
	
	
	
	void initViews(View view, int pos)
	{
		ImageView parkingImageView = (ImageView) view.findViewById(R.id.imageview_parking);
		TextView areaCodeText = (TextView) view.findViewById(R.id.textview_areacode);
		TextView endTimeText = (TextView) view.findViewById(R.id.textview_endtime);
		TextView dayFeeText = (TextView) view.findViewById(R.id.textview_dayfee);
		TextView nightFeeText = (TextView) view.findViewById(R.id.textview_nightfee);
		
		// A parsing failure in any helper below is logged here instead of reaching the list.
		try{
			RentLockInfo rentInfo = mLockRentInfos.get(pos);
			areaCodeText.setText(StringUtil.setStoreyString(rentInfo.storey)+rentInfo.areaCode);
			initParkingImageView(parkingImageView, rentInfo);
			initFeeTextView(dayFeeText, rentInfo.daytimeRate);
			initFeeTextView(nightFeeText, rentInfo.nighttimeRate);
			endTimeText.setText(getEndTime(rentInfo.idleEndTime));
			
		}catch(Exception e){
			LogUtil.e(getClass().toString(), e.toString());
		}
	}
	
	void initParkingImageView(ImageView imageView, RentLockInfo info)
	{
		// Parsed before the usage check, so a non-numeric storey throws even for charging rows.
		int storey = Integer.parseInt(info.storey);
		if(mUsage.equalsIgnoreCase("charge")){//充电桩
			imageView.setImageResource(R.drawable.icon_charge);
		}else if(storey>=0){//地面层
			imageView.setImageResource(R.drawable.icon_park_up);
		}else{//地下层
			imageView.setImageResource(R.drawable.icon_park_down);
		}
	}
	
	void initFeeTextView(TextView textView, String fee)
	{
		int start = 0;
		int end = 0;
		
		SpannableStringBuilder ssb = new SpannableStringBuilder();
		// The fee is shown with two decimals, so "8" becomes "8.00". A null or non-numeric fee
		// throws and is caught by initViews.
		ssb.append(String.format("%.2f", Float.parseFloat(fee)));//价格
		ssb.setSpan(new AbsoluteSizeSpan(mFeeSize), start, ssb.length(), 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		// The unit span starts where the price ends, so the two size spans do not overlap.
		start = ssb.length();
		ssb.append(BuyLockAdapter.FEERATE);//费率
		end = ssb.length();
		ssb.setSpan(new AbsoluteSizeSpan(mFeeUnitSize), start, end, 
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(ssb);
	}
	
	
	String getEndTime(String endTime)
	{
		// Keeps everything from the first space on, space included: a date, a space and 18:30
		// leaves " 18:30". With no space, indexOf returns -1 and substring throws, which initViews
		// logs.
		String time = endTime.substring(endTime.indexOf(" "));
		String day = "";
		
		// The day difference from today picks the label. Below 1, which includes earlier days,
		// gives today; 1 gives tomorrow; 2 gives the day after. Anything larger shows the end date
		// and drops the time.
		if(DateUtil.getDateDifferent(DateUtil.getCurrentDate(),
				DateUtil.splitDateDate(endTime))<1)
		{
			day += " 可租用至：今天";
		}
		else if(DateUtil.getDateDifferent(DateUtil.getCurrentDate(),
				DateUtil.splitDateDate(endTime))==1)
		{
			day += " 可租用至：明天";
		}
		else if(DateUtil.getDateDifferent(DateUtil.getCurrentDate(), 
				DateUtil.splitDateDate(endTime))==2)
		{
			day += " 可租用至：后天";
		}
		else
		{
			try
			{
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm");
				Date date_end = format.parse(endTime);
				
				SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
				day += " 可租用至：" + format2.format(date_end);
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}
			// Past two days only the date is shown. If parsing failed, the result is empty.
			time = "";
		}
		
		return day+time;
	}
}
