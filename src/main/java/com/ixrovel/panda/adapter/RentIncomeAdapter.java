/*
 * Renders a lock owner's rental earnings as rows with the end time, the fee as income and whether
 * the amount has been transferred. Rows are reused through convertView, and getView restyles the
 * row on each call: transferred records turn grey and show the transferred label, others hide the
 * label and take colors from the app's resources.
 */
package com.ixrovel.panda.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.RentRecord;
import com.ixrovel.panda.util.DateUtil;
import com.ixrovel.panda.util.DecimalFormatUtil;

import java.util.ArrayList;

/**
 * 出租收益Adapter
 */
public class RentIncomeAdapter extends BaseAdapter {
	
	private static final String TAG = "RentIncomeAdapter";
	private LayoutInflater layoutInflater;
	private Context context;
	private TextView mTextRentTimeWord;
	private TextView mTextAlreadyTransfer;
	private TextView mTextIncomeEndTime;
	private TextView mTextIncomeMoney;
	/**
	 * Public and held by reference, so the caller can append records and then refresh.
	 */
	public ArrayList<RentRecord> rentIncomeLists;

	public RentIncomeAdapter(Context context, ArrayList<RentRecord> rentIncomeLists) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.rentIncomeLists = rentIncomeLists;
	}

	@Override
	public int getCount() {
		return rentIncomeLists.size();
	}

	@Override
	public Object getItem(int position) {
		return rentIncomeLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_rent_income, null);
		}

		RentRecord mRentRecord = rentIncomeLists.get(position);

		// As in the other reused-row adapters, these fields are overwritten per call and point
		// only at the row now being filled.
		mTextRentTimeWord = (TextView) convertView.findViewById(R.id.text_rentincome_word);
		mTextAlreadyTransfer = (TextView) convertView.findViewById(R.id.text_alreadyransfer);
		mTextIncomeEndTime = (TextView) convertView.findViewById(R.id.text_income_endtime);
		mTextIncomeMoney = (TextView) convertView.findViewById(R.id.text_income_money);

		// A null record leaves the row as it was, so a recycled view keeps the previous record's
		// text and colors.
		if(mRentRecord!=null){
			// The end time is reformatted by reviseTimeFormat, and the fee gets a plus sign in
			// front and 元 after it.
			mTextIncomeEndTime.setText(DateUtil.reviseTimeFormat(mRentRecord.endTime));
			mTextIncomeMoney.setText("+" + DecimalFormatUtil.strHoldTwoNum(mRentRecord.fee) + "元");
			// The transferred case shows the label and grey text; the other case resets both,
			// as a recycled row may hold them. A null transferred value throws here.
			if (mRentRecord.transferred.equals("Y")) {
			mTextAlreadyTransfer.setVisibility(View.VISIBLE);
			mTextRentTimeWord.setTextColor(Color.rgb(171, 171, 171));
			mTextAlreadyTransfer.setTextColor(Color.rgb(171, 171, 171));
			mTextIncomeEndTime.setTextColor(Color.rgb(171, 171, 171));
			mTextIncomeMoney.setTextColor(Color.rgb(171, 171, 171));
			} else {
			mTextAlreadyTransfer.setVisibility(View.GONE);
			mTextRentTimeWord.setTextColor(context.getResources().getColor(R.color.edit_text));
			mTextIncomeEndTime.setTextColor(context.getResources().getColor(R.color.color_french_grey));
			mTextIncomeMoney.setTextColor(context.getResources().getColor(R.color.edit_text));
			}
		}

		return convertView;
	}
}
