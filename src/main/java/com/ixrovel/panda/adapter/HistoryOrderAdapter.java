/*
 * Renders a user's past parking records as rows showing the start date, the location, the fee as a
 * charge and the order id. Rows are reused through convertView, and every call sets all four
 * texts, so a recycled row never keeps text from the record it showed before.
 */
package com.ixrovel.panda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.panda.R;
import com.ixrovel.panda.entity.ParkingRecord;
import com.ixrovel.panda.util.DecimalFormatUtil;
import com.ixrovel.panda.util.StringUtil;

import java.util.ArrayList;

/**
 * 历史订单Adapter
 */
public class HistoryOrderAdapter extends BaseAdapter {

	private static final String TAG = "HistoryOrderAdapter";
	private LayoutInflater layoutInflater;
	private Context context;
	private TextView orderDate;
	private TextView orderArea;
	private TextView orderMoney;
	private TextView orderId;
	public ArrayList<ParkingRecord> HOLists;

	public HistoryOrderAdapter(Context context, ArrayList<ParkingRecord> HOLists) {
		layoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.HOLists = HOLists;
	}

	@Override
	public int getCount() {
		return HOLists.size();
	}

	@Override
	public Object getItem(int position) {
		return HOLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_history_order, null);
		}
		
		ParkingRecord hoInfo = HOLists.get(position);

		// These view fields are rewritten on each call, so they only point at the row being filled
		// at that moment.
		orderDate = (TextView) convertView.findViewById(R.id.tv_historyorder_date);
		orderArea = (TextView) convertView.findViewById(R.id.tv_historyorder_area);
		orderMoney = (TextView) convertView.findViewById(R.id.tv_historyorder_money);
		orderId = (TextView) convertView.findViewById(R.id.tv_orderid);
		
		String areaCode = hoInfo.areaCode;
		String areaName = hoInfo.areaName;
		String storey = StringUtil.setStoreyString(hoInfo.storey);
		String fee = hoInfo.fee;
		String id = hoInfo.orderId;
		// Only the part of startTime before the first space is shown; a value with no space is
		// shown whole.
		String startTimeDate = hoInfo.startTime.split(" ")[0];

		orderDate.setText(startTimeDate);
		// The location reads area name, then the floor text from setStoreyString, then the area
		// code, with no separators.
		orderArea.setText(areaName + storey + areaCode);
		orderMoney.setText("-" + DecimalFormatUtil.strHoldTwoNum(fee) + "元");
		orderId.setText(id);
		
		return convertView;
	}
}
