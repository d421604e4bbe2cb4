/*
 * Shows a list of plate-number strings, one text row per entry, reading the caller's list directly
 * so its edits appear after the next refresh.
 */
package com.ixrovel.panda.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrovel.panda.R;

import java.util.List;

public class PlateNoAdapter extends BaseAdapter {

	private Context mContext;
	private List<String> mPlateNoList;

	public PlateNoAdapter(Context context, List<String> models) {
		mContext = context;
		mPlateNoList = models;
	}

	@Override
	public int getCount() {
		return mPlateNoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mPlateNoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView; the row text is the string at that
		// index, unchanged.
		View mView = LayoutInflater.from(mContext).inflate(R.layout.item_map_plate_no, null);
		TextView mPlateNo = (TextView) mView.findViewById(R.id.text_plateno_name);
		mPlateNo.setText(mPlateNoList.get(position));
		return mView;
	}
}
